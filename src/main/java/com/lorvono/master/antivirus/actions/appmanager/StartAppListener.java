/*
 * Fades the tapped button, then asks AppActions.launchApp to start the package named by the
 * AppInfo, using the stored context.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class StartAppListener implements View.OnClickListener
{
    final Context context;
    final AppInfo appEntry;

    StartAppListener(Context context, AppInfo appEntry)
    {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public final void onClick(View view)
    {
        ViewAnimator.fadeAlpha(context,view,true);
        AppActions.launchApp(context, appEntry.getPackageName());
    }
}
