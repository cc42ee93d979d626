package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Vector2;

/** The stage banner of the ready state; it slides in from the right. */
public class StageX {
    public final Vector2 position = new Vector2(12, 9.5f);

    public void update(float deltaTime) {
        position.x = Math.max(4.4f, position.x - 8 * deltaTime);
    }
}
