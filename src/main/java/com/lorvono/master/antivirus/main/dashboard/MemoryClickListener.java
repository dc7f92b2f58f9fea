/*
 * A tap on the memory ring fades the ring and fills the result overlay as panel 4. The panel gets
 * the running-app list that AppCleanHelper returns at that moment, gathered on the click's thread.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.view.View;

import com.lorvono.master.antivirus.main.result.ResultPanels;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class MemoryClickListener implements View.OnClickListener {
    final DashboardController dashboard;

    MemoryClickListener(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(dashboard.context, dashboard.oneClickRing, true);
        ResultPanels.updatePanel(dashboard.context, dashboard.resultScreen, 4, AppCleanHelper.getRunningAppInfos(dashboard.context));
    }
}
