/*
 * Creates a home-screen shortcut from the settings screen. A click passes this object, as its own
 * Runnable, to PermissionUtils.checkPermissionOrRun together with the install-shortcut permission,
 * and run() does the shortcut creation.
 */
package com.lorvono.master.antivirus.main;

import android.view.View;

import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.PermissionUtils;

final class ShortcutClickListener implements View.OnClickListener, Runnable {
    final UserSettingsActivity activity;

    ShortcutClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionUtils.checkPermissionOrRun(activity.context, "com.android.launcher.permission.INSTALL_SHORTCUT", this);
    }

    @Override
    public final void run() {
        DensityUtils.createShortcut(activity.context);
    }
}
