package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Vector2;

/** The target banner of the ready state; it slides in from the left. */
public class TargetX {
    public final Vector2 position = new Vector2(-4, 8);

    public void update(float deltaTime) {
        position.x = Math.min(4, position.x + 8 * deltaTime);
    }
}
