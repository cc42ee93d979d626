package com.badlogic.androidgames.framework;

import java.util.List;

public interface Input {
    class KeyEvent {
        public static final int KEY_DOWN = 0;

        public int type;
        public int keyCode;
    }

    class TouchEvent {
        public static final int TOUCH_DOWN = 0;

        public int type;
        public int x, y;
    }

    /** The key events since the last call. */
    List<KeyEvent> getKeyEvents();

    /** The touch events since the last call, in view pixels. */
    List<TouchEvent> getTouchEvents();
}
