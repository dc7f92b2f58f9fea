/*
 * Handles the Cancel button of the root-uninstall confirmation by closing the dialog and showing a
 * long cancel toast, using the context held by the UninstallListener.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;

final class CancelListener implements DialogInterface.OnClickListener
{
    final UninstallListener parent;

    CancelListener(UninstallListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        Toast.makeText(parent.context, parent.context.getString(R.string.cancel), Toast.LENGTH_LONG).show();
    }
}
