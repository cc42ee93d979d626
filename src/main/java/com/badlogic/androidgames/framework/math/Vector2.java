/*
 * A mutable 2D point of floats; the empty constructor leaves it at 0, 0.
 */
package com.badlogic.androidgames.framework.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
