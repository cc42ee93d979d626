/*
 * Hosts a game in an activity: onCreate stacks a GLSurfaceView, rendered by this class, and a
 * bottom ad view in a FrameLayout. On the GL thread, onSurfaceCreated stores the GL handle and
 * resumes the current screen, and each onDrawFrame updates and then presents it, showing or hiding
 * the banner when the screen's wish changes. On the UI thread, onPause pauses the view and the
 * screen and disposes the screen only when the activity finishes.
 */
package com.badlogic.androidgames.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Screen;
import com.example.ads.AdView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The activity base: a GL view whose renderer runs the current screen, with an ad banner over its bottom. */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    GLSurfaceView glView;
    GLGraphics glGraphics;
    AndroidInput input;
    View adView;
    /**
     * Volatile because the GL thread and the UI thread both read it.
     */
    volatile Screen screen;
    boolean adShown = true;
    long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        glGraphics = new GLGraphics(glView);
        input = new AndroidInput(glView);
        adView = new AdView(this);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(glView);
        layout.addView(adView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);
    }

    /** Called on the GL thread when the GL context is (re)created. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.gl = gl;
        // The screen survives a lost context, so only the first surface makes the start screen.
        if (screen == null)
            screen = getStartScreen();
        screen.resume();
        // Resetting the clock keeps the time spent paused out of the first delta.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // Frames at 1000 ms and 1016 ms give a delta of 0.016 s.
        float deltaTime = (now - startTime) / 1000f;
        startTime = now;
        screen.update(deltaTime);
        screen.present(deltaTime);
        final boolean adDisplay = screen.isAdDisplay();
        if (adDisplay != adShown) {
            adShown = adDisplay;
            // View changes must run on the UI thread, and posting only on a change avoids one post
            // per frame.
            runOnUiThread(() -> adView.setVisibility(adDisplay ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onPause() {
        glView.onPause();
        if (screen != null) {
            screen.pause();
            if (isFinishing())
                screen.dispose();
        }
        super.onPause();
    }

    @Override
    public Input getInput() {
        return input;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public void setScreen(Screen screen) {
        // A current screen must already exist, and the old one is paused and disposed before the
        // new one resumes.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public abstract Screen getStartScreen();
}
