/*
 * Plays a lesson's conversation lines aloud with text-to-speech, one after another, and highlights
 * and scrolls to each line while advancing a progress bar. The play button toggles playback.
 * playNext speaks the row at currentIndex, and onUtteranceDone raises the index and calls playNext
 * again, so the chain runs until the index reaches totalCount or playing is cleared. totalCount
 * and the progress bar's maximum come from the Realm change listener on the lesson's
 * conversations. Opening the screen marks the topic as recent, and the menu either toggles its
 * favourite flag in an async Realm write or restarts playback from the first line.
 */
package com.elberio.englishspeakingformm;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elberio.englishspeakingformm.adapter.ConversationAdapter;
import com.elberio.englishspeakingformm.adapter.DividerItemDecoration;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Conversation;
import com.elberio.englishspeakingformm.models.Topic;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

public class ConversationActivity extends BaseActivity implements View.OnClickListener, BaseActivity.UtteranceListener, RealmChangeListener<RealmResults<Conversation>> {

    private RecyclerView recyclerView;
    private FloatingActionButton playButton;
    private RealmResults<Conversation> results;
    ProgressBar progressBar;
    private long lessonId;
    ConversationAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Index of the line being spoken or next to speak; it is saved in onSaveInstanceState and
     * restored in onCreate.
     */
    int currentIndex = 0;
    /**
     * Only onChange sets this; playNext treats any index at or past it as the end of the
     * conversation.
     */
    int totalCount = 0;
    /**
     * Gates the utterance chain: onUtteranceDone advances only while this is true, and onClick,
     * onPause and onStop clear it.
     */
    boolean playing = false;
    MenuItem favouriteItem;
    boolean favourite;
    private Topic lesson;
    /**
     * Held so onStop can cancel a favourite write that is still in flight.
     */
    RealmAsyncTask changeTask;

    private void setupRecyclerView() {
        // Conversations whose topic id equals lessonId, in ascending SORT_CONVERSATION order;
        // playNext and the adapter index into this same list by position.
        results = realm.where(Conversation.class).equalTo(AppConstants.FIELD_TOPIC + "." + AppConstants.FIELD_ID, lessonId).sort(AppConstants.SORT_CONVERSATION, Sort.ASCENDING).findAll();
        results.addChangeListener(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new ConversationAdapter(this, results);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Takes the Realm to query as a parameter, so the transaction callbacks can pass the Realm
     * instance they were given instead of the activity's.
     */
    public Topic findLesson(Realm r) {
        return r.where(Topic.class).equalTo(AppConstants.FIELD_ID, lessonId).findFirst();
    }

    @Override
    public void onChange(RealmResults<Conversation> conversations) {
        totalCount = conversations.size();
        progressBar.setMax(totalCount);
    }

    @Override
    protected boolean shouldInitTts() {
        return true;
    }

    @Override
    public void onUtteranceDone(String utteranceId) {
        // Other utterance ids are ignored, and so is any utterance that ends after playback was
        // paused or stopped.
        if (utteranceId.equals("uttrId") && playing) {
            currentIndex++;
            playNext();
        }
    }

    @Override
    public void onClick(View v) {
        // Starting resumes from currentIndex rather than from the first line; stopping leaves the
        // index alone, so the next press repeats the interrupted line.
        if (!playing) {
            playNext();
        } else {
            playing = false;
            stopSpeech();
            adapter.clearSelection();
        }
        updatePlayButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupAds();
        progressBar = findViewById(R.id.pbConversation);
        recyclerView = findViewById(R.id.rvConversation);
        playButton = findViewById(R.id.fabPlay);
        playButton.setOnClickListener(this);
        setUtteranceListener(this);

        if (savedInstanceState == null) {
            // A missing extra gives lesson id -1; currentIndex is read back only when the activity
            // is recreated.
            lessonId = getIntent().getLongExtra("extra.LESSON_ID", -1);
        } else {
            lessonId = savedInstanceState.getLong("extra.LESSON_ID", -1);
            currentIndex = savedInstanceState.getInt("extra.CURRENT_INDEX", 0);
        }

        lesson = findLesson(realm);
        showToast(lesson.getName());
        // Any stored value other than 1 counts as not favourite.
        favourite = lesson.getFavourite() == 1;
        setupRecyclerView();
        // Runs a synchronous write that calls setRecent(1) on the topic; LessonActivity's recent
        // list shows topics whose FIELD_RECENT is 1.
        markViewed();
    }

    void markViewed() {
        realm.executeTransaction(new Realm.Transaction() {

            @Override
            public void execute(Realm r) {
                findLesson(r).setRecent(1);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        favouriteItem = menu.findItem(R.id.action_favourite);
        updateFavouriteIcon();
        return true;
    }

    void updateFavouriteIcon() {
        // favouriteItem is assigned in onCreateOptionsMenu, so this must not run before the menu
        // exists.
        favouriteItem.setIcon(favourite ? R.drawable.ic_favorite_green : R.drawable.ic_favorite_border_white);
    }

    void updatePlayButton() {
        playButton.setImageResource(playing ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourite:
                toggleFavourite();
                break;
            case R.id.action_restart:
                // Jumps back to the first line and starts speaking it, even when playback was
                // stopped.
                seekTo(0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void toggleFavourite() {
        changeTask = realm.executeTransactionAsync(new Realm.Transaction() {

            @Override
            public void execute(Realm r) {
                // Writes the inverse of the current flag on a background thread. The in-memory
                // flag flips only in onSuccess, so a failed write leaves favourite and the icon
                // unchanged. Example: when favourite is true this writes 0, then onSuccess sets
                // favourite to false and shows the border icon.
                findLesson(r).setFavourite(!favourite ? 1 : 0);
            }

        }, new Realm.Transaction.OnSuccess() {

            @Override
            public void onSuccess() {
                favourite = !favourite;
                updateFavouriteIcon();
            }

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra.LESSON_ID", lessonId);
        outState.putInt("extra.CURRENT_INDEX", currentIndex);
    }

    public void seekTo(int index) {
        currentIndex = index;
        playNext();
        updatePlayButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Does not stop the utterance in progress, but once it ends, onUtteranceDone no longer
        // advances.
        playing = false;
    }

    @Override
    protected void onStop() {
        results.removeChangeListener(this);
        if(changeTask != null && !changeTask.isCancelled()) changeTask.cancel();
        playing = false;
        super.onStop();
    }

    void playNext() {
        Runnable runnable;
        if (currentIndex < totalCount) {
            playing = true;
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable reads currentIndex when it runs, not when it was built.
                    progressBar.setProgress(currentIndex);
                    layoutManager.scrollToPositionWithOffset(currentIndex, 0);
                    adapter.setSelectedPosition(currentIndex);
                    String text = results.get(currentIndex).getEnglishText();
                    speak(text, currentIndex);
                }
            };
        } else {
            // reached the end: rewind and stop
            currentIndex = 0;
            playing = false;
            runnable = new Runnable() {
                @Override
                public void run() {
                    adapter.clearSelection();
                    updatePlayButton();
                    progressBar.setProgress(0);
                }
            };
        }
        // runOnUiThread runs the work at once when already on the UI thread and otherwise posts it
        // there, so playNext can be called from any thread.
        runOnUiThread(runnable);
    }

}
