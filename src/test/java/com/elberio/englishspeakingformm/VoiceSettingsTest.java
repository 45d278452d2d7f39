/*
 * Checks the speech settings path end to end. The settings screen writes rate and pitch to the
 * default shared preferences through MaterialSeekBarView rows, and a conversation then speaks with
 * the stored values. It also checks how the seek bar view clamps and steps values set from code
 * versus values changed by the user, and that speakWith applies the voice it is given. Finally, it
 * checks that the share, feedback and more-apps menu items start the right intents, including the
 * fallback when only a browser can open the link.
 */
package com.elberio.englishspeakingformm;

import static com.elberio.englishspeakingformm.OfflineLessonsTest.startConversation;
import static com.elberio.englishspeakingformm.OfflineLessonsTest.text;
import static com.elberio.englishspeakingformm.TestSupport.idle;
import static com.elberio.englishspeakingformm.TestSupport.readyTts;
import static com.elberio.englishspeakingformm.TestSupport.ttsParam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elberio.englishspeakingformm.control.MaterialSeekBarView;
import com.elberio.englishspeakingformm.models.VoiceSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {

    /**
     * These are the same default preferences the settings screen writes, read here to check what
     * it stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        TestSupport.installTtsEngine();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Finds the row by preference key and converts its adapter position to a child index.
     * getChildAt only holds rows that are on screen, so the row must be visible. A key with no
     * preference fails the test.
     */
    static View preferenceRow(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /**
     * Calls the listener with fromUser true, as a drag would. The seek bar view acts only on user
     * changes, and setProgress from code would report false.
     */
    static void slide(SeekBar bar, int progress) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void movingTheNormalRateBarStoresItAndTheNextConversationSpeaksAtIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_voice_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        // Progress 14 stores 15, because the stored value sits one above the bar's progress. A
        // stored 15 means a normal rate of 1.5.
        slide(preferenceRow(settings, "SpeechRate1").findViewById(R.id.seekbar), 14);
        assertEquals(15, prefs.getInt("SpeechRate1", 0));

        ConversationActivity conversation = startConversation(1);
        TextToSpeech tts = readyTts(conversation);
        conversation.findViewById(R.id.fabPlay).performClick();
        idle();
        // A rate of 1.5 reads back as 150 hundredths. Pitch was never changed, so it stays at 100.
        assertEquals(150, ttsParam(tts, "rate"));
        assertEquals(100, ttsParam(tts, "pitch"));
    }

    @Test
    public void theScreenRestoresAStoredValueAndElseKeepsTheDefault() {
        // commit writes synchronously, so the value is in place before the screen reads it.
        prefs.edit().putInt("SpeechPitch2", 17).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        View pitch = preferenceRow(settings, "SpeechPitch2");
        assertEquals("17", text(pitch, R.id.seekbar_value));
        // The stored 17 shows as text while the bar sits one lower at 16, the same offset as the
        // rate bar. The unset SpeechRate2 key shows its default of 10.
        assertEquals(16, ((SeekBar) pitch.findViewById(R.id.seekbar)).getProgress());
        assertEquals("10", text(preferenceRow(settings, "SpeechRate2"), R.id.seekbar_value));
    }

    @Test
    public void aSeekBarViewFromXmlKeepsItsValueInRangeOnStepsAndReportsUserChanges() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msbp_minValue, "10")
                .addAttribute(R.attr.msbp_maxValue, "50")
                .addAttribute(R.attr.msbp_interval, "5")
                .addAttribute(R.attr.msbp_measurementUnit, "%")
                .build();
        // With no value given in XML, the current value starts at the minimum.
        MaterialSeekBarView view = new MaterialSeekBarView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(Arrays.asList(10, 50, 5, 10), Arrays.asList(view.getMinValue(), view.getMaxValue(),
                view.getInterval(), view.getCurrentValue()));
        assertEquals("%", view.getMeasurementUnit());
        List<Integer> heard = new ArrayList<>();
        view.setOnPersistListener(heard::add);
        // Values set from code snap to a step and stay in range. 33 lies between 30 and 35 and
        // goes to the nearer 35, 99 clamps to 50, and -4 clamps to 10. None of these reach the
        // persist listener.
        view.setCurrentValue(33);
        assertEquals(35, view.getCurrentValue());
        view.setCurrentValue(99);
        assertEquals(50, view.getCurrentValue());
        view.setCurrentValue(-4);
        assertEquals(10, view.getCurrentValue());
        assertTrue(heard.isEmpty());

        // For a user change, progress counts steps above the minimum: 10 + 2 × 5 = 20. That value
        // is reported once, stored and shown.
        slide(view.findViewById(R.id.seekbar), 2);
        assertEquals(Arrays.asList(20), heard);
        assertEquals(20, view.getCurrentValue());
        assertEquals("20", text(view, R.id.seekbar_value));
    }

    @Test
    public void speakWithUsesTheGivenVoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextToSpeech tts = readyTts(main);
        // The first argument is pitch and the second is rate, as the values read back (each times
        // 100) show.
        main.speakWith("Good morning", new VoiceSettings(0.8f, 1.5f));
        assertEquals("Good morning", shadowOf(tts).getLastSpokenText());
        assertEquals(80, ttsParam(tts, "pitch"));
        assertEquals(150, ttsParam(tts, "rate"));
    }

    @Test
    public void shareFeedbackAndMoreAppsStartTheirIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the voice check intent that setup() started, so the next call returns the share
        // chooser.
        shadowOf(main).getNextStartedActivity();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.elberio.englishspeakingformm"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        assertEquals("mailto:developer@example.com", shadowOf(main).getNextStartedActivity().getDataString());
        // Without checkActivities, Robolectric records any started intent, so the market-scheme
        // link is what gets seen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertEquals("market://search?q=pub:Example Developer", shadowOf(main).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity handles fails. Only an http
        // VIEW handler exists, so the market-scheme intent fails and the app opens the web address
        // instead, as the assert expects.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = TestSupport.filter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertEquals("http://play.google.com/store/search?q=pub:Example Developer",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
