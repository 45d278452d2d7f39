/*
 * A single shared player for short effect sounds stored under the app's sounds asset folder,
 * played only when the test-sound setting is on. One MediaPlayer is created lazily and reused,
 * reset before each new sound, so a new call cuts off any sound still playing.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
    Context context;
    MediaPlayer mediaPlayer;
    static SoundPlayer instance;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context from the first call
     * is kept for all later calls.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void play(String soundName) {
        if (!SpeechSettings.getInstance(context).isTestSound()) return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset returns the reused player to its idle state, which setDataSource requires.
        mediaPlayer.reset();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd("sounds/" + soundName);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The player has its own handle to the data once setDataSource returns, so the
            // descriptor can close.
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
