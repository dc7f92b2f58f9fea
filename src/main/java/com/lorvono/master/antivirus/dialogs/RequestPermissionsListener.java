/*
 * Requests the runtime permissions collected in PermissionUtils.pendingPermissions, then dismisses
 * the PermissionDialog.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lorvono.master.antivirus.utils.PermissionUtils;

final class RequestPermissionsListener implements View.OnClickListener {
    final PermissionDialog dg;

    RequestPermissionsListener(PermissionDialog dg) {
        this.dg = dg;
    }

    @Override
    public final void onClick(View view) {

        if (PermissionUtils.pendingPermissions != null) {
            // The array is sized to the collection, so toArray fills it in place. The dialog's
            // context must be an Activity for the cast below. The result comes back to that
            // Activity's onRequestPermissionsResult with request code 22.
            final String[] permissions = new String[PermissionUtils.pendingPermissions.size()];
            PermissionUtils.pendingPermissions.toArray(permissions);
            Log.d("%%%", "asking now= " + permissions);
            ((Activity) this.dg.context).requestPermissions(permissions, 22);
        } else {
            Log.d("%%%", "asking .. no. is null");
        }
        // The dialog is dismissed in both branches, so a null list simply closes it.
        this.dg.dismiss();
    }
}
