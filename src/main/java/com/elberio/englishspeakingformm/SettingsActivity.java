/*
 * Edits the voice preferences from an XML screen and, on any change, clears both cached voices in
 * SpeechSettings.
 */
package com.elberio.englishspeakingformm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elberio.englishspeakingformm.control.SpeechSettings;

/**
 * Voice settings: one seek bar per stored voice value. A change drops SpeechSettings' cached
 * voices, so that the next screen speaks with the new values.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.voice_settings);
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the screen.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Both caches are cleared whichever key changed, since the callback never checks key.
        SpeechSettings.getInstance(this).clearSpeech1();
        SpeechSettings.getInstance(this).clearSpeech2();
    }
}
