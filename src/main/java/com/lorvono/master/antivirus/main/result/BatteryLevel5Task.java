/*
 * Step posted 600 ms into BatteryPanel.bind for levels above 5: sets ic_battery_1, then applyLevel
 * shows the real level if it is at most 20; otherwise the label reads "5%".
 */
package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.R;

final class BatteryLevel5Task implements Runnable {
    final BatteryPanel owner;
    final int level;
    final int status;

    BatteryLevel5Task(BatteryPanel owner, int level, int status) {
        this.owner = owner;
        this.level = level;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.batteryIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_battery_1));
        if (!owner.applyLevel(level, status, 20))
            owner.stateText.setText("5%");
    }
}
