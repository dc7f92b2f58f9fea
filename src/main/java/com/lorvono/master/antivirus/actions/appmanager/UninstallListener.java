/*
 * Handles the uninstall button. After fading it, the handler either asks for confirmation before a
 * root uninstall or starts the ordinary uninstall, and then schedules a delayed follow-up for the
 * package.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.DialogFactory;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class UninstallListener implements View.OnClickListener
{
    final Context context;
    final AppInfo appEntry;
    final ImageButton uninstallButton;

    UninstallListener(Context context, AppInfo appEntry, ImageButton uninstallButton)
    {
        this.context = context;
        this.appEntry = appEntry;
        this.uninstallButton = uninstallButton;
    }
    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View view)
    {
        ViewAnimator.fadeAlpha(context,view,true);
        // The root path needs both a rooted device and isSkipScan true. In every other case,
        // including a rooted device with isSkipScan false, uninstallPackage runs at once with no
        // dialog.
        if (DensityUtils.isRooted(context) && appEntry.isSkipScan())
        {
            if(appEntry.isSkipScan())
            {
                AlertDialog.Builder builder = DialogFactory.createAlertDialog(
                        context,
                        context.getString(R.string.caution),
                        context.getString(R.string.do_you_really_want_to_delete_root)
                );
                // Delete leads to UninstallConfirmListener and Cancel to CancelListener. Both are
                // given this listener to reach the context, the app and the button.
                builder.setPositiveButton(
                        context.getString(R.string.delete),
                        new UninstallConfirmListener(this)
                );
                builder.setNegativeButton(context.getString(R.string.cancel),new CancelListener(this));
                builder.create();
                builder.show();
            }
        }
        else
        {
            AppActions.uninstallPackage(context, appEntry.getPackageName());
        }
        // This runs on both paths right after the dialog is shown or the uninstall is requested,
        // so it does not wait for the user's choice in the dialog.
        AppCleanHelper.scheduleDelayedAction(appEntry.getPackageName(), context, appEntry);
    }
}
