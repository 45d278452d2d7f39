/*
 * Drives the lesson screens that run on the app's local Realm data through Robolectric, with one
 * user flow per test. The flows are level list to topic list to conversation, conversation
 * playback, favourites feeding the bookmark list, recently opened topics, and the voice data check
 * at startup. Each test starts from setUp, which resets the app singletons and registers a speech
 * engine so that every activity's voice check resolves. readyTts then answers that check and the
 * engine's init before any speech is asserted. The static helpers here are shared with the other
 * test classes.
 */
package com.elberio.englishspeakingformm;

import static com.elberio.englishspeakingformm.TestSupport.idle;
import static com.elberio.englishspeakingformm.TestSupport.readyTts;
import static com.elberio.englishspeakingformm.TestSupport.ttsParam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.control.AppUtils;
import com.elberio.englishspeakingformm.models.Topic;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineLessonsTest {

    @Before
    public void setUp() {
        TestSupport.newProcess();
        TestSupport.installTtsEngine();
    }

    /**
     * Only rows the RecyclerView has laid out have a view holder. For a position that is not laid
     * out, findViewHolderForAdapterPosition returns null and this throws, so callers must scroll
     * and idle first.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The topic id goes in the extra.LESSON_ID extra. setup() runs the activity through create,
     * start and resume, so its views and its pending voice check request exist on return.
     */
    static ConversationActivity startConversation(long topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        return Robolectric.buildActivity(ConversationActivity.class, intent.putExtra("extra.LESSON_ID", topicId)).setup().get();
    }

    /**
     * The type extra picks the list. These tests use 1 for a level's topics, 2 for recently opened
     * topics and 3 for bookmarks.
     */
    static LessonActivity startLessons(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class);
        return Robolectric.buildActivity(LessonActivity.class, intent.putExtra("extra.ACTIVITY_TYPE", type)).setup().get();
    }

    /**
     * Reads the tvLevel text of every adapter item through row, so it assumes every row is already
     * laid out.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tvLevel));
        }
        return names;
    }

    @Test
    public void levelsOpenTheirTopicsInOrderAndSpeakTheirNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check and init are answered first so that tts exists and has reported SUCCESS before
        // the speaker icons are tapped.
        TextToSpeech tts = readyTts(main);
        idle();
        RecyclerView levels = main.findViewById(R.id.rvLevel);
        TextView burmese = row(levels, 0).findViewById(R.id.tvLevelMM);
        // assertSame checks that the Burmese label uses the very typeface instance AppUtils hands
        // out, not just an equal one.
        assertSame(AppUtils.getInstance().getZawgyiFont(main), burmese.getTypeface());
        row(levels, 1).findViewById(R.id.ivSpeak).performClick();
        assertEquals("Elementary", shadowOf(tts).getLastSpokenText());

        // Row 1 is the second level, whose id is 2. The type and level id travel in the intent,
        // and the test replays that same intent to open the topic list.
        row(levels, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra.ACTIVITY_TYPE", 0));
        assertEquals(2, intent.getLongExtra("extra.LEVEL_ID", 0));

        LessonActivity topics = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        TextToSpeech topicTts = readyTts(topics);
        // The topic list takes its action bar title from the level it was opened for.
        assertEquals("Elementary", topics.getSupportActionBar().getTitle());
        RecyclerView list = topics.findViewById(R.id.rvLesson);
        assertEquals(Arrays.asList("Asking the Way", "At the Restaurant"), names(list));
        row(list, 1).findViewById(R.id.ivSpeak).performClick();
        assertEquals("At the Restaurant", shadowOf(topicTts).getLastSpokenText());
        // Row 0 of this level is the topic with id 4, which the conversation intent must carry.
        row(list, 0).performClick();
        Intent conversation = shadowOf(topics).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(4, conversation.getLongExtra("extra.LESSON_ID", 0));
    }

    @Test
    public void playSpeaksEveryLineInOrderAlternatingTheVoicesThenRewinds() {
        ConversationActivity activity = startConversation(1);
        TextToSpeech tts = readyTts(activity);
        assertEquals("Greetings", activity.getSupportActionBar().getTitle());
        RecyclerView lines = activity.findViewById(R.id.rvConversation);
        assertEquals("Hello! How are you?", text(row(lines, 0), R.id.tvConversation));
        assertEquals("မင်္ဂလာပါ။ နေကောင်းလား။", text(row(lines, 0), R.id.tvConversationMM));
        ProgressBar progress = activity.findViewById(R.id.pbConversation);

        // Play starts the first line at once, and each onDone from the engine moves to the next
        // line. idle runs that step on the main looper before the selected row, the progress bar
        // and the pitch are checked.
        activity.findViewById(R.id.fabPlay).performClick();
        UtteranceProgressListener utterances = shadowOf(tts).getUtteranceProgressListener();
        List<String> spoken = new ArrayList<>();
        for (int line = 0; line < 4; line++) {
            idle();
            assertEquals(line, progress.getProgress());
            assertTrue(row(lines, line).isSelected());
            // Pitch is read in hundredths. The two speakers alternate between 100 and 120, so even
            // lines speak at 1.0 and odd lines at 1.2.
            spoken.add(shadowOf(tts).getLastSpokenText() + " @" + ttsParam(tts, "pitch"));
            utterances.onDone("uttrId");
        }
        assertEquals(Arrays.asList("Hello! How are you? @100", "I am fine, thank you. And you? @120",
                "I am fine too. @100", "See you later. @120"), spoken);
        // After the fourth onDone there is no next line, so playback stops and the index and
        // progress bar rewind to 0.
        idle();
        assertFalse(activity.playing);
        assertEquals(0, activity.currentIndex);
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void pauseStopsATappedLinePlaysAndRestartBeginsAgain() {
        ConversationActivity activity = startConversation(2);
        TextToSpeech tts = readyTts(activity);
        View play = activity.findViewById(R.id.fabPlay);
        // The second click pauses and stops the engine. An onDone that arrives after the pause
        // must not advance currentIndex, which stays 0.
        play.performClick();
        play.performClick();
        assertTrue(shadowOf(tts).isStopped());
        shadowOf(tts).getUtteranceProgressListener().onDone("uttrId");
        assertEquals(0, activity.currentIndex);

        idle();
        // Tapping row 2 speaks only that line. Restart from the menu then speaks the first line
        // again.
        row((RecyclerView) activity.findViewById(R.id.rvConversation), 2).performClick();
        idle();
        assertEquals("I will take it.", shadowOf(tts).getLastSpokenText());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_restart));
        idle();
        assertEquals("How much is this shirt?", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void favouriteFlipsAfterTheWriteAndSurvivesReopeningAsABookmark() {
        ConversationActivity activity = startConversation(3);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem favourite = menu.findItem(R.id.action_favourite);
        // Right after the tap the icon still shows the unfavourited border. It turns green only
        // after idle lets the favourite write finish, so the icon follows the stored value rather
        // than the tap.
        activity.onOptionsItemSelected(favourite);
        assertEquals(R.drawable.ic_favorite_border_white, shadowOf(favourite.getIcon()).getCreatedFromResId());
        idle();
        assertEquals(R.drawable.ic_favorite_green, shadowOf(favourite.getIcon()).getCreatedFromResId());

        // A fresh activity for the same topic reads favourite as true from storage, and the
        // bookmark list (type 3) shows that topic by name.
        assertTrue(startConversation(3).favourite);
        RecyclerView bookmarks = startLessons(3).findViewById(R.id.rvLesson);
        assertEquals(Arrays.asList("Numbers"), names(bookmarks));
    }

    @Test
    public void openingATopicMakesItRecentAndRemoveClearsTheRecentList() {
        // Opening topics 5 and then 2 marks both as recent. The list shows the latest first, so
        // topic 2 leads.
        startConversation(5);
        startConversation(2);
        LessonActivity recent = startLessons(2);
        RecyclerView list = recent.findViewById(R.id.rvLesson);
        assertEquals(Arrays.asList("At the Shop", "At the Restaurant"), names(list));

        // Remove asks for confirmation first. The positive button clears the list, and idle lets
        // the clearing finish before the empty view is checked.
        recent.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = recent.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No recent lessons", empty.getText().toString());
        // The topic itself is still in Realm after the clear, so only its recent mark was removed.
        Topic shop = Realm.getDefaultInstance().where(Topic.class).equalTo("id", 2L).findFirst();
        assertEquals("At the Shop", shop.getName());
    }

    @Test
    public void aFailedVoiceCheckInstallsVoiceDataAndAFailedInitSaysSo() {
        // With no activity registered for the voice data install action, a failed check falls back
        // to opening the speech engine's store page.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.answerTtsCheck(first, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertEquals("market://details?id=com.google.android.tts", shadowOf(first).getNextStartedActivity().getDataString());

        // Registering an activity for ACTION_INSTALL_TTS_DATA makes the second activity's failed
        // check start that action instead.
        ComponentName installer = new ComponentName("com.example.tts", "com.example.tts.Install");
        shadowOf(first.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(first.getPackageManager()).addIntentFilterForActivity(installer,
                TestSupport.filter(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.answerTtsCheck(second, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(second).getNextStartedActivity().getAction());

        // Request code 1000 with a pass makes the activity create tts. Feeding its init listener
        // ERROR must then show a toast.
        second.onActivityResult(1000, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        shadowOf(second.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("Text to speech could not start", ShadowToast.getTextOfLatestToast());
    }
}
