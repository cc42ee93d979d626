/*
 * Drives the menu screen through Device, which hosts StarGame under Robolectric and feeds it
 * frames, taps in world units and back-key presses. Each test then checks the current screen,
 * Settings fields, stored preferences, logged leaderboard calls, started intents and the ad
 * banner's visibility. Settings and Assets.click are static fields that some tests write, so their
 * values can outlast a single test.
 */
package com.dorbevex.game.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.badlogic.androidgames.framework.impl.AndroidSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Device,
     * which start() fills with a new activity.
     */
    final Device device = new Device();
    /**
     * Counts the plays made by the replacement click sound in soundToggleSilencesTheSounds.
     */
    int clicks;

    @Before
    public void start() {
        device.start();
    }

    /**
     * Fireworks count as showing while any slot of the menu's particle array holds a particle.
     */
    private boolean fireworks() {
        return Arrays.stream(((MenuScreen) device.screen()).particles).anyMatch(Objects::nonNull);
    }

    @Test
    public void startShowsMenuWithFireworksAt3sThenEvery7s() {
        assertTrue(device.screen() instanceof MenuScreen);
        // waitFor runs ceil(seconds * 1000 / 16) frames, so 2.9 s gives 182 frames, about 2.91 s,
        // plus the frame that start() drew.
        device.waitFor(2.9f);
        assertFalse(fireworks());
        // Another 13 frames brings the total to about 3.14 s, just past the 3 s mark.
        device.waitFor(0.2f);
        assertTrue(fireworks());
        // 419 frames lead to about 9.85 s, short of the second burst at 10 s; the next 19 frames
        // pass it.
        device.waitFor(6.7f);
        assertFalse(fireworks());
        device.waitFor(0.3f);
        assertTrue(fireworks());
    }

    @Test
    public void newClearsTheSavedGameAndStartsStageOne() {
        Settings.lastStage = 4;
        Settings.lastStageScore = 900;
        Settings.saveGameData();
        // World point (5, 6.9) is where the test expects the New button.
        device.tapWorld(5, 6.9f);
        GameScreen game = (GameScreen) device.screen();
        assertEquals(0, game.stage);
        assertEquals(0, game.score);
        assertEquals(1000, game.target);
        // Every cell of the new stage's board must hold a star.
        assertTrue(Arrays.stream(game.world.stars).flatMap(Arrays::stream).allMatch(Objects::nonNull));
        // The default of true makes the check fail if the key was never written.
        assertFalse(device.game.getSharedPreferences("settings", 0).getBoolean("isStarsSave", true));
    }

    @Test
    public void continueIsDeadWithoutASavedGame() {
        device.tapWorld(5, 5.3f);
        assertTrue(device.screen() instanceof MenuScreen);
    }

    @Test
    public void rankingOpensTheDashboard() {
        device.tapWorld(5, 3.7f);
        assertEquals("dashboard opened", ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
    }

    @Test
    public void moreHandsTheMarketSearchToTheActivity() {
        device.tapWorld(5, 2.1f);
        Intent intent = shadowOf(device.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=com.dorbevex&so=1&c=apps", intent.getDataString());
    }

    @Test
    public void soundToggleSilencesTheSounds() throws Exception {
        // The descriptor is closed once the sound is built; play is overridden so that each click
        // only raises the counter.
        try (AssetFileDescriptor descriptor = device.game.getAssets().openFd("click.ogg")) {
            Assets.click = new AndroidSound(new SoundPool.Builder().build(), descriptor) {
                @Override
                public void play(float volume) {
                    clicks++;
                }
            };
        }
        // The toggle at (9.5, 14.5) is tapped once to turn sound off and once more to turn it back
        // on.
        device.tapWorld(9.5f, 14.5f);
        assertFalse(Settings.soundEnabled);
        device.tapWorld(5, 3.7f);
        assertEquals(0, clicks);
        device.tapWorld(9.5f, 14.5f);
        device.tapWorld(5, 3.7f);
        assertEquals(1, clicks);
    }

    @Test
    public void backSavesTheSettingsThenExits() {
        device.tapWorld(9.5f, 14.5f);
        // Overriding checkPermission with an empty body permits every permission check, which lets
        // the finally block remove this manager again; checkExit turns System.exit into an
        // exception that carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            device.back();
            fail("the menu's back key did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Sound was switched off by the first tap, so this checks that back stored it before
        // exiting.
        assertFalse(device.game.getSharedPreferences("settings", 0).getBoolean("soundEnabled", true));
    }

    @Test
    public void adShowsOnTheMenuOnly() {
        assertTrue(device.adShown());
        device.tapWorld(5, 6.9f);
        assertFalse(device.adShown());
        // The game runs for 3.1 s before back is pressed; the banner must be visible again
        // afterwards.
        device.waitFor(3.1f);
        device.back();
        assertTrue(device.adShown());
    }
}
