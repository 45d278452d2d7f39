/*
 * Shows saved quiz results, stored as Lesson records in a live Realm collection. Each row has the
 * name, right and wrong counts, the date and a pie chart of the percentage. The pie takes the fail
 * color below 50 percent and the success color otherwise. toggleDeleteMode flips a flag that every
 * bind reads to show or hide each row's delete area. Tapping that area sends the row's id to the
 * registered OnDeleteListener.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.Lesson;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class TestResultAdapter extends RealmRecyclerViewAdapter<Lesson, TestResultAdapter.TestResultHolder> {
    boolean deleteMode = false;
    Context context;

    public TestResultAdapter(Context context, OrderedRealmCollection<Lesson> data) {
        super(data, true);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TestResultHolder holder, int position) {
        Lesson lesson = getData().get(position);
        holder.quizType.setText(lesson.getName());
        // Appending "" turns the int counts into text; an int passed straight to setText would be
        // taken as a string resource id.
        holder.correctCount.setText(lesson.getRightCount()+"");
        holder.wrongCount.setText(lesson.getWrongCount()+"");
        holder.date.setText(lesson.getDate());
        holder.scorePie.setText(lesson.getPercent() + "%");
        holder.updateScore(lesson.getPercent());
        // Example: 49 uses score_pie_fail_color, while 50 and above use score_pie_success_color.
        holder.scorePie.setProgressColor(ContextCompat.getColor(context, lesson.getPercent() < 50 ? R.color.score_pie_fail_color : R.color.score_pie_success_color));

        holder.resultId = lesson.getId();

        // deleteMode is read on every bind, so recycled rows follow the current mode.
        holder.deleteLayout.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public TestResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false));
    }

    class TestResultHolder extends RecyclerView.ViewHolder {
        public TextView quizType;
        public TextView correctCount;
        public TextView wrongCount;
        public TextView date;
        public ProgressPieView scorePie;
        public View deleteLayout;
        public long resultId;

        public TestResultHolder(View itemView) {
            super(itemView);
            quizType = itemView.findViewById(R.id.tvQuizType);
            correctCount = itemView.findViewById(R.id.tvCorrectCount);
            wrongCount = itemView.findViewById(R.id.tvWrongCount);
            date = itemView.findViewById(R.id.tvDate);
            scorePie = itemView.findViewById(R.id.ppvScore);
            deleteLayout = itemView.findViewById(R.id.deleteLayout);

            // The listener field is read at click time, so a listener set after the holder was
            // built is still used; resultId is whatever the last bind stored.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(resultId);
                    }
                }
            });
        }

        public void updateScore(int percent) {
            scorePie.setProgress(percent);
            scorePie.a(percent);
        }


    }

    public void toggleDeleteMode() {
        // A full notifyDataSetChanged rebinds every visible row, so all delete areas appear or
        // vanish together.
        deleteMode = !deleteMode;
        notifyDataSetChanged();
    }

    OnDeleteListener listener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(long resultId);
    }
}
