// Stand-in for the leaderboard service's dashboard: it only logs that it was asked to open.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
    public static void open() {
        Log.i("OpenFeint", "dashboard opened");
    }
}
