/*
 * Closes the dashboard's result overlay: it sets the static back-press stage in MainActivity back
 * to 0, fades the close button and slides the overlay out. The "back_pressed_close_result" event
 * in DashboardController slides out the same overlay.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.view.View;

import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CloseResultListener implements View.OnClickListener {
    final DashboardController dashboard;

    CloseResultListener(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.backPressStage = 0;
        ViewAnimator.fadeAlpha(dashboard.context, v, true);
        ViewAnimator.slideOut(dashboard.context, dashboard.resultScreen);
    }
}
