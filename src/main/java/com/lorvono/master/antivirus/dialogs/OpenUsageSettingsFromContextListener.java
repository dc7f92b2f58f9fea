/*
 * Opens the system usage-access settings screen from the dialog's own getContext(), then dismisses
 * the dialog. It is used for the PermissionDialog step that hides the permissions row.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.Intent;
import android.view.View;

final class OpenUsageSettingsFromContextListener implements View.OnClickListener {

    final PermissionDialog dg;

    OpenUsageSettingsFromContextListener(PermissionDialog dg) {
        this.dg = dg;
    }

    @Override
    public final void onClick(View view) {
        this.dg.getContext().startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dg.dismiss();
    }
}
