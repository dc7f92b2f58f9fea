/*
 * Runs the second, delayed stop round after boot. It calls AutoStartReceiver.stopStartupApps with
 * the same settings and list as the first round, then finishes the receiver's pending broadcast.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.content.Context;

import com.lorvono.master.antivirus.storage.AppSettings;

import java.util.ArrayList;

final class StartupCheckTask implements Runnable {
    final AutoStartReceiver receiver;
    final AppSettings settings;
    final Context context;
    final ArrayList<String> packageNames;

    StartupCheckTask(AutoStartReceiver receiver, AppSettings settings, Context context, ArrayList<String> packageNames) {
        this.receiver = receiver;
        this.settings = settings;
        this.context = context;
        this.packageNames = packageNames;
    }

    @Override
    public final void run() {
        AutoStartReceiver.stopStartupApps(this.settings, this.context, this.packageNames);
        // onReceive assigns pendingResult before posting this task, so the field is set by the
        // time this runs. Finishing it closes the broadcast's async window.
        receiver.pendingResult.finish();
    }
}
