/*
 * Untitled pop-up dialog with four action buttons for one junk file: select same files, select
 * same folder, open with and delete. The buttons are looked up in onCreate. That is why
 * JunkFileAdapter.showFileMenu shows the dialog first and attaches the click listeners through the
 * getters afterwards.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lorvono.master.antivirus.R;

public final class FileActionDialog extends Dialog {
    private Button sameFilesButton;
    private Button folderButton;
    private Button openWithButton;
    private Button deleteButton;

    public FileActionDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_file_finder_pop_up);
        // Touching outside the dialog closes it, just like the cancel calls the action listeners
        // make after they act.
        this.setCanceledOnTouchOutside(true);

        sameFilesButton = (Button) this.findViewById(R.id.btnCheckSameFiles);
        folderButton = (Button) this.findViewById(R.id.btnCheckAllFilesFromThisFolder);
        openWithButton = (Button) this.findViewById(R.id.btnOpenWith);
        deleteButton = (Button) this.findViewById(R.id.btnDeleteThisFile);
    }

    /**
     * Each getter returns null until the dialog has been shown once, because the fields are only
     * set in onCreate.
     */
    public final Button getSameFilesButton() {
        return sameFilesButton;
    }

    public final Button getFolderButton(){
        return folderButton;
    }

    public final Button getOpenWithButton() {
        return openWithButton;
    }

    public final Button getDeleteButton() {
        return deleteButton;
    }
}
