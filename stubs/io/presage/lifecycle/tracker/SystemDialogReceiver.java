// Stand-in for the Presage ad SDK's SystemDialogReceiver (io.presage.lifecycle.tracker): receives
// ACTION_CLOSE_SYSTEM_DIALOGS for an ActivityTrigger and does nothing with it.
package io.presage.lifecycle.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SystemDialogReceiver extends BroadcastReceiver {

    final ActivityTrigger owner;

    SystemDialogReceiver(final ActivityTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
