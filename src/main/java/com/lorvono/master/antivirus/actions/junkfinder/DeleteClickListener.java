/*
 * Entry point for deleting the checked files. If the activity reports any critical files, a
 * caution dialog is shown first: proceed runs the deletion and cancel does nothing. Otherwise the
 * files are deleted at once. Both paths end in JunkFinderActivity.deleteCheckedFiles with the
 * clicked view.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.app.AlertDialog;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.DialogFactory;

final class DeleteClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    DeleteClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (JunkFinderActivity.getCriticalFiles(activity).size() > 0) {
            AlertDialog.Builder builder = DialogFactory.createBuilder(JunkFinderActivity.getContext(activity), JunkFinderActivity.getContext(activity).getString(R.string.caution), JunkFinderActivity.getContext(activity).getString(R.string.delete_critical_files));
            // The clicked view is handed to the proceed listener, so the deferred deletion
            // receives the same view as the direct path does.
            builder.setPositiveButton(JunkFinderActivity.getContext(activity).getString(R.string.proceed), new ProceedDeleteListener(this, view));
            builder.setNegativeButton(JunkFinderActivity.getContext(activity).getString(R.string.cancel), new CancelDialogListener(this));
            builder.show();
        } else {
            JunkFinderActivity.deleteCheckedFiles(activity, view);
        }
    }
}
