/*
 * Confirm handler for the disable dialog. It disables the package through
 * AppCleanHelper.setPackageDisabled, then turns the disable label into an enable label with a
 * check icon. If the call throws IOException or InterruptedException, the label stays as it was
 * and a long toast shows the exception.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppInfo;

import java.io.IOException;

final class DisableProceedListener implements DialogInterface.OnClickListener {

    final AppInfo appInfo;
    final Context context;
    final int iconSize;
    final TextView disable;

    DisableProceedListener(AppInfo appInfo, Context context, int iconSize, TextView disable) {
        this.appInfo = appInfo;
        this.context = context;
        this.iconSize = iconSize;
        this.disable = disable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            AppCleanHelper.setPackageDisabled(appInfo.getPackageName(), true);
            Drawable dr = context.getResources().getDrawable(R.drawable.ic_check);
            // setCompoundDrawables draws a drawable only within the bounds set on it, so iconSize
            // is applied first to give a square icon.
            dr.setBounds(0, 0, iconSize, iconSize);
            disable.setCompoundDrawables(dr, null, null, null);
            disable.setText(context.getResources().getString(R.string.enable_this_app));
        } catch (IOException ex_io) {
            ex_io.printStackTrace();
            Toast.makeText(context, "exit code err = " + ex_io, Toast.LENGTH_LONG).show();
        } catch (InterruptedException ex_io) {
            ex_io.printStackTrace();
            Toast.makeText(context, "exit code err = " + ex_io, Toast.LENGTH_LONG).show();
        }
    }
}
