/*
 * Lists saved quiz results newest first, lets the user switch the list into a delete mode from the
 * menu, and shows a "No Test Result" label whenever the list is empty. Deletions run as async
 * Realm transactions; the live results then change, and the change listener added in onStart and
 * removed in onStop keeps the empty label in step.
 */
package com.elberio.englishspeakingformm.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.adapter.TestResultAdapter;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Lesson;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

public class TestResultFragment extends BaseFragment implements TestResultAdapter.OnDeleteListener, RealmChangeListener<RealmResults<Lesson>> {
    private RecyclerView recyclerView;
    private TestResultAdapter adapter;
    private TextView emptyView;

    private RealmResults<Lesson> results;

    public static TestResultFragment newInstance() {
        return new TestResultFragment();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Ids grow by one for each saved result, so descending id order puts the latest test
        // first.
        results = realm.where(Lesson.class)
                .sort(AppConstants.idKey, Sort.DESCENDING).findAll();
        recyclerView.setAdapter(adapter = new TestResultAdapter(getActivity(), results));
        adapter.setOnDeleteListener(this);
    }

    @Override
    protected int getLayoutId() {
        // Shares the level list layout, which provides both rvLevel and tvEmpty.
        return R.layout.fragment_level;
    }

    @Override
    public void onDelete(final long id) {
        // Runs off the main thread; the list and empty label update through the change listener
        // once it commits.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lesson is fetched again by id inside the transaction because Realm objects
                // cannot cross threads; an id already gone is skipped.
                Lesson lesson = realm.where(Lesson.class).equalTo(AppConstants.idKey, id).findFirst();
                if (lesson != null) {
                    lesson.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_test_result, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvLevel);
        emptyView = view.findViewById(R.id.tvEmpty);
        // The label's visibility is set in onChange, first from onStart.
        emptyView.setText("No Test Result");

        setupRecyclerView();
        // Without this the fragment's edit menu item is never inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public void onChange(RealmResults<Lesson> lessons) {
        // Shows the label only when no results remain, including after the last one is deleted.
        emptyView.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            adapter.toggleDeleteMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener fires only on later changes, so onChange is called once now to set the
        // label's initial state.
        results.addChangeListener(this);
        onChange(results);
    }

    @Override
    public void onStop() {
        // Removed before stopping so no update reaches the views while the fragment is stopped.
        results.removeChangeListener(this);
        super.onStop();
    }
}
