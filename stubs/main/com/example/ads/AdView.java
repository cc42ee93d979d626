// Stand-in for an ad banner: a blank grey bar.
package com.example.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }
}
