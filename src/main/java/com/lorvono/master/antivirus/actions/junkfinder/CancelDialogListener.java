/*
 * Negative button of the critical-files warning built by DeleteClickListener. Its handler is
 * empty, so choosing cancel only closes the dialog and deletes nothing.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDialogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
