/*
 * Delete button of the root-uninstall confirmation. It tries a root uninstall and, on success,
 * marks the app entry and its button with new icons; on failure it opens a second dialog offering
 * to disable the app instead.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.DialogFactory;

final class UninstallConfirmListener implements DialogInterface.OnClickListener
{
    final UninstallListener parent;

    UninstallConfirmListener(UninstallListener parent)
    {
        this.parent = parent;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (AppActions.uninstallAsRoot(parent.context, parent.appEntry.getPackageName()))
        {
            // The AppInfo icon is replaced, so later readers such as the critical-permissions
            // dialog show the close icon. The row's uninstall button switches to a check mark.
            parent.appEntry.setIcon(parent.context.getResources().getDrawable(R.drawable.ic_close));
            parent.uninstallButton.setImageDrawable(parent.context.getResources().getDrawable(R.drawable.ic_check));
        }
        else
        {
            AlertDialog.Builder builder2 = DialogFactory.createAlertDialog(
                    parent.context,
                    parent.context.getString(R.string.caution),
                    parent.context.getString(R.string.could_not_delete_disabled_instead)
            );
            // Both buttons receive this listener, so DisableConfirmListener can reach the context
            // and app through parent.parent.
            builder2.setPositiveButton(parent.context.getString(R.string.disable_this_app),new DisableConfirmListener(this));
            builder2.setNegativeButton(parent.context.getString(R.string.cancel), new DismissListener(this));
            builder2.create();
            builder2.show();
        }
    }
}
