/*
 * Hosts the level list and swaps fragments in one container as menu items are picked. Levels,
 * grammar tests and test results share R.id.container through showFragment, which also announces
 * the chosen title in a toast. Lesson lists and the online, saved and settings screens are
 * separate activities started from the menu.
 */
package com.elberio.englishspeakingformm;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.elberio.englishspeakingformm.fragments.GrammarTestListFragment;
import com.elberio.englishspeakingformm.fragments.LevelListFragment;
import com.elberio.englishspeakingformm.fragments.TestResultFragment;

/**
 * Shows the levels, and from its menu every other list and screen of the app.
 */
public class MainActivity extends BaseActivity {

    /**
     * Returns true where OnlineLessonActivity returns false for the same BaseActivity hook.
     */
    @Override
    protected boolean shouldInitTts() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();
        setupAds();
        // Only on a first start: after recreation the fragment manager restores whichever fragment
        // was showing, and replacing it here would snap back to the levels.
        if (savedInstanceState == null) {
            showFragment(LevelListFragment.newInstance(), R.string.title_levels);
        }
    }

    /**
     * replace removes whatever fragment the container held, so exactly one list shows at a time;
     * the title goes to a toast, not the toolbar.
     */
    void showFragment(Fragment fragment, int titleId) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        showToast(getString(titleId));
    }

    /**
     * Opens LessonActivity: type 1 lists the topics of a level, 2 the recent ones, 3 the bookmarks.
     */
    public void startLesson(int type, long levelId, String levelName) {
        // Type, level id and level name are always all set; the recent and bookmark menu entries
        // pass -1 and null for the level.
        Intent intent = new Intent(this, LessonActivity.class);
        intent.putExtra("extra.ACTIVITY_TYPE", type);
        intent.putExtra("extra.LEVEL_ID", levelId);
        intent.putExtra("extra.LEVEL_NAME", levelName);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_levels:
                showFragment(LevelListFragment.newInstance(), R.string.title_levels);
                return true;
            case R.id.action_recent:
                startLesson(2, -1, null);
                return true;
            case R.id.action_bookmarks:
                startLesson(3, -1, null);
                return true;
            case R.id.action_grammar_tests:
                showFragment(GrammarTestListFragment.newInstance(), R.string.title_grammar_tests);
                return true;
            case R.id.action_test_results:
                showFragment(TestResultFragment.newInstance(), R.string.title_test_results);
                return true;
            case R.id.action_online_lessons:
                startActivity(new Intent(this, OnlineLessonActivity.class));
                return true;
            case R.id.action_saved_lessons:
                startActivity(new Intent(this, OnlineLessonActivity.class).putExtra("extra.SAVED", true));
                return true;
            case R.id.action_voice_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_share:
                shareApp();
                return true;
            case R.id.action_feedback:
                sendFeedbackEmail();
                return true;
            case R.id.action_more_apps:
                openDeveloperPage();
                return true;
        }
        // Each listed item returns true as consumed; any other id goes to the inherited handling.
        return super.onOptionsItemSelected(item);
    }
}
