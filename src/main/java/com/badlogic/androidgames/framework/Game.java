/*
 * Lets a screen read input, switch the current screen and start activities.
 */
package com.badlogic.androidgames.framework;

import android.content.Intent;

public interface Game {
    Input getInput();

    void setScreen(Screen screen);

    void openActivity(Intent intent);
}
