// Stand-in for the leaderboard service's score: it only logs the score that it is given.
package com.openfeint.api.resource;

import android.util.Log;

public class Score {
    final long score;

    public Score(long score) {
        this.score = score;
    }

    public void submit() {
        Log.i("OpenFeint", "score submitted: " + score);
    }
}
