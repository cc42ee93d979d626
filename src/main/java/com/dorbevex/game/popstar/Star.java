/*
 * A board star: its colour, a selection state kept in step with the region index that draws it,
 * its position, and a 1 by 1 touch box centred on it. A star at 2.5, 0.5 covers x 2 to 3 and y 0
 * to 1.
 */
package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;

public class Star {
    static final int STATE_NORMAL = 1;
    static final int STATE_SELECTED = 2;

    // 1 to 5; 0 stands for an empty cell in Settings.stars.
    public final int color;
    public int state = STATE_NORMAL;
    // The index into Assets.starRegion[color - 1] that shows the state.
    public int region;
    public final Vector2 position;
    public final Rectangle bounds;

    public Star(int color, float x, float y) {
        this.color = color;
        position = new Vector2(x, y);
        bounds = new Rectangle(x - 0.5f, y - 0.5f, 1, 1);
    }

    public void select() {
        state = STATE_SELECTED;
        region = 1;
    }

    public void unselect() {
        state = STATE_NORMAL;
        region = 0;
    }
}
