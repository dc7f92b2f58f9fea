/*
 * Positive button of the critical-files warning. It carries the clicked view over from
 * DeleteClickListener and runs the same deletion the direct path runs.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.DialogInterface;
import android.view.View;

final class ProceedDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    final View view;

    ProceedDeleteListener(DeleteClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        JunkFinderActivity.deleteCheckedFiles(parent.activity, view);
    }
}
