package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Vector2;

/** A spark of a firework that falls under gravity. */
public class Particle {
    static final float GRAVITY = -6;

    public final Vector2 position;
    final Vector2 velocity;
    // The index into Assets.smallStarRegion, for the screens that draw it.
    public final int color;

    /** Nothing reads the last argument. */
    public Particle(float x, float y, float velocityX, float velocityY, int color, int unused) {
        position = new Vector2(x, y);
        velocity = new Vector2(velocityX, velocityY);
        this.color = color;
    }

    public void update(float deltaTime) {
        velocity.y += GRAVITY * deltaTime;
        position.set(position.x + velocity.x * deltaTime, position.y + velocity.y * deltaTime);
    }
}
