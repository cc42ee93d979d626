/*
 * Mirrors the app's private settings preferences in static fields. load reads them all and must
 * run first, since every write uses the preferences object it stores. save writes the sound flag
 * and the high score, while saveGameData and clearGameData write or reset the saved stage, score
 * and board and keep the statics in step.
 */
package com.dorbevex.game.popstar;

import android.content.Context;
import android.content.SharedPreferences;

/** The sound setting, the high score and the saved game, kept in the app's preferences. */
public class Settings {
    public static boolean soundEnabled = true;
    public static int highScore;
    public static boolean isStarsSave;
    public static int lastStage;
    public static int lastStageScore;
    // The saved board, stars[row][col], as colours with 0 for an empty cell.
    public static int[][] stars = new int[10][10];
    static SharedPreferences preferences;

    public static void load(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        soundEnabled = preferences.getBoolean("soundEnabled", true);
        highScore = preferences.getInt("highScore", 0);
        isStarsSave = preferences.getBoolean("isStarsSave", false);
        lastStage = preferences.getInt("lastStage", 0);
        lastStageScore = preferences.getInt("lastStageScore", 0);
        // The board is stored as 100 digits, row by row.
        String board = preferences.getString("stars", "");
        // Cell i holds row i / 10, column i % 10, so the 24th digit, i = 23, is row 2, column 3.
        // When no board is stored, every cell reads 0.
        for (int i = 0; i < 100; i++)
            stars[i / 10][i % 10] = board.isEmpty() ? 0 : board.charAt(i) - '0';
    }

    public static void save() {
        preferences.edit().putBoolean("soundEnabled", soundEnabled)
                .putInt("highScore", highScore).commit();
    }

    public static void saveGameData() {
        isStarsSave = true;
        StringBuilder board = new StringBuilder();
        // Each colour from 0 to 5 is one digit, so 100 cells give 100 digits, row 0 first.
        for (int[] row : stars)
            for (int color : row)
                board.append(color);
        preferences.edit().putBoolean("isStarsSave", true).putInt("lastStage", lastStage)
                .putInt("lastStageScore", lastStageScore).putString("stars", board.toString())
                .commit();
    }

    public static void clearGameData() {
        isStarsSave = false;
        lastStage = 0;
        lastStageScore = 0;
        preferences.edit().putBoolean("isStarsSave", false).putInt("lastStage", 0)
                .putInt("lastStageScore", 0).remove("stars").commit();
    }
}
