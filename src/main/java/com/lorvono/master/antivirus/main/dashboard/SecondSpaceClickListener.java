/*
 * A click on the second storage ring reads storage figures from StorageUtils, fades the ring, and
 * fills the result overlay as panel 1. SpaceInfoClickListener does exactly the same for the first
 * ring.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.view.View;

import com.lorvono.master.antivirus.main.result.CleanResult;
import com.lorvono.master.antivirus.main.result.ResultPanels;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class SecondSpaceClickListener implements View.OnClickListener {
    final DashboardController dashboard;

    SecondSpaceClickListener(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        // The snapshot is taken at the moment of the click, so the panel shows current values
        // rather than those from the last refresh.
        CleanResult result = StorageUtils.getStorageInfo();
        ViewAnimator.fadeAlpha(dashboard.context, dashboard.secondSpaceView, true);
        ResultPanels.updatePanel(dashboard.context, dashboard.resultScreen, 1, result);
    }
}
