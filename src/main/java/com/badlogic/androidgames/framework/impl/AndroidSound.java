/*
 * Loads one sound into a shared SoundPool at priority 1 and plays it at the same volume on both
 * channels, once, at normal rate.
 */
package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

public class AndroidSound {
    final SoundPool soundPool;
    final int soundId;

    public AndroidSound(SoundPool soundPool, AssetFileDescriptor descriptor) {
        this.soundPool = soundPool;
        this.soundId = soundPool.load(descriptor, 1);
    }

    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
