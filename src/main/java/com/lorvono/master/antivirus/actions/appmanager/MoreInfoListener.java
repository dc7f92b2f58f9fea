/*
 * Fades the tapped button, then opens the settings screen for the app's package through
 * AppActions.openAppSettings, using the context captured when the detail view was bound.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class MoreInfoListener implements View.OnClickListener
{
    final Context context;
    final AppInfo appEntry;

    MoreInfoListener(Context context, AppInfo appEntry)
    {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public final void onClick(View view)
    {
        ViewAnimator.fadeAlpha(context,view,true);
        AppActions.openAppSettings(context, appEntry.getPackageName());
    }
}
