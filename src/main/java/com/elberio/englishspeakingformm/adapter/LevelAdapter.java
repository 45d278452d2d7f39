/*
 * Lists Level rows from a live Realm collection, showing each name with its code underneath. The
 * speaker icon reads the level name aloud through BaseActivity. A tap anywhere else on the row
 * asks MainActivity to start a lesson for that level. The icon and the row share the holder as
 * click listener and are told apart by view id.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.BaseActivity;
import com.elberio.englishspeakingformm.MainActivity;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.Level;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class LevelAdapter extends RealmRecyclerViewAdapter<Level, LevelAdapter.LevelHolder> {
    private Context context;
    private LayoutInflater inflater;

    public LevelAdapter(Context context, OrderedRealmCollection<Level> data) {
        super(data, true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        // Keeping the bound Level in the holder lets onClick act on the row's current data after
        // the holder is recycled.
        holder.level = getData().get(position);
        holder.titleText.setText(holder.level.getName());
        holder.subtitleText.setText(holder.level.getCode());
    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the item_level layout, so the holder looks up the same view ids as
        // LessonAdapter's holder.
        return new LevelHolder(inflater.inflate(R.layout.item_level, parent, false));
    }

    class LevelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView speakButton;
        public Level level;

        public LevelHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvLevel);
            subtitleText = itemView.findViewById(R.id.tvLevelMM);
            speakButton = itemView.findViewById(R.id.ivSpeak);
            speakButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks before the first bind are ignored. The row path needs the Context to be a
            // MainActivity, or the cast throws, and it always passes 1 as the first argument to
            // startLesson.
            if (level != null) {
                if (view.getId() == R.id.ivSpeak) {
                    ((BaseActivity) context).speakNormal(level.getName());
                } else {
                    ((MainActivity)context).startLesson(1, level.getId(), level.getName());
                }
            }
        }
    }
}
