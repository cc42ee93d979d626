/*
 * Loads the settings once the base activity has built its views, and loads the assets the first
 * time a GL surface appears, re-uploading only the atlas on later surfaces.
 */
package com.dorbevex.game.popstar;

import android.os.Bundle;

import com.badlogic.androidgames.framework.Screen;
import com.badlogic.androidgames.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game's activity: it starts on the menu. */
public class StarGame extends GLGame {
    boolean firstTimeCreate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.load(this);
    }

    @Override
    public Screen getStartScreen() {
        return new MenuScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The base call stores the new GL handle, which the texture upload below needs.
        super.onSurfaceCreated(gl, config);
        if (firstTimeCreate) {
            Assets.load(this);
            firstTimeCreate = false;
        } else {
            Assets.reload();
        }
    }
}
