/*
 * Opens the system power usage summary from BatteryPanel's stats button, but only after
 * resolveActivity finds a handler, so devices without that screen do nothing instead of throwing
 * ActivityNotFoundException.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenPowerUsageListener implements View.OnClickListener {
    final BatteryPanel owner;
    final Context context;

    OpenPowerUsageListener(BatteryPanel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (context.getPackageManager().resolveActivity(intent, 0) != null)
            context.startActivity(intent);
    }
}
