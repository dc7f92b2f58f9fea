/*
 * Reveals five dashboard views in a staggered sequence by hiding them, then posting two tasks per
 * view at increasing delays.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class ViewRevealAnimator {
    /**
     * Delays in milliseconds, built by the static block. There are 13 entries, and revealViews
     * uses only the first five: 600, 720, 720, 850 and 850.
     */
    static int[] delays;
    /**
     * Read only while the static block builds the table, so changing it afterwards moves no delay.
     */
    static int baseDelay = 600;

    static int effectDelay;

    static {
        // Added to each view's delay for its effect task, so the five effect tasks run at 1450,
        // 1570, 1570, 1700 and 1700 ms.
        effectDelay = 850;
        delays = new int[]{baseDelay, baseDelay + 120,
                baseDelay + 120, baseDelay + 250,
                baseDelay + 250, baseDelay + 300,
                baseDelay + 350, baseDelay + 400,
                baseDelay + 400, baseDelay + 500,
                baseDelay + 600, baseDelay + 600,
                baseDelay + 700};
    }

    /**
     * views must have at least five entries. All five are hidden first, so each stays hidden until
     * its task runs. The Handler binds to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    public static void revealViews(Context context, View[] views) {
        for (int i = 0; i < 5; i++) {
            views[i].setVisibility(View.INVISIBLE);
        }
        Handler handler = new Handler();
        for (int j = 0; j < 5; j++) {
            Runnable showTask = new ShowViewTask(views, j, context);
            Runnable showEffectTask = new ShowViewEffectTask(views, j, context);
            handler.postDelayed(showTask, (long) delays[j]);
            handler.postDelayed(showEffectTask, (long) (delays[j] + effectDelay));
        }
    }
}
