package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Vector2;

/** The praise for a big group, type 1 to 3; it grows in and GameScreen drops it after 3 s. */
public class Cool {
    public final int type;
    public float stateTime;
    public final Vector2 position = new Vector2(5, 8);
    public float width, height;

    public Cool(int type) {
        this.type = type;
    }

    public void update(float deltaTime) {
        stateTime += deltaTime;
        float scale = Math.min(1, stateTime / 0.3f);
        width = 6 * scale;
        height = 1.5f * scale;
    }
}
