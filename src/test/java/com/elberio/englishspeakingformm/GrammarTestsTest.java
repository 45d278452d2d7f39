/*
 * Drives the grammar test screens end to end under Robolectric. It covers the test list, answering
 * with sound on and off, the verdict bands of the result view, restart, exit and back handling,
 * and deleting saved results. Helpers look the correct answer up in Realm by question text and tap
 * list rows. They idle the looper so each screen settles before its state is read.
 */
package com.elberio.englishspeakingformm;

import static com.elberio.englishspeakingformm.OfflineLessonsTest.row;
import static com.elberio.englishspeakingformm.OfflineLessonsTest.text;
import static com.elberio.englishspeakingformm.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.control.QuizResultView;
import com.elberio.englishspeakingformm.control.SoundPlayer;
import com.elberio.englishspeakingformm.control.SpeechSettings;
import com.elberio.englishspeakingformm.models.Dialogue;
import com.elberio.englishspeakingformm.models.Lesson;
import com.filippudak.ProgressPieView.ProgressPieView;

import io.realm.Realm;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GrammarTestsTest {

    @Before
    public void setUp() {
        TestSupport.newProcess();
        // Every media source reports a 300 ms duration and no preparation delay, so a played sound
        // can reach playback-completed once the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    static GrammarTestActivity startTest(long id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrammarTestActivity.class)
                .putExtra(GrammarTestActivity.EXTRA_ID, id).putExtra(GrammarTestActivity.EXTRA_NAME, name);
        // setup() takes the activity through create, start and resume, so its views are ready on
        // return.
        return Robolectric.buildActivity(GrammarTestActivity.class, intent).setup().get();
    }

    /** Taps the current question's right answer, or else a wrong one; returns the list position. */
    static int answer(GrammarTestActivity activity, boolean right) {
        // The right answer comes from the Dialogue row whose question matches the shown text; with
        // two rows of the same question, the first found decides.
        String question = text(activity.findViewById(R.id.txtQuestion), R.id.txtQuestion);
        String correct = Realm.getDefaultInstance().where(Dialogue.class).equalTo("question", question).findFirst().getCorrectAnswer();
        ListView list = activity.findViewById(R.id.lvAnswerList);
        // Scanning starts at position 1, so the item at position 0 is never tapped; the first
        // matching position is clicked and returned, and the error is thrown when none matches.
        for (int position = 1; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position).equals(correct) == right) {
                list.performItemClick(list.getChildAt(position), position, position);
                idle();
                return position;
            }
        }
        throw new AssertionError("no such answer");
    }

    static void next(GrammarTestActivity activity) {
        activity.findViewById(R.id.nextLayout).performClick();
        idle();
    }

    /**
     * Returns the resource id the view's background drawable was created from, so rows can be
     * compared with the quiz button backgrounds.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Drives MainActivity's menu directly and returns the fragment the container then holds.
     */
    static Fragment shown(MainActivity main, int menuItem) {
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aTestFromTheListSavesAResultThatTheResultsListShowsFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tests = shown(main, R.id.action_grammar_tests).getView().findViewById(R.id.rvLevel);
        // Row 1 is the second HistoryItem by id; its index and title come from the shipped
        // content.
        assertEquals("P", text(row(tests, 1), R.id.tvIndex));
        assertEquals("02-08-2026", text(row(tests, 1), R.id.tvTitle));
        row(tests, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tap must send the row's numeric id, and its title as the name extra.
        assertEquals(2, intent.getLongExtra(GrammarTestActivity.EXTRA_ID, 0));
        assertEquals("02-08-2026", intent.getStringExtra(GrammarTestActivity.EXTRA_NAME));

        GrammarTestActivity test = Robolectric.buildActivity(GrammarTestActivity.class, intent).setup().get();
        assertEquals("I ___ a film yesterday.", text(test.findViewById(R.id.txtQuestion), R.id.txtQuestion));
        // Right, wrong, right gives two of three correct, which the results row below shows as
        // 66%, so the percent is rounded down, not to the nearest.
        answer(test, true);
        next(test);
        answer(test, false);
        next(test);
        answer(test, true);
        next(test);
        QuizResultView result = test.findViewById(R.id.resultView);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("You passed the test!", text(result, R.id.tvTitle));

        RecyclerView results = shown(main, R.id.action_test_results).getView().findViewById(R.id.rvLevel);
        // The newest result is expected at row 0.
        View top = row(results, 0);
        assertEquals("02-08-2026", text(top, R.id.tvQuizType));
        assertEquals("2", text(top, R.id.tvCorrectCount));
        assertEquals("1", text(top, R.id.tvWrongCount));
        assertEquals("66%", ((ProgressPieView) top.findViewById(R.id.ppvScore)).getText());
    }

    @Test
    public void aWrongAnswerMarksBothAnswersCountsPlaysTheSetSoundAndLocksTheAnswers() {
        GrammarTestActivity test = startTest(1, "Present Simple");
        View sound = test.findViewById(R.id.bnSound);
        sound.performClick();
        // One tap on the sound button switches test sound off, and the button then shows the
        // volume-up icon.
        assertFalse(SpeechSettings.getInstance(test).isTestSound());
        assertEquals(R.drawable.ic_volume_up_white_24dp, shadowOf(((android.widget.ImageButton) sound).getDrawable()).getCreatedFromResId());
        answer(test, true);
        // With sound off, no MediaPlayer is created for the right answer.
        assertNull(ReflectionHelpers.getField(SoundPlayer.getInstance(test), "mediaPlayer"));
        next(test);

        // A second tap turns sound back on before the wrong answer.
        sound.performClick();
        int wrong = answer(test, false);
        ListView list = test.findViewById(R.id.lvAnswerList);
        assertEquals(R.drawable.quiz_button_wrong_bg, background(list.getChildAt(wrong)));
        int marked = 0;
        // Exactly one row, the correct answer, must carry the correct background beside the tapped
        // wrong one.
        for (int position = 1; position < list.getCount(); position++) {
            marked += background(list.getChildAt(position)) == R.drawable.quiz_button_correct_bg ? 1 : 0;
        }
        assertEquals(1, marked);
        assertEquals("1", text(test.getWindow().getDecorView(), R.id.tvRightCount));
        assertEquals("1", text(test.getWindow().getDecorView(), R.id.tvWrongCount));
        MediaPlayer player = ReflectionHelpers.getField(SoundPlayer.getInstance(test), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, test.findViewById(R.id.quizFooterView).getVisibility());

        // Tapping the right answer after a wrong one leaves the right count at 1, so the answers
        // are locked once one is chosen.
        answer(test, true);
        assertEquals("1", text(test.getWindow().getDecorView(), R.id.tvRightCount));
    }

    @Test
    public void theVerdictBandsHoldAtTheirEdgesAndEachResultIsSavedUnderTheNextId() {
        QuizResultView result = startTest(1, "Bands").findViewById(R.id.resultView);
        // Pairs of right and total: 4/5 is 80% and the lowest Excellent, 79/100 the highest plain
        // pass, 7/9 gives 77% since 77.7 is cut down, 1/2 is the lowest pass at 50%, and 49/100 is
        // the first fail.
        int[][] cases = {{4, 5}, {79, 100}, {7, 9}, {1, 2}, {49, 100}};
        String[] verdicts = {"Excellent!", "You passed the test!", "You passed the test!", "You passed the test!", "You failed the test!"};
        String[] percents = {"80%", "79%", "77%", "50%", "49%"};
        int success = ContextCompat.getColor(result.getContext(), R.color.score_pie_success_color);
        for (int i = 0; i < cases.length; i++) {
            result.showResult(cases[i][0], cases[i][1], "Bands");
            ProgressPieView pie = result.findViewById(R.id.ppvScore);
            assertEquals(verdicts[i], text(result, R.id.tvTitle));
            assertEquals(percents[i], pie.getText());
            // Only the four passing cases use the success colour.
            assertEquals(i < 4, pie.getProgressColor() == success);
        }
        // Five showResult calls save five results; the last is expected at id 5, with 49 right and
        // 100 - 49 = 51 wrong.
        Lesson last = Realm.getDefaultInstance().where(Lesson.class).equalTo("id", 5L).findFirst();
        assertEquals(49, last.getRightCount());
        assertEquals(51, last.getWrongCount());
        assertEquals(49, last.getPercent());
    }

    @Test
    public void restartBeginsAgainExitClosesAnEmptyTestEndsAtOnceAndBackTwiceLeaves() {
        GrammarTestActivity test = startTest(1, "Present Simple");
        // Three wrong answers end the test, so the result view is showing afterwards.
        for (int question = 0; question < 3; question++) {
            answer(test, false);
            next(test);
        }
        QuizResultView result = test.findViewById(R.id.resultView);
        result.findViewById(R.id.bnRestart).performClick();
        // Restart hides the result, zeroes the counts and returns to the first question.
        assertEquals(View.GONE, result.getVisibility());
        assertEquals("0", text(test.getWindow().getDecorView(), R.id.tvWrongCount));
        assertEquals("She ___ to school every day.", text(test.findViewById(R.id.txtQuestion), R.id.txtQuestion));
        result.findViewById(R.id.bnExit).performClick();
        assertTrue(test.isFinishing());

        // Test id 99 has no questions, so the result view shows at once.
        GrammarTestActivity empty = startTest(99, "Nothing");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.resultView).getVisibility());
        empty.onBackPressed();
        assertEquals("Press back again to leave the test", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // Two seconds pass, so the first back press no longer counts, and the next press only
        // warns again.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        empty.onBackPressed();
        assertFalse(empty.isFinishing());
        // A press soon after the warning leaves the test.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void deleteModeRemovesAResultAndTheEmptyTextShowsWhenNoneAreLeft() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Lesson lesson = r.createObject(Lesson.class, 1L);
            lesson.setName("Past Simple");
            // A 40% result, below the 50% pass line of the band test, so its pie uses the fail
            // colour.
            lesson.setPercent(40);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = shown(main, R.id.action_test_results);
        RecyclerView results = fragment.getView().findViewById(R.id.rvLevel);
        ProgressPieView pie = row(results, 0).findViewById(R.id.ppvScore);
        assertEquals(ContextCompat.getColor(main, R.color.score_pie_fail_color), pie.getProgressColor());
        View delete = row(results, 0).findViewById(R.id.deleteLayout);
        assertEquals(View.GONE, delete.getVisibility());

        // The edit action reveals each row's delete control; the delete tap then removes the only
        // result, and the empty text appears.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        idle();
        delete = row(results, 0).findViewById(R.id.deleteLayout);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        assertEquals(0, results.getAdapter().getItemCount());
        TextView empty = fragment.getView().findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Test Result", empty.getText().toString());
    }
}
