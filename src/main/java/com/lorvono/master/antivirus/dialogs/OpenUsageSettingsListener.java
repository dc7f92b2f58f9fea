/*
 * Does the same as the getContext() variant, but starts the usage-access screen from the context
 * given to the PermissionDialog constructor, then dismisses the dialog.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.Intent;
import android.view.View;

final class OpenUsageSettingsListener implements View.OnClickListener {
    final PermissionDialog dg;

    OpenUsageSettingsListener(PermissionDialog dg) {
        this.dg = dg;
    }

    @Override
    public final void onClick(View view) {
        this.dg.context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        this.dg.dismiss();
    }
}
