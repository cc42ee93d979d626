/*
 * Loads the game's texture regions and sounds into static fields, all regions cut from one atlas
 * by pixel rectangles measured from its top-left corner. load needs a current GL context, since
 * the Texture constructor uploads at once, and the activity's assets for the sounds. reload only
 * re-uploads the atlas after a lost context, and the regions stay valid because they hold
 * fractions of the atlas size rather than GL ids.
 */
package com.dorbevex.game.popstar;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.badlogic.androidgames.framework.gl.Texture;
import com.badlogic.androidgames.framework.gl.TextureRegion;
import com.badlogic.androidgames.framework.impl.AndroidSound;
import com.badlogic.androidgames.framework.impl.GLGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The items atlas with its regions, and the sounds. */
public class Assets {
    public static Texture items;
    public static TextureRegion backgroundTopRegion, backgroundBottomRegion, titleRegion, newRegion,
            continueRegion, continueRegion2, rankingRegion, moreRegion, highscoreRegion,
            scorebackgroundRegion, scorebackgroundRegion2, scorebackgroundRegion3, soundonRegion,
            soundoffRegion, stageXRegion, targetXRegion, blockRegion, pointRegion, scoreRegion,
            stageRegion, targetRegion, stageClearRegion, bonusRegion, blocksRemainingRegion,
            gameOverRegion;
    // The digits 0 to 9.
    public static List<TextureRegion> numRegion;
    public static TextureRegion[] smallStarRegion;
    // starRegion[color - 1][star.region]: 0 normal, 1 selected.
    public static TextureRegion[][] starRegion;
    // coolRegion[cool.type] for types 1 to 3.
    public static TextureRegion[] coolRegion;
    public static AndroidSound click, fire, select, broken, stageClear, gameover, win;

    public static void load(GLGame game) {
        // This must come first, because each region divides by the texture's pixel size, which is
        // set when it loads.
        items = new Texture(game, "items.png");
        // The top and bottom backgrounds share one rectangle, just as the three score backgrounds
        // below share another.
        backgroundTopRegion = new TextureRegion(items, 0, 387, 32, 16);
        backgroundBottomRegion = new TextureRegion(items, 0, 387, 32, 16);
        titleRegion = new TextureRegion(items, 0, 0, 192, 144);
        newRegion = new TextureRegion(items, 220, 146, 160, 40);
        continueRegion = new TextureRegion(items, 0, 193, 160, 40);
        continueRegion2 = new TextureRegion(items, 162, 193, 160, 40);
        rankingRegion = new TextureRegion(items, 324, 193, 160, 40);
        moreRegion = new TextureRegion(items, 0, 235, 160, 40);
        highscoreRegion = new TextureRegion(items, 384, 353, 116, 29);
        scorebackgroundRegion = new TextureRegion(items, 34, 387, 32, 16);
        scorebackgroundRegion2 = new TextureRegion(items, 34, 387, 32, 16);
        scorebackgroundRegion3 = new TextureRegion(items, 34, 387, 32, 16);
        soundonRegion = new TextureRegion(items, 316, 353, 32, 32);
        soundoffRegion = new TextureRegion(items, 350, 353, 32, 32);
        stageXRegion = new TextureRegion(items, 164, 353, 78, 32);
        targetXRegion = new TextureRegion(items, 0, 319, 186, 32);
        blockRegion = new TextureRegion(items, 188, 319, 96, 32);
        pointRegion = new TextureRegion(items, 378, 319, 84, 32);
        scoreRegion = new TextureRegion(items, 0, 353, 80, 32);
        stageRegion = new TextureRegion(items, 244, 353, 70, 32);
        targetRegion = new TextureRegion(items, 286, 319, 90, 32);
        stageClearRegion = new TextureRegion(items, 194, 0, 256, 64);
        bonusRegion = new TextureRegion(items, 82, 353, 80, 32);
        blocksRemainingRegion = new TextureRegion(items, 162, 277, 224, 32);
        gameOverRegion = new TextureRegion(items, 0, 146, 218, 45);
        numRegion = new ArrayList<>();
        // Digit i starts at x = i × 22 and is 20 wide, so digit 3 covers x 66 to 86.
        for (int i = 0; i < 10; i++)
            numRegion.add(new TextureRegion(items, i * 22, 476, 20, 32));
        smallStarRegion = new TextureRegion[5];
        starRegion = new TextureRegion[5][2];
        // Colour i + 1 takes index i: the normal star at x = i × 68, the selected one 34 pixels to
        // its right, and the small star at 230 + i × 18. For i = 2 these are 136, 170 and 266.
        for (int i = 0; i < 5; i++) {
            smallStarRegion[i] = new TextureRegion(items, 230 + i * 18, 476, 16, 16);
            starRegion[i][0] = new TextureRegion(items, i * 68, 440, 32, 32);
            starRegion[i][1] = new TextureRegion(items, i * 68 + 34, 440, 32, 32);
        }
        // Slot 0 stays null so that a cool type indexes the array directly.
        coolRegion = new TextureRegion[] { null, new TextureRegion(items, 162, 235, 160, 40),
                new TextureRegion(items, 324, 235, 160, 40), new TextureRegion(items, 0, 277, 160, 40) };

        // One pool serves all seven sounds and plays at most 20 at once.
        SoundPool soundPool = new SoundPool.Builder().setMaxStreams(20).build();
        click = newSound(game, soundPool, "click.ogg");
        fire = newSound(game, soundPool, "fire.ogg");
        select = newSound(game, soundPool, "select.ogg");
        broken = newSound(game, soundPool, "broken.ogg");
        stageClear = newSound(game, soundPool, "stageClear.ogg");
        gameover = newSound(game, soundPool, "gameover.ogg");
        win = newSound(game, soundPool, "win.ogg");
    }

    /** Uploads the atlas again after the GL context was lost. */
    public static void reload() {
        items.reload();
    }

    /**
     * Turns an unreadable asset into an unchecked exception that names the file, so load stops at
     * the first sound that fails.
     */
    private static AndroidSound newSound(GLGame game, SoundPool soundPool, String fileName) {
        try (AssetFileDescriptor descriptor = game.getAssets().openFd(fileName)) {
            return new AndroidSound(soundPool, descriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
