/*
 * Starts the one-tap boost from the one-click button. It records the running process names, fades
 * the button and slides out the woosh image. It then queues WooshResultTask on the dashboard
 * handler for 3000 ms later, where the actual cleaning happens.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.view.MotionEvent;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

final class WooshTouchListener implements View.OnTouchListener {
    final DashboardController dashboard;

    WooshTouchListener(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dashboard.context.getSystemService("activity");
        // The process list is taken now and handed to the result task, so the cleanup works on
        // what was running at the touch.
        ArrayList<String> apps = AppCleanHelper.getRunningProcessNames(dashboard.context);
        ViewAnimator.fadeAlpha(dashboard.context, v, true);
        View wooshView = dashboard.rootView.findViewById(R.id.ivWoosh);
        wooshView.setVisibility(View.VISIBLE);
        ViewAnimator.slideOutBoost(dashboard.context, wooshView);
        dashboard.handler.postDelayed(new WooshResultTask(this, apps), 3000);
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // sees it.
        return false;
    }
}
