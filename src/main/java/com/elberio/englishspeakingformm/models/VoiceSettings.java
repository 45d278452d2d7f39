/*
 * Immutable pitch and speech rate pair: both are set only in the constructor and exposed through
 * getters.
 */
package com.elberio.englishspeakingformm.models;

/**
 * Pitch and speech rate of one voice, as multipliers where 1.0 is the engine's normal.
 */
public class VoiceSettings {

    private float pitch;
    private float speechRate;

    public VoiceSettings(float pitch, float speechRate) {
        this.pitch = pitch;
        this.speechRate = speechRate;
    }

    public float getPitch() {
        return pitch;
    }

    public float getSpeechRate() {
        return speechRate;
    }
}
