/*
 * Opens a share-achievement dialog built from the captured CleanResult each time the one-touch
 * arrow button is tapped; ResultPanels attaches this listener in mode 0.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.dialogs.ShareAchievementDialog;

/** Opens the share-achievement dialog for the result data. */
final class ResultDialogClickListener implements View.OnClickListener {
    final Context context;
    final CleanResult data;

    ResultDialogClickListener(Context context, CleanResult data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        new ShareAchievementDialog(context, data).show();
    }
}
