/*
 * Displays OnlineLesson objects held in a plain ArrayList instead of a Realm collection, so the
 * list changes through addLessons and clearLessons. Each row shows the lesson's index and title
 * and keeps its id. A tap passes that id to the registered listener. Badges alternate between two
 * circle backgrounds by position.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.OnlineLesson;

import java.util.ArrayList;

public class OnlineLessonAdapter extends RecyclerView.Adapter<OnlineLessonAdapter.OnlineLessonHolder> {
    /**
     * Backs both getItemCount and binding; each mutator below calls notifyDataSetChanged
     * afterwards so the view rereads the size.
     */
    ArrayList<OnlineLesson> lessons = new ArrayList<>();
    Context context;

    @Override
    public void onBindViewHolder(OnlineLessonHolder holder, int position) {
        OnlineLesson lesson = lessons.get(position);
        holder.indexText.setText(lesson.index);
        holder.titleText.setText(lesson.title);
        // The id is stored per holder because onClick runs later and reads it from there.
        holder.lessonId = lesson.id;

        holder.indexText.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_circle : R.drawable.bg_circle_alt);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    public void addLessons(ArrayList<OnlineLesson> newLessons) {
        // Appends, so repeated calls grow the list, for example two batches of 20 give 40 rows;
        // duplicates are not filtered out.
        lessons.addAll(newLessons);
        notifyDataSetChanged();
    }

    public void clearLessons() {
        // Swaps in a new empty list and redraws, so getItemCount drops to 0.
        lessons = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public OnlineLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineLessonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_lesson, parent, false));
    }

    class OnlineLessonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView indexText;
        public TextView titleText;
        public View itemView;
        public long lessonId;

        public OnlineLessonHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            indexText = itemView.findViewById(R.id.tvIndex);
            titleText = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                listener.onLessonClick(lessonId);
            }
        }
    }

    public OnlineLessonAdapter(Context context) {
        this.context = context;
    }

    OnLessonClickListener listener;

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onLessonClick(long lessonId);
    }
}
