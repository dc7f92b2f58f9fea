/*
 * Builds an AlertDialog.Builder with the title and message already set. createAlertDialog and
 * createDialog pass straight through to createBuilder, so the caller still adds buttons and calls
 * show.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogFactory {

    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public static AlertDialog.Builder createAlertDialog(Context context, String title, String message) {
        return createBuilder(context, title, message);
    }

    public static AlertDialog.Builder createDialog(Context context, String title, String message) {
        return createBuilder(context, title, message);
    }
}
