/*
 * Shows a list of topics in one of three modes chosen by the activity type extra: 1 lists the
 * lessons of one level, 2 the recently viewed topics and 3 the favourites. The mode picks the
 * toast title, the empty-view text, the Realm query and the sort field. Only mode 2 gets a menu,
 * which clears every recent flag after a confirmation. A change listener attached in onStart and
 * removed in onStop shows the empty view whenever the live results have no rows.
 */
package com.elberio.englishspeakingformm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.adapter.DividerItemDecoration;
import com.elberio.englishspeakingformm.adapter.LessonAdapter;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Topic;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Iterator;

public class LessonActivity extends BaseActivity implements RealmChangeListener<RealmResults<Topic>> {

    private RecyclerView lessonList;
    private TextView emptyView;

    private long levelId;
    private String levelName;
    /**
     * Holds 1, 2 or 3 as read in onCreate; it must be set before updateTitle and setupList run.
     */
    private int activityType;

    private RealmResults<Topic> lessons;

    private void updateTitle() {
        // Any other value shows no toast and leaves the empty text as the layout set it.
        switch (activityType) {
            case 1:
                showToast(levelName);
                emptyView.setText(getString(R.string.empty_lesson));
                break;
            case 2:
                showToast(getString(R.string.title_recent));
                emptyView.setText(getString(R.string.empty_recent));
                break;
            case 3:
                showToast(getString(R.string.title_bookmarks));
                emptyView.setText(getString(R.string.empty_bookmark));
                break;
        }
    }

    private void setupList() {
        RealmQuery<Topic> query;
        // Any type other than 1 or 2 falls through to the favourites query, so an unknown type
        // lists favourites.
        if(activityType == 1)
            query = realm.where(Topic.class).equalTo(AppConstants.FIELD_LEVEL + "." + AppConstants.FIELD_ID, levelId);
        else if(activityType == 2)
            query = realm.where(Topic.class).equalTo(AppConstants.FIELD_RECENT, 1);
        else
            query = realm.where(Topic.class).equalTo(AppConstants.FIELD_FAVOURITE, 1);

        // Type 1 sorts by SORT_LESSON, and types 2 and 3 by SORT_SAVED, all in ascending order.
        String field = activityType == 1 ? AppConstants.SORT_LESSON : AppConstants.SORT_SAVED;
        lessons = query.sort(field, Sort.ASCENDING).findAll();
        lessonList.setLayoutManager(new LinearLayoutManager(this));
        lessonList.setAdapter(new LessonAdapter(this, lessons));
        lessonList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onChange(RealmResults<Topic> lessons) {
        // Also run from onStart, so the empty view is right when the list shows.
        emptyView.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean shouldInitTts() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupAds();
        lessonList = findViewById(R.id.rvLesson);
        emptyView = findViewById(R.id.tvEmpty);

        if(savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing extras default to type 1 and level id -1; a missing name is null from the
            // intent, while the bundle read supplies its own default.
            activityType = intent.getIntExtra("extra.ACTIVITY_TYPE", 1);
            levelId = intent.getLongExtra("extra.LEVEL_ID", -1);
            levelName = intent.getStringExtra("extra.LEVEL_NAME");
        }
        else {
            activityType = savedInstanceState.getInt("extra.ACTIVITY_TYPE", 1);
            levelId = savedInstanceState.getLong("extra.LEVEL_ID", -1);
            levelName = savedInstanceState.getString("extra.LEVEL_NAME", "");
        }

        updateTitle();
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the recent list gets the remove action; the other types fall back to the default
        // menu.
        if(activityType == 2) {
            getMenuInflater().inflate(R.menu.menu_recent_lesson, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_remove) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_confirm)
                    .setMessage(R.string.message_confirm)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the user confirms; the negative button does nothing.
                            // Every topic with FIELD_RECENT equal to 1 gets setRecent(0) in a single
                            // transaction.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm r) {
                                    // Once the write commits, these topics no longer match the
                                    // recent query, so in mode 2 the live lessons results lose
                                    // them and the change listener can show the empty view.
                                    Iterator<Topic> iterator = r.where(Topic.class).equalTo(AppConstants.FIELD_RECENT, 1).findAll().iterator();
                                    while (iterator.hasNext()) {
                                        Topic topic = iterator.next();
                                        topic.setRecent(0);
                                    }
                                }
                            });
                        }
                    }).setNegativeButton(android.R.string.no, null).create().show();
        }
        // Every item, action_remove included, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity rebuilds the same mode, level and title.
        outState.putInt("extra.ACTIVITY_TYPE", activityType);
        outState.putLong("extra.LEVEL_ID", levelId);
        outState.putString("extra.LEVEL_NAME", levelName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // lessons is built by setupList in onCreate, which runs before onStart.
        lessons.addChangeListener(this);
        onChange(lessons);
    }

    @Override
    protected void onStop() {
        // The listener is added back in onStart.
        lessons.removeChangeListener(this);
        super.onStop();
    }

}
