package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Vector2;

/** The stage-clear banner; it drops in from the top. */
public class StageClear {
    public final Vector2 position = new Vector2(5, 18);
    public final float width = 8, height = 2;

    public void update(float deltaTime) {
        position.y = Math.max(8.4f, position.y - 12 * deltaTime);
    }
}
