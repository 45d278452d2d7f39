/*
 * Shows HistoryItem entries from a live Realm collection. Each row has a one-letter badge taken
 * from the lesson name and uses the item's date as its title. Binding copies the item's id and
 * date into the holder, so a tap hands those values to the registered OnLessonClickListener
 * without reading Realm again. Badges alternate between two circle backgrounds by position.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.HistoryItem;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class LessonListAdapter extends RealmRecyclerViewAdapter<HistoryItem, LessonListAdapter.LessonListHolder> {
    Context context;

    public LessonListAdapter(Context context, OrderedRealmCollection<HistoryItem> data) {
        super(data, true);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(LessonListHolder holder, int position) {
        HistoryItem item = getData().get(position);
        String indexString = "";
        // An empty lesson name leaves the badge blank instead of reaching charAt(0), which would
        // throw; a name of "Greetings" gives the badge "G".
        if (item.getLessonName().length() > 0) {
            indexString = String.valueOf(item.getLessonName().charAt(0));
        }
        holder.indexText.setText(indexString);
        holder.titleText.setText(item.getDate());

        holder.lessonId = item.getId();
        // The title reported on click is the date, the same text shown in the row.
        holder.lessonTitle = item.getDate();

        // Even positions such as 0 and 2 get bg_circle; odd ones get bg_circle_alt.
        holder.indexText.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_circle : R.drawable.bg_circle_alt);
    }

    @Override
    public LessonListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_lesson, parent, false));
    }

    class LessonListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView indexText;
        public TextView titleText;
        public View itemView;
        public long lessonId;
        public String lessonTitle = "";

        public LessonListHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            indexText = itemView.findViewById(R.id.tvIndex);
            titleText = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is registered do nothing.
            if (listener != null) {
                listener.onLessonClick(lessonId, lessonTitle);
            }
        }
    }

    /**
     * All holders read this one field at click time, so replacing it redirects clicks from rows
     * that already exist.
     */
    OnLessonClickListener listener;

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onLessonClick(long lessonId, String lessonTitle);
    }
}
