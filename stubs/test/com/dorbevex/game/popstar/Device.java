// Stand-in for the device: Robolectric hosts the activity, and this plays the GL thread with a GL
// that does nothing, the touch screen and the back key. Run as the README's start, it reads
// commands from standard input: tap X Y, back, wait S, restart.
package com.dorbevex.game.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.androidgames.framework.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class Device {
    static final int FRAME_MILLIS = 16;
    // Every call returns its type's default value.
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "GL10 stand-in";
                }
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });

    ActivityController<StarGame> controller;
    StarGame game;
    int logsShown;

    void start() {
        controller = Robolectric.buildActivity(StarGame.class).setup();
        game = controller.get();
        // A real GLSurfaceView calls these on its own GL thread with a real EGLConfig; here they
        // run once on the test thread with a null config and the laid-out view's size.
        game.onSurfaceCreated(GL, null);
        game.onSurfaceChanged(GL, width(), height());
        frame();
    }

    void restart() {
        controller.pause().stop().destroy();
        start();
    }

    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
        // Unlike GLSurfaceView, which keeps redrawing on its own thread, a frame is drawn only
        // when asked for, after the main looper has run 16 ms of posted work.
        game.onDrawFrame(GL);
    }

    void waitFor(float seconds) {
        for (int i = 0; i < seconds * 1000 / FRAME_MILLIS; i++)
            frame();
    }

    void tap(float x, float y) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** Taps a world point, x right and y up in the screens' frustum, as Camera2D.touchToWorld reads it. */
    void tapWorld(float x, float y) {
        tap(x / GameScreen.FRUSTUM_WIDTH * width(), (1 - y / GameScreen.FRUSTUM_HEIGHT) * height());
    }

    void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    Screen screen() {
        return game.getCurrentScreen();
    }

    /** GLGame's layout: the GL view, then the ad banner. */
    ViewGroup layout() {
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    View glView() {
        return layout().getChildAt(0);
    }

    boolean adShown() {
        return layout().getChildAt(1).getVisibility() == View.VISIBLE;
    }

    int width() {
        return glView().getWidth();
    }

    int height() {
        return glView().getHeight();
    }

    String report() {
        StringBuilder out = new StringBuilder();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OpenFeint");
        for (; logsShown < logs.size(); logsShown++)
            out.append("stand-in: ").append(logs.get(logsShown).msg).append('\n');
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; )
            out.append("intent: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
        out.append(screen().getClass().getSimpleName());
        if (screen() instanceof GameScreen) {
            GameScreen s = (GameScreen) screen();
            out.append(" stage=").append(s.stage + 1).append(" target=").append(s.target)
                    .append(" score=").append(s.score).append(" selected=").append(s.world.same)
                    .append(" ready=").append(s.state == GameScreen.STATE_READY)
                    .append(" stageClear=").append(s.isStageClear).append(" gameOver=").append(s.isGameOver);
        } else {
            out.append(" highScore=").append(Settings.highScore).append(" continue=").append(Settings.isStarsSave);
        }
        out.append(" sound=").append(Settings.soundEnabled).append(" ad=").append(adShown());
        if (screen() instanceof GameScreen) {
            Star[][] stars = ((GameScreen) screen()).world.stars;
            for (int row = 9; row >= 0; row--) {
                out.append('\n');
                for (Star star : stars[row])
                    out.append(star == null ? 0 : star.color);
            }
        }
        return out.toString();
    }

    @Test
    public void run() throws Exception {
        start();
        System.out.println("view: " + width() + "x" + height() + " px; commands: tap X Y, back, wait S, restart");
        System.out.println(report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap": tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "back": back(); break;
                case "wait": waitFor(Float.parseFloat(words[1])); break;
                case "restart": restart(); break;
                default: System.out.println("commands: tap X Y, back, wait S, restart"); continue;
            }
            System.out.println(report());
        }
    }
}
