/*
 * Passes a tap on a details row's disable/enable control to AppCleanHelper.disableAppWithWarning,
 * along with the adapter's activity, the row's AppInfo and the tapped TextView.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.utils.AppCleanHelper;

final class DisableAppClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final AppInfo app;
    final TextView button;

    DisableAppClickListener(final AppListAdapter adapter, final AppInfo app, final TextView button) {
        this.adapter = adapter;
        this.app = app;
        this.button = button;
    }

    @Override
    public final void onClick(final View v) {
        AppCleanHelper.disableAppWithWarning(adapter.activity, app, button);
    }
}
