/*
 * Click handler bound to one app: it plays the fadeAlpha animation on the tapped view, then asks
 * AppActions to launch the captured package. Context and ApplicationInfo are fixed at
 * construction.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lorvono.master.antivirus.actions.appmanager.AppActions;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class LaunchAppClickListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;

    LaunchAppClickListener(Context context, ApplicationInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        AppActions.launchApp(context, appInfo.packageName);
    }
}
