/*
 * Shows the grammar tests stored as HistoryItem rows in a vertical list and starts
 * GrammarTestActivity for a tapped row, once onViewCreated has found the list and bound it to a
 * Realm query.
 */
package com.elberio.englishspeakingformm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.GrammarTestActivity;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.adapter.LessonListAdapter;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.HistoryItem;

import io.realm.Sort;

/**
 * Lists HistoryItem rows oldest first and opens a grammar test for the tapped row.
 */
public class GrammarTestListFragment extends BaseFragment implements LessonListAdapter.OnLessonClickListener {
    /**
     * Found in onViewCreated; null before the view exists.
     */
    RecyclerView recyclerView;

    public static GrammarTestListFragment newInstance() {
        return new GrammarTestListFragment();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size tells RecyclerView that item changes never resize the list itself.
        recyclerView.setHasFixedSize(true);

        // realm comes from BaseFragment; the query sorts by the id key ascending and is loaded in
        // full.
        LessonListAdapter adapter = new LessonListAdapter(getActivity(), realm.where(HistoryItem.class).sort(AppConstants.idKey, Sort.ASCENDING).findAll());
        adapter.setOnLessonClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        // The level screen's layout is reused, which is why the list id is rvLevel.
        return R.layout.fragment_level;
    }

    /**
     * Both the numeric id and graId travel to GrammarTestActivity as extras.
     */
    @Override
    public void onLessonClick(long id, String graId) {
        Intent i = new Intent(getActivity(), GrammarTestActivity.class);
        i.putExtra(GrammarTestActivity.EXTRA_ID, id);
        i.putExtra(GrammarTestActivity.EXTRA_NAME, graId);
        // Request code 1001 is what identifies this launch when its result comes back.
        startActivityForResult(i, 1001);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvLevel);
        // Setup needs the list that was just found, so it comes after findViewById.
        setupRecyclerView();
    }
}
