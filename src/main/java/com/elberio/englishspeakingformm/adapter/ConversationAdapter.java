/*
 * Shows a live Realm list of Conversation rows, each with its English and Burmese text, and
 * highlights at most one row. Tapping a row passes its bound position to
 * ConversationActivity.seekTo. The activity moves the highlight back through setSelectedPosition
 * or clearSelection. During binding, selectedPosition decides which row shows the person icon.
 * previousPosition lets the old row be redrawn so its highlight goes away.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.ConversationActivity;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.Conversation;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class ConversationAdapter extends RealmRecyclerViewAdapter<Conversation, ConversationAdapter.ConversationHolder> {
    private Context context;

    /**
     * Index of the highlighted row, or -1 (the value of RecyclerView.NO_POSITION) when none is
     * highlighted; onBindViewHolder compares every bound position against it.
     */
    private int selectedPosition = -1;
    /**
     * Holds the last real selection. clearSelection leaves it unchanged, so the next
     * setSelectedPosition still passes it to notifyItemChanged.
     */
    private int previousPosition = -1;
    private LayoutInflater inflater;

    public ConversationAdapter(Context context, OrderedRealmCollection<Conversation> data) {
        // Set autoUpdate to true
        super(data, true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        // The bound index is kept so onClick can report it later without asking the adapter.
        holder.position = position;
        holder.conversation = getData().get(position);
        holder.textConversation.setText(holder.conversation.getEnglishText());
        holder.textConversationMM.setText(holder.conversation.getBurmeseText());
        // Both branches are needed because holders are recycled: a view that once showed the
        // highlighted row must be reset when bound to another row.
        if (position == selectedPosition) {
            holder.rootView.setSelected(true);
            holder.personIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setSelected(false);
            holder.personIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the view and return a new ViewHolder that holds a View of that type.
        return new ConversationHolder(inflater.inflate(R.layout.item_conversation, parent, false));
    }

    class ConversationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public TextView textConversation;
        public TextView textConversationMM;
        public ImageView personIcon;
        public View rootView;
        public Conversation conversation;

        public ConversationHolder(View itemView) {
            super(itemView);
            textConversation = itemView.findViewById(R.id.tvConversation);
            textConversationMM = itemView.findViewById(R.id.tvConversationMM);
            personIcon = itemView.findViewById(R.id.ivPerson);
            rootView = itemView;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks on a holder that has not been bound yet; otherwise the Context must
            // be a ConversationActivity, or the cast below throws.
            if (conversation == null) return;

            ((ConversationActivity)context).seekTo(position);
        }
    }

    public void clearSelection() {
        // Clearing goes through setSelectedPosition, so the row that was highlighted is still
        // redrawn without its icon.
        setSelectedPosition(RecyclerView.NO_POSITION);
    }

    /**
     * The old selection is saved before selectedPosition is overwritten. Then notifyItemChanged is
     * called for the new position (skipped for NO_POSITION) and for previousPosition.
     */
    public void setSelectedPosition(int position) {
        // Example: with row 3 highlighted, setSelectedPosition(5) saves 3, redraws row 5, stores
        // 5, then redraws row 3 so it loses its highlight.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            previousPosition = selectedPosition;
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }

        selectedPosition = position;
        notifyItemChanged(previousPosition);
    }
}
