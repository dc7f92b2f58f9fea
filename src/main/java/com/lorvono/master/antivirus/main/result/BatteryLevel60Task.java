/*
 * Step posted 850 ms into BatteryPanel.bind for levels above 60: sets ic_battery_4, then
 * applyLevel shows the real level if it is at most 80, exactly 80 included; otherwise the label
 * reads "60%".
 */
package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.R;

final class BatteryLevel60Task implements Runnable {
    final BatteryPanel owner;
    final int level;
    final int status;

    BatteryLevel60Task(BatteryPanel owner, int level, int status) {
        this.owner = owner;
        this.level = level;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.batteryIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_battery_4));
        if (!owner.applyLevel(level, status, 80))
            owner.stateText.setText("60%");
    }
}
