/*
 * Fades the tapped recommend button and shows a LikeDialog built on MainActivity's context. The
 * dialog's left icon is the launcher icon chosen for this package's category, and it is applied
 * only after the dialog has been shown.
 */
package com.lorvono.master.antivirus.main;

import android.view.View;
import android.view.Window;

import com.lorvono.master.antivirus.dialogs.LikeDialog;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class RecommendClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecommendClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(this.activity.context, v, true);
        LikeDialog ld = new LikeDialog(this.activity.context);
        ld.show();
        ld.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, AppUtils.getLauncherIcon(AppUtils.getPackageCategory(this.activity.context)));
    }
}
