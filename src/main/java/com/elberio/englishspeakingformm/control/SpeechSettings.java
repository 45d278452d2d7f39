/*
 * Keeps two voice profiles, each a pitch and a rate, in the default shared preferences as integers
 * in tenths, and caches each profile as a VoiceSettings object. The first getInstance call fixes
 * the context, and on a fresh install the constructor writes the defaults. After writing new pitch
 * or rate values into the preferences, callers must call clearSpeech1 or clearSpeech2, because
 * otherwise getSpeech1 and getSpeech2 keep returning the cached values.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elberio.englishspeakingformm.models.VoiceSettings;

public class SpeechSettings {

    /**
     * Static, but assigned only in the constructor, which runs once through getInstance.
     */
    private static SharedPreferences prefs;
    VoiceSettings speech1, speech2;
    private static SpeechSettings instance;
    Context context;

    private SpeechSettings(Context c) {
        this.context = c;
        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        // "SpeechPitch1" serves as the marker that defaults were written. A preference file that
        // lacks this key has all four values overwritten, even if other keys are present.
        if (!prefs.contains("SpeechPitch1")) {
            resetDefaults();
        }
    }

    public static synchronized SpeechSettings getInstance(Context c) {
        if (instance == null) {
            instance = new SpeechSettings(c);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void setTestSound(boolean isPlay) {
        // commit writes synchronously on the calling thread.
        prefs.edit().putBoolean("TestSound", isPlay).commit();
    }

    public void resetDefaults() {
        // Values are tenths: 10 gives 1.0 and 12 gives profile two a pitch of 1.2.
        prefs.edit()
                .putInt("SpeechRate1", 10)
                .putInt("SpeechPitch1", 10)
                .putInt("SpeechRate2", 10)
                .putInt("SpeechPitch2", 12)
                .commit();

        // Dropping the caches makes the next getSpeech call read the reset values again.
        clearSpeech1();
        clearSpeech2();
    }

    public boolean isTestSound() {
        // Defaults to true when the value has never been set.
        return prefs.getBoolean("TestSound", true);
    }

    public VoiceSettings getSpeech1() {
        if (speech1 == null) {
            // Divides by 10.0f, so a stored 15 becomes a pitch of 1.5f; the fallback of 10 matches
            // resetDefaults.
            float pitch = prefs.getInt("SpeechPitch1", 10) / 10.0f;
            float rate = prefs.getInt("SpeechRate1", 10) / 10.0f;

            speech1 = new VoiceSettings(pitch, rate);
        }
        return speech1;
    }

    public VoiceSettings getSpeech2() {
        if (speech2 == null) {
            // The fallback of 12 matches resetDefaults for this key and gives a pitch of 1.2f.
            float pitch = prefs.getInt("SpeechPitch2", 12) / 10.0f;
            float rate = prefs.getInt("SpeechRate2", 10) / 10.0f;

            speech2 = new VoiceSettings(pitch, rate);
        }
        return speech2;
    }

    public void clearSpeech1() {
        speech1 = null;
    }

    public void clearSpeech2() {
        speech2 = null;
    }
}
