/*
 * Runs the game's main menu. Each update advances a timer that launches bursts of falling star
 * particles, recomputes the high-score text and its left edge from Settings, and maps touch-downs,
 * converted to camera world units, onto rectangles for new game, continue, ranking, more apps and
 * sound. present clears the screen and draws the background, particles, buttons, sound icon and
 * high score digit by digit in a single sprite batch, using the same 10 by 16.8 world as the touch
 * tests. The particle array and the high-score fields are written in update and read in present.
 */
package com.dorbevex.game.popstar;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input.KeyEvent;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.gl.Camera2D;
import com.badlogic.androidgames.framework.gl.FPSCounter;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;
import com.openfeint.api.ui.Dashboard;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen extends GLScreen {
    static final float FRUSTUM_WIDTH = 10;
    static float FRUSTUM_HEIGHT = 16.8f;
    int highScoreDisplay;
    float highScoreLeft;
    float stateTime;
    /**
     * Holds five bursts of twenty particles; burst i, particle m lives in slot i * 20 + m, and a
     * null slot means nothing to move or draw.
     */
    Particle particles[] = new Particle[5 * 20];
    Random random = new Random();
    float adHeightX;
    Camera2D guiCam;
    SpriteBatcher batcher;
    Vector2 touchPoint;
    Rectangle newRectangle;
    Rectangle continueRectangle;
    Rectangle rankingRectangle;
    Rectangle moreRectangle;
    Rectangle soundRectangle;
    FPSCounter fpsCounter;
    String highScoreString;
    int highScoreLength ;

    public MenuScreen(Game game) {
        super(game);

        // World units per screen pixel of height, for example 16.8 / 800 = 0.021 on an
        // 800-pixel-tall display.
        adHeightX = FRUSTUM_HEIGHT / glGraphics.getHeight();
        guiCam = new Camera2D(glGraphics, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        batcher = new SpriteBatcher(glGraphics, 200);
        touchPoint = new Vector2();
        // Each rectangle is given by its lower-left corner and matches a sprite drawn by its
        // centre in present, for example the sprite centred at (5, 6.9), 6 by 1.5, spans x 2 to 8
        // and y 6.15 to 7.65.
        newRectangle = new Rectangle(2, 6.15f, 6, 1.5f);
        continueRectangle = new Rectangle(2, 4.55f, 6, 1.5f);
        rankingRectangle = new Rectangle(2, 2.95f, 6, 1.5f);
        moreRectangle = new Rectangle(2, 1.35f, 6, 1.5f);
        // Covers x 8 to 10 and y 13.5 to 15.5, a larger tap area than the 0.9-unit icon drawn at
        // (9.5, 14.5).
        soundRectangle = new Rectangle(8, 13.5f, 2, 2);
        fpsCounter = new FPSCounter();
    }

    private void fire() {
        if(Settings.soundEnabled)
            Assets.fire.play(1);

        // Picks an integer origin per burst with x from 1 to 8 and y from 8 to 12, and gives each
        // particle a velocity in -3 to 3 on each axis; new particles replace whatever occupied
        // those slots.
        for (int i = 0; i < 5; i++) {
            float x = random.nextInt(8) + 1;
            float y = random.nextInt(5) + 8;
            for (int m = 0; m < 20; m++) {
                particles[i * 20 + m] = new Particle(x, y,
                        (random.nextFloat() - 0.5f) * 6,
                        (random.nextFloat() - 0.5f) * 6, i, i);
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        stateTime+=deltaTime;
        // The first burst fires once stateTime reaches 3, and the reset to 5 keeps the 3-to-5
        // branch from firing again. Later bursts fire at 12, each followed by a reset to 5, so
        // they come roughly seven seconds apart.
        if(stateTime >= 3f * 4){
            fire();
            stateTime = 5f;
        }else if(stateTime >= 3f && stateTime < 5f){
            fire();
            stateTime = 5f;
        }
        highScoreDisplay = Settings.highScore;
        highScoreString = String.valueOf(highScoreDisplay);
        highScoreLength = highScoreString.length();
        // Digits are drawn 0.4 apart starting here, so longer scores begin further left, for
        // example a score of 1234 has length 4, giving 6.2 - 0.8 = 5.4 and digits at 5.4, 5.8, 6.2
        // and 6.6.
        highScoreLeft = 6.2f - ((highScoreLength) * 0.2f);
        for (int i = 0; i < 5 * 20; i++) {
            if (particles[i] != null) {
                particles[i].update(deltaTime);
                // Particles that fall below y = -1 are out of view, and nulling them frees the
                // slot and stops them being drawn.
                if (particles[i].position.y < -1)
                    particles[i] = null;
            }
        }

        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        for (int i = 0; i < touchEvents.size(); i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type != TouchEvent.TOUCH_DOWN)
                continue;
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);
            if(OverlapTester.pointInRectangle(newRectangle, touchPoint)) {
                // Starting a new game clears the saved game data first, while continue switches
                // screens with that data kept, and it only responds when Settings.isStarsSave is
                // set.
                Settings.clearGameData();
                if(Settings.soundEnabled)
                    Assets.click.play(1);
                game.setScreen(new GameScreen(game));
            }
            if(Settings.isStarsSave && OverlapTester.pointInRectangle(continueRectangle, touchPoint)) {
                if(Settings.soundEnabled)
                    Assets.click.play(1);
                game.setScreen(new GameScreen(game));
            }
            if(OverlapTester.pointInRectangle(rankingRectangle, touchPoint)) {
                if(Settings.soundEnabled)
                    Assets.click.play(1);
                Dashboard.open();
            }
            if(OverlapTester.pointInRectangle(moreRectangle, touchPoint)) {
                if(Settings.soundEnabled)
                    Assets.click.play(1);
                // Opens a market search for the publisher's apps through the game's activity
                // launcher.
                Uri marketUri=Uri.parse("market://search?q=com.dorbevex&so=1&c=apps");
                Intent intent=new Intent(Intent.ACTION_VIEW, marketUri);
                game.openActivity(intent);
            }
            if(OverlapTester.pointInRectangle(soundRectangle, touchPoint)) {
                Settings.soundEnabled = !Settings.soundEnabled;
            }
        }
        List<KeyEvent>  keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++) {
            KeyEvent event = keyEvents.get(i);
            if (event.type == KeyEvent.KEY_DOWN) {
                // Settings are saved before System.exit, because exiting ends the process without
                // running any later screen callbacks.
                if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    Settings.save();
                    System.exit(1);
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT );
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Every sprite between beginBatch and endBatch must come from the Assets.items texture.
        batcher.beginBatch(Assets.items);
        batcher.drawSprite(5, 15.75f, 10, 2.1f, Assets.backgroundTopRegion);
        batcher.drawSprite(5, 1.05f, 10, 2.1f, Assets.backgroundBottomRegion);
        for (int i = 0; i < 5 * 20; i++) {
            if (particles[i] != null)
                batcher.drawSprite(particles[i].position.x, particles[i].position.y, 0.2f,
                        0.2f, Assets.smallStarRegion[particles[i].color]);
        }

        batcher.drawSprite(5, 11, 9, 6.7f, Assets.titleRegion);
        batcher.drawSprite(5, 6.9f, 6, 1.5f, Assets.newRegion);
        // Shows the enabled continue image under the same Settings.isStarsSave condition that
        // makes the continue button respond in update.
        if(Settings.isStarsSave)
            batcher.drawSprite(5, 5.3f, 6, 1.5f, Assets.continueRegion);
        else
            batcher.drawSprite(5, 5.3f, 6, 1.5f, Assets.continueRegion2);
        batcher.drawSprite(5, 3.7f, 6, 1.5f, Assets.rankingRegion);
        batcher.drawSprite(5, 2.1f, 6, 1.5f, Assets.moreRegion);

        batcher.drawSprite(1.8f, 14.5f, 3.6f, 0.9f, Assets.highscoreRegion);
        batcher.drawSprite(6.2f, 14.5f, 5.2f, 0.9f, Assets.scorebackgroundRegion);
        batcher.drawSprite(9.5f, 14.5f, 0.9f, 0.9f, Settings.soundEnabled?Assets.soundonRegion:Assets.soundoffRegion);

        int digit;
        for(int i = 0; i < (highScoreLength); i++){
            // Turns each character of the score string into its digit value, which selects the
            // matching number sprite in Assets.numRegion.
            digit = Integer.parseInt(new StringBuilder().append(highScoreString.charAt(i)).toString());
            batcher.drawSprite(highScoreLeft + (i * 0.4f), 14.5f, 0.6f, 1f, Assets.numRegion.get(digit));
        }
        batcher.endBatch();
        gl.glDisable(GL10.GL_BLEND);
        fpsCounter.logFrame();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isAdDisplay() {
        // Returns true on every call for this screen.
        return true;
    }
}
