/*
 * Shows every Level record in a vertical list with dividers, built once the view exists from a
 * live query on the Realm that BaseFragment opened.
 */
package com.elberio.englishspeakingformm.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.adapter.DividerItemDecoration;
import com.elberio.englishspeakingformm.adapter.LevelAdapter;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Level;

import io.realm.Sort;

/**
 * Lists Level records ordered by SORT_LEVEL, lowest first.
 */
public class LevelListFragment extends BaseFragment {
    RecyclerView recyclerView;

    /**
     * Factory with no arguments, leaving the fragment to load all of its data from Realm itself.
     */
    public static LevelListFragment newInstance() {
        return new LevelListFragment();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list's own size never changes with its contents, so RecyclerView can skip a relayout
        // on every adapter update.
        recyclerView.setHasFixedSize(true);
        // The results come from the fragment's open Realm, so they stay valid only until onDestroy
        // closes it.
        recyclerView.setAdapter(new LevelAdapter(getActivity(), realm.where(Level.class).sort(AppConstants.SORT_LEVEL, Sort.ASCENDING).findAll()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_level;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rvLevel is looked up here, after BaseFragment.onCreateView has inflated the layout and
        // opened the realm.
        recyclerView = view.findViewById(R.id.rvLevel);
        setupRecyclerView();
    }
}
