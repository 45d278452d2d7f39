/*
 * Shared helpers for the Robolectric tests: resetting app singletons, faking an installed speech
 * engine, answering the voice data check that activities start, reading engine parameters, and
 * pumping the main looper. readyTts expects the activity to have already started its check for
 * result during setup(). Every later speech assertion in the tests depends on that check being
 * answered.
 */
package com.elberio.englishspeakingformm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.elberio.englishspeakingformm.control.SoundPlayer;
import com.elberio.englishspeakingformm.control.SpeechSettings;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part in the tests: a TTS engine that answers the voice data check, the main looper,
 * and fresh SpeechSettings and SoundPlayer for each test's new Application.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Clears both static singletons so the next use builds them anew. Otherwise an instance built
     * in an earlier test would carry its state into this one.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(SpeechSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
    }

    /** Lets ACTION_CHECK_TTS_DATA resolve, as an installed TTS engine does. */
    public static void installTtsEngine() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The component exists only in the shadow package manager. A matching filter is all that
        // resolveActivity needs.
        ComponentName checker = new ComponentName("com.example.tts", "com.example.tts.CheckVoiceData");
        pm.addActivityIfNotPresent(checker);
        pm.addIntentFilterForActivity(checker, filter(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA));
    }

    /** A filter that Intent.resolveActivity matches: the action in the default category. */
    public static IntentFilter filter(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /** Answers the activity's voice data check, then the engine's init, with success. */
    public static TextToSpeech readyTts(BaseActivity activity) {
        answerTtsCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // Order matters here. The passing check is what makes the activity create tts, and only
        // after that is there an init listener to call.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return activity.tts;
    }

    public static void answerTtsCheck(BaseActivity activity, int result) {
        // Consumes the pending startActivityForResult intent and feeds it back with the given
        // result code. If no such intent is pending, the .intent access throws a
        // NullPointerException.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
    }

    /** The speech rate (or pitch) last set on the engine, in hundredths. */
    public static int ttsParam(TextToSpeech tts, String key) {
        // mParams is the engine's private Bundle, which keeps rate and pitch as ints scaled by
        // 100. For example, a rate of 1.5 is stored as 150.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(key);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses a ten-second deadline. Each pass sleeps 20 ms for the worker threads, then runs
        // what they posted to the main looper. A condition that is already true returns without
        // idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
