package com.dorbevex.game.popstar;

import com.openfeint.api.resource.Score;

public class OpenFeintFeature {
    /** Hands the score to the leaderboard service. */
    public static void submitScore(int score) {
        new Score(score).submit();
    }
}
