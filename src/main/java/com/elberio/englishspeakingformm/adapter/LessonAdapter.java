/*
 * Lists Topic rows from a live Realm collection, showing each name and description. Each row
 * answers two kinds of tap. The speaker icon reads the topic name aloud through the hosting
 * BaseActivity. Any other tap opens ConversationActivity with the topic id as an extra. The holder
 * keeps the bound Topic, so both click paths use the row's current data.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.BaseActivity;
import com.elberio.englishspeakingformm.ConversationActivity;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.Topic;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class LessonAdapter extends RealmRecyclerViewAdapter<Topic, LessonAdapter.LessonHolder> {
    private Context context;
    private LayoutInflater inflater;

    public LessonAdapter(Context context, OrderedRealmCollection<Topic> data) {
        // Passing true keeps the list in step with changes to the Realm results.
        super(data, true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(LessonHolder holder, int position) {
        holder.lesson = getData().get(position);
        holder.titleText.setText(holder.lesson.getName());
        holder.subtitleText.setText(holder.lesson.getDescription());
    }

    @Override
    public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonHolder(inflater.inflate(R.layout.item_level, parent, false));
    }

    class LessonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView speakButton;
        public Topic lesson;

        public LessonHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvLevel);
            subtitleText = itemView.findViewById(R.id.tvLevelMM);
            speakButton = itemView.findViewById(R.id.ivSpeak);
            // One listener serves both the icon and the whole row; onClick tells them apart by
            // view id.
            speakButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click before the first bind finds no topic and is ignored. The speak path needs
            // the Context to be a BaseActivity, or the cast throws.
            if (lesson == null) return;

            if (view.getId() == R.id.ivSpeak) {
                ((BaseActivity)context).speakNormal(lesson.getName());
            } else {
                Intent intent = new Intent(context, ConversationActivity.class);
                // The topic id travels under the key "extra.LESSON_ID", so the receiving activity
                // must read that same key.
                intent.putExtra("extra.LESSON_ID", lesson.getId());
                context.startActivity(intent);
            }
        }
    }
}
