/*
 * Dialog button handler that does nothing but dismiss the dialog it was clicked in.
 */
package com.lorvono.master.antivirus.utils;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
