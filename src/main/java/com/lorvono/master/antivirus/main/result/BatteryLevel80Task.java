/*
 * Last step, posted 1000 ms into BatteryPanel.bind for levels above 80: sets ic_battery_5 and
 * calls applyLevel with limit 110, which every level from 81 to 100 passes, so the real level is
 * shown.
 */
package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.R;

final class BatteryLevel80Task implements Runnable {
    final BatteryPanel owner;
    final int level;
    final int status;

    BatteryLevel80Task(BatteryPanel owner, int level, int status) {
        this.owner = owner;
        this.level = level;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.batteryIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_battery_5));
        if (!owner.applyLevel(level, status, 110))
            owner.stateText.setText("80%");
    }
}
