/*
 * Sends a click on any view to the dialog's onBackPressed, so tapping that view acts like pressing
 * the back key.
 */
package com.lorvono.master.antivirus.dialogs;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final CriticalPermissionsDialog dialog;

    BackClickListener(CriticalPermissionsDialog criticalPermissionsDialog) {
        this.dialog = criticalPermissionsDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onBackPressed();
    }
}
