/*
 * Closes the disable-instead dialog without disabling anything, so the package stays as it was.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    final UninstallConfirmListener parent;

    DismissListener(UninstallConfirmListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
