/*
 * Runs 300 ms after applyLevel succeeds: fades in the temperature and voltage labels and makes
 * them visible, undoing the INVISIBLE state bind set so they appear after the level text.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ShowTemperatureVoltageTask implements Runnable {
    final BatteryPanel owner;

    ShowTemperatureVoltageTask(BatteryPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeAlpha(owner.context, owner.temperatureText, true);
        owner.temperatureText.setVisibility(View.VISIBLE);
        ViewAnimator.fadeAlpha(owner.context, owner.voltageText, true);
        owner.voltageText.setVisibility(View.VISIBLE);
    }
}
