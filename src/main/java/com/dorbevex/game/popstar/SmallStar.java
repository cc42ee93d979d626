package com.dorbevex.game.popstar;

/** A bit of a popped star; GameScreen draws it only for colours 1 to 5. */
public class SmallStar extends Particle {
    public SmallStar(float x, float y, float velocityX, float velocityY, int color, int unused) {
        super(x, y, velocityX, velocityY, color, unused);
    }
}
