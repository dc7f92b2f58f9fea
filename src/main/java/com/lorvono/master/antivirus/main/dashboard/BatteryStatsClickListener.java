/*
 * On click, fades the tapped button and fills the dashboard's result overlay with panel 3, passing
 * null because that panel is given no data here.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.main.result.ResultPanels;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class BatteryStatsClickListener implements View.OnClickListener {
    final DashboardController dashboard;
    final Context context;

    BatteryStatsClickListener(DashboardController dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        // Unlike the launch listeners, this stays on the dashboard and reuses its result screen,
        // which CloseResultListener slides away again.
        ResultPanels.updatePanel(context, dashboard.resultScreen, 3, null);
    }
}
