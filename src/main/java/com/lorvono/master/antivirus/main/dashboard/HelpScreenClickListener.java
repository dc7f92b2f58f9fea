/*
 * Dismisses the first-start help overlay by fading it out when the overlay or the optimize button
 * is clicked. The controller attaches one instance to both, and only on first start.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class HelpScreenClickListener implements View.OnClickListener {
    final DashboardController dashboard;
    final Context context;

    HelpScreenClickListener(DashboardController dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeVisible(context, dashboard.helpScreen, false);
    }
}
