/*
 * Plays GameScreen end to end under Robolectric through the device helper. Most tests save a board
 * built from digit strings and continue it, while one opens a game straight from the menu. They
 * then tap world points, let time pass, and check the screen's fields, the preferences and the
 * newest logged score submission.
 */
package com.dorbevex.game.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    // No two touching stars share a colour: no move is left.
    static final String[] CHECKERED = { "1212121212", "2121212121" };

    final Device device = new Device();
    GameScreen game;

    @Before
    public void start() {
        device.start();
    }

    /** Saves a board, its rows given from the top down to row 0, continues it and plays it. */
    private void continueWith(int stage, int score, String... rows) {
        // Clear all 100 cells first, so the cells the strings leave out stay empty.
        for (int[] row : Settings.stars)
            Arrays.fill(row, 0);
        for (int i = 0; i < rows.length; i++)
            for (int col = 0; col < rows[i].length(); col++)
                Settings.stars[rows.length - 1 - i][col] = rows[i].charAt(col) - '0';
        Settings.lastStage = stage;
        Settings.lastStageScore = score;
        // This also sets isStarsSave, which makes the new World restore this board.
        Settings.saveGameData();
        // World point (5, 5.3) on the menu must open a GameScreen, as the cast demands.
        device.tapWorld(5, 5.3f);
        game = (GameScreen) device.screen();
        // 3.1 s outlasts the three-second ready state, during which taps select nothing.
        device.waitFor(3.1f);
    }

    private void tapStar(int row, int col) {
        // Star (row, col) rests with its centre at (col + 0.5, row + 0.5).
        device.tapWorld(col + 0.5f, row + 0.5f);
    }

    /** The colours of a row, 0 for empty. */
    private String row(int row) {
        StringBuilder colors = new StringBuilder();
        for (Star star : game.world.stars[row])
            colors.append(star == null ? 0 : star.color);
        return colors.toString();
    }

    private long count(Object[] items) {
        return Arrays.stream(items).filter(Objects::nonNull).count();
    }

    private String lastSubmitted() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OpenFeint");
        // Takes the newest entry under that tag, and fails if none was logged.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void continueRestoresStageScoreAndBoard() {
        continueWith(3, 7000, "45", "123");
        assertEquals(3, game.stage);
        // The targets asserted here and below are 3000 for stage 1, 8000 for stage 3, 17000 for
        // stage 7 and 20000 for stage 8.
        assertEquals(8000, game.target);
        assertEquals(7000, game.score);
        assertEquals("1230000000", row(0));
        assertEquals("4500000000", row(1));
    }

    @Test
    public void readyLastsThreeSecondsWithoutReadingTouches() {
        device.tapWorld(5, 6.9f);
        game = (GameScreen) device.screen();
        float stageX = game.stageX.position.x;
        // A tap during the ready state must not select, which the check on same below confirms.
        tapStar(0, 0);
        device.waitFor(2.8f);
        assertEquals(GameScreen.STATE_READY, game.state);
        assertEquals(0, game.world.same);
        assertTrue(game.stageX.position.x < stageX);
        device.waitFor(0.3f);
        assertEquals(GameScreen.STATE_PLAYING, game.state);
    }

    @Test
    public void selectFloodsTheTouchingSameColourOnly() {
        // Row 0 is 1123 and row 1 is 1213. The tapped 1 joins the 1 to its left and the 1 above
        // that, three in all, while the 1 at row 1, column 2 touches only 2s and a 3.
        continueWith(0, 0, "1213", "1123");
        tapStar(0, 1);
        assertEquals(3, game.world.same);
        assertEquals(Star.STATE_SELECTED, game.world.stars[1][0].state);
        assertEquals(Star.STATE_NORMAL, game.world.stars[1][2].state);
        // A lone star is not a move, and it drops the selection.
        tapStar(1, 2);
        assertEquals(0, game.world.same);
        assertEquals(Star.STATE_NORMAL, game.world.stars[0][0].state);
        assertEquals(Star.STATE_NORMAL, game.world.stars[1][2].state);
        assertEquals(0, game.score);
    }

    @Test
    public void popScoresDropsAndClosesColumnsAndSavesTheHighScore() {
        // Column 0 holds 1, 1, 3 and column 1 holds 1, 1. The four 1s score 80, which together
        // with 500 for ten stars below fits 5 × n × n.
        continueWith(0, 0, "3", "11", "113");
        tapStar(0, 0);
        tapStar(0, 0);
        assertEquals(80, game.score);
        // Column 0 keeps its 3, and column 1 empties, so column 2's 3 closes into its place.
        assertEquals("3300000000", row(0));
        assertEquals("0000000000", row(1));
        assertEquals(80, device.game.getSharedPreferences("settings", 0).getInt("highScore", 0));
    }

    @Test
    public void bigGroupsArePraised() {
        // Nine 1s on row 1 sit over ten 2s on row 0.
        continueWith(0, 0, "111111111", "2222222222");
        tapStar(1, 0);
        tapStar(1, 0);
        // Nine stars give type 1 and no sparks, while ten give type 2 with sparks.
        assertEquals(1, game.cool.type);
        assertEquals(0, count(game.particles));
        tapStar(0, 0);
        tapStar(0, 0);
        assertEquals(2, game.cool.type);
        assertTrue(count(game.particles) > 0);
    }

    @Test
    public void endOfMovesSweepsOneStarPerTickThenAddsTheBonusOnce() {
        // Popping the two 4s of column 2 scores 20, empties that column, and leaves six stars with
        // no touching pair of one colour.
        continueWith(0, 0, "31", "234", "124");
        tapStar(0, 2);
        tapStar(0, 2);
        assertTrue(game.isSameClear);
        assertEquals(6, game.blocksRemaining);
        // After 0.31 s one star is swept, and the bonus stands at 2000 − 1 × 1 × 20.
        device.waitFor(0.31f);
        assertEquals(1, game.destroyedBlock);
        assertEquals(1980, game.bonus);
        assertEquals(20, game.score);
        // By 1.56 s all six are gone, so 2000 − 36 × 20 = 1280, which is added to the score once.
        device.waitFor(1.25f);
        assertEquals(6, game.destroyedBlock);
        assertEquals(2000 - 6 * 6 * 20, game.bonus);
        assertEquals(20 + 1280, game.score);
        device.waitFor(1);
        assertEquals(1300, game.score);
    }

    @Test
    public void stageClearStartsTheNextStageAfterThreeSeconds() {
        continueWith(0, 0, "1111111111");
        tapStar(0, 0);
        tapStar(0, 0);
        // The board is empty: no move is left, and the whole bonus counts.
        assertEquals(500 + 2000, game.score);
        assertTrue(game.isStageClear);
        // The next stage begins between 2.9 and 3.1 s after the clear.
        device.waitFor(2.9f);
        assertEquals(0, game.stage);
        device.waitFor(0.2f);
        assertEquals(1, game.stage);
        assertEquals(3000, game.target);
        assertEquals(GameScreen.STATE_READY, game.state);
        assertEquals(100, count(Arrays.stream(game.world.stars).flatMap(Arrays::stream).toArray()));
        assertEquals("score submitted: 2500", lastSubmitted());
    }

    @Test
    public void stageTargetsAgreeFromStageEightOn() {
        continueWith(7, 17000, "1111111111");
        assertEquals(17000, game.target);
        tapStar(0, 0);
        tapStar(0, 0);
        device.waitFor(3.1f);
        assertEquals(8, game.stage);
        assertEquals(20000, game.target);
        // Back saves stage 8, and continuing it must reach the same target that advancing did.
        device.back();
        device.tapWorld(5, 5.3f);
        assertEquals(8, ((GameScreen) device.screen()).stage);
        assertEquals(20000, ((GameScreen) device.screen()).target);
    }

    @Test
    public void gameOverClearsTheSavedGameAndReturnsToTheMenu() {
        continueWith(0, 0, CHECKERED);
        // With 20 stars left the bonus shows 0, where 2000 − 20 × 20 × 20 would be negative.
        device.waitFor(3.5f);
        assertEquals(20, game.destroyedBlock);
        assertEquals(0, game.bonus);
        assertTrue(game.isGameOver);
        assertFalse(Settings.isStarsSave);
        assertEquals("score submitted: 0", lastSubmitted());
        device.waitFor(5);
        assertTrue(device.screen() instanceof MenuScreen);
    }

    @Test
    public void backIsIgnoredWhenNoMoveIsLeft() {
        continueWith(0, 0, CHECKERED);
        device.back();
        assertTrue(device.screen() instanceof GameScreen);
        assertFalse(device.game.isFinishing());
    }

    @Test
    public void backSavesTheGameAndReturnsToTheMenu() {
        // Row 1 is 11 over row 0's 2233, and popping the two 1s adds 20 to make 4020.
        continueWith(2, 4000, "11", "2233");
        tapStar(1, 0);
        tapStar(1, 0);
        // A marker value: back must rewrite Settings.stars from the board, leaving 0 here.
        Settings.stars[1][0] = 9;
        device.back();
        assertTrue(device.screen() instanceof MenuScreen);
        assertFalse(device.game.isFinishing());
        assertEquals(4020, Settings.lastStageScore);
        assertEquals(0, Settings.stars[1][0]);
        assertEquals(2, Settings.stars[0][0]);
        assertEquals("score submitted: 4020", lastSubmitted());
    }

    @Test
    public void soundToggleWorksInTheGame() {
        continueWith(0, 0, "11");
        // World point (9.5, 14.5) is the sound toggle here, as on the menu.
        device.tapWorld(9.5f, 14.5f);
        assertFalse(Settings.soundEnabled);
    }

    @Test
    public void highScoreSoundAndSavedGameOutliveARestart() {
        device.tapWorld(9.5f, 14.5f);
        continueWith(0, 0, "3", "11", "22");
        // Popping the two 2s scores 20 and drops column 0's 1, 3 and column 1's 1 by one row.
        tapStar(0, 0);
        tapStar(0, 0);
        device.back();
        // A new process starts with the defaults.
        Settings.highScore = 0;
        Settings.soundEnabled = true;
        Settings.isStarsSave = false;
        // The restart must read all three values back from the preferences.
        device.restart();
        assertEquals(20, Settings.highScore);
        assertFalse(Settings.soundEnabled);
        device.tapWorld(5, 5.3f);
        game = (GameScreen) device.screen();
        assertEquals("1100000000", row(0));
        assertEquals("3000000000", row(1));
    }
}
