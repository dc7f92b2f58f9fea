/*
 * Cancels the dialog when its button is pressed, whatever button index arrives.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.DialogInterface;

final class CancelClickListener implements  DialogInterface.OnClickListener {


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
