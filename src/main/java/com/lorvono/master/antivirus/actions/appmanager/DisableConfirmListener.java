/*
 * Positive button of the dialog shown after a root uninstall fails. It asks AppCleanHelper to
 * disable the package, then checks the package state again and reports the result in a long toast.
 * The context and app come from the UninstallListener two levels up, through parent.parent.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;

import java.io.IOException;

final class DisableConfirmListener implements DialogInterface.OnClickListener
{
    final UninstallConfirmListener parent;

    DisableConfirmListener(UninstallConfirmListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        try
        {
            AppCleanHelper.setPackageDisabled(parent.parent.appEntry.getPackageName(), true);
            // Success is judged by reading the disabled state again, not by the call above
            // returning. A call that completes without changing the state still shows
            // could_not_disable.
            if(AppCleanHelper.isAppDisabled(parent.parent.context, parent.parent.appEntry.getPackageName()))
                Toast.makeText(parent.parent.context, parent.parent.context.getString(R.string.done), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(parent.parent.context, parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            // I/O and interruption failures both show the same toast as a failed state check, and
            // their stack traces are printed.
            Toast.makeText(parent.parent.context, parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            Toast.makeText(parent.parent.context, parent.parent.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
