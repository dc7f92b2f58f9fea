/*
 * Shows the text as a long toast when run. As a Runnable it can be posted to the main thread from
 * other threads, because a toast needs a looper thread.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final String text;
    final Context context;

    ToastRunnable(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
