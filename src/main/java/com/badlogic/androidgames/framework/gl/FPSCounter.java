package com.badlogic.androidgames.framework.gl;

import android.os.SystemClock;
import android.util.Log;

public class FPSCounter {
    long startTime = SystemClock.uptimeMillis();
    int frames;

    /** Counts a frame and logs the frame rate once a second. */
    public void logFrame() {
        frames++;
        if (SystemClock.uptimeMillis() - startTime >= 1000) {
            Log.d("FPSCounter", "fps: " + frames);
            frames = 0;
            startTime = SystemClock.uptimeMillis();
        }
    }
}
