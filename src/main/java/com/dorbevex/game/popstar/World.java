package com.dorbevex.game.popstar;

import java.util.Random;

/** The 10 by 10 board: stars[row][col], row 0 at the bottom, star (r, c) resting at (c + 0.5, r + 0.5). */
public class World {
    static final float STAR_SPEED = 12;

    public final Star[][] stars = new Star[10][10];
    // The size of the selected group, or 0.
    public int same;
    final Random random = new Random();

    /** Deals a random board, or restores the saved one while there is one. */
    public World() {
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                int color = Settings.isStarsSave ? Settings.stars[row][col] : random.nextInt(5) + 1;
                if (color != 0)
                    stars[row][col] = new Star(color, col + 0.5f, row + 0.5f);
            }
        }
    }

    /**
     * Removes the star at row, col if it is selected: the stars above it fall one row, and when
     * its column is left empty, the columns to its right close one column to the left.
     */
    public void destroyStar(int row, int col) {
        if (stars[row][col] == null || stars[row][col].state != Star.STATE_SELECTED)
            return;
        for (int r = row; r < 9; r++)
            stars[r][col] = stars[r + 1][col];
        stars[9][col] = null;
        // Stars rest on the bottom row, so a column is empty when its bottom cell is.
        if (stars[0][col] == null) {
            for (int r = 0; r < 10; r++) {
                for (int c = col; c < 9; c++)
                    stars[r][c] = stars[r][c + 1];
                stars[r][9] = null;
            }
        }
    }

    /** Moves each star toward its cell, its bounds with it. */
    public void update(float deltaTime) {
        float step = STAR_SPEED * deltaTime;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                Star star = stars[row][col];
                if (star != null) {
                    star.position.set(approach(star.position.x, col + 0.5f, step),
                            approach(star.position.y, row + 0.5f, step));
                    star.bounds.lowerLeft.set(star.position.x - 0.5f, star.position.y - 0.5f);
                }
            }
        }
    }

    private static float approach(float from, float to, float step) {
        return Math.abs(to - from) <= step ? to : from + Math.signum(to - from) * step;
    }
}
