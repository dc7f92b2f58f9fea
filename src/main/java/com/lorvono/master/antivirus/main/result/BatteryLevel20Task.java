/*
 * Step posted 700 ms into BatteryPanel.bind for levels above 20: sets ic_battery_2, then
 * applyLevel shows the real level if it is at most 50; level 70 returns false and the label reads
 * "20%".
 */
package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.R;

final class BatteryLevel20Task implements Runnable {
    final BatteryPanel owner;
    final int level;
    final int status;

    BatteryLevel20Task(BatteryPanel owner, int level, int status) {
        this.owner = owner;
        this.level = level;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.batteryIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_battery_2));
        if (!owner.applyLevel(level, status, 50))
            owner.stateText.setText("20%");
    }
}
