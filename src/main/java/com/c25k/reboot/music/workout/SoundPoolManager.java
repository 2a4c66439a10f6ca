/*
 * A lazily created singleton. soundPool stays null until init runs, and each further init replaces
 * the pool with a new one.
 */
package com.c25k.reboot.music.workout;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Holds the one SoundPool that plays the workout's short sound cues.
 */
public class SoundPoolManager {

    /**
     * At most two cues sound together; starting a third makes SoundPool stop one by priority.
     */
    private static final int MAX_STREAMS = 2;

    private static SoundPoolManager instance;
    private SoundPool soundPool;

    public static synchronized SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    public void init() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
    }
}
