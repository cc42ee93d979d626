/*
 * Records key-down events and first-finger touch-down events from the view on the UI thread, into
 * lists that the game thread takes with the get methods. The listener and get methods are
 * synchronized on the instance, so the two threads never use a list at once.
 */
package com.badlogic.androidgames.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.androidgames.framework.Input;

import java.util.ArrayList;
import java.util.List;

/** Collects the view's touch and key events on the UI thread for the GL thread to read. */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    List<KeyEvent> keyEvents = new ArrayList<>();
    List<TouchEvent> touchEvents = new ArrayList<>();

    public AndroidInput(View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Without focus the view gets no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TouchEvent touchEvent = new TouchEvent();
            touchEvent.type = TouchEvent.TOUCH_DOWN;
            // Coordinates are cut to whole view pixels.
            touchEvent.x = (int) event.getX();
            touchEvent.y = (int) event.getY();
            touchEvents.add(touchEvent);
        }
        // Returning true claims the gesture, so its later events reach this listener too.
        return true;
    }

    @Override
    public synchronized boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            KeyEvent keyEvent = new KeyEvent();
            keyEvent.type = KeyEvent.KEY_DOWN;
            keyEvent.keyCode = keyCode;
            keyEvents.add(keyEvent);
        }
        // The screens handle back themselves, so it must not close the activity.
        return keyCode == android.view.KeyEvent.KEYCODE_BACK;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        // The caller keeps the old list and a fresh one collects new events, so nothing is copied.
        List<KeyEvent> events = keyEvents;
        keyEvents = new ArrayList<>();
        return events;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = touchEvents;
        touchEvents = new ArrayList<>();
        return events;
    }
}
