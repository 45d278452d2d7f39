/*
 * Lists Speaker records from a live Realm collection using the online-lesson row layout. The badge
 * shows the speaker's description and the title shows the name. Binding copies the speaker's id
 * into the holder, and a tap passes that id to the registered OnLessonClickListener. Badge
 * backgrounds alternate between two circle drawables by position.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.Speaker;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class RealmLessonAdapter extends RealmRecyclerViewAdapter<Speaker, RealmLessonAdapter.RealmLessonHolder> {
    Context context;

    public RealmLessonAdapter(Context context, OrderedRealmCollection<Speaker> data) {
        // With autoUpdate set to true, the adapter refreshes rows when the Realm results change.
        super(data, true);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RealmLessonHolder holder, int position) {
        Speaker speaker = getData().get(position);
        holder.indexText.setText(speaker.getDescription());
        holder.titleText.setText(speaker.getName());
        // The id is kept in the holder because the click handler has no access to the Speaker
        // object.
        holder.lessonId = speaker.getId();

        // Position 0 gets bg_circle, 1 gets bg_circle_alt, 2 gets bg_circle again, and so on.
        holder.indexText.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_circle : R.drawable.bg_circle_alt);
    }

    @Override
    public RealmLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RealmLessonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_lesson, parent, false));
    }

    class RealmLessonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView indexText;
        public TextView titleText;
        public View itemView;
        public long lessonId;

        public RealmLessonHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            indexText = itemView.findViewById(R.id.tvIndex);
            titleText = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the tap is dropped.
            if (listener != null) {
                listener.onLessonClick(lessonId);
            }
        }
    }

    OnLessonClickListener listener;

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onLessonClick(long lessonId);
    }
}
