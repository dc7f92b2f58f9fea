/*
 * Runs one step of a RoundInfoView value animation. It shows the current value in the label, sets
 * the arc sweep, optionally recolours a background view, and then schedules the next step one unit
 * closer to the target. The delay between steps shrinks over time.
 */
package com.lorvono.master.antivirus.views;

import android.view.View;
import android.widget.TextView;

/**
 * Shows one step of the value animation of a RoundInfoView and schedules the next one.
 */
final class ValueStepRunnable implements Runnable{

    final int current;
    final int target;
    final TextView label;
    final View colorView;
    final RoundInfoView owner;

    ValueStepRunnable(RoundInfoView owner,int current,TextView label,View colorView,int target) {
        this.owner = owner;
        this.current = current;
        this.label = label;
        this.colorView = colorView;
        this.target = target;
    }

    @Override
    public final void run() {
        // A step only acts when owner.lastValue is within 1 of current, as it is for consecutive
        // steps. Otherwise it does nothing and schedules no further step.
        int diff = owner.lastValue - current;
        if (diff < 2 && diff > -2) {
            if (owner.celsius != 0) {
                label.setText((new StringBuilder()).append(current).append("\260C").toString());
            } else {
                if (label.getText() != (new StringBuilder()).append(current).append("%").toString())
                    label.setText((new StringBuilder()).append(current).append("%").toString());
            }

            int lastAngle = owner.arcSweep;
            // Example: current 50 with a 270-degree gauge gives an arc of 135 degrees.
            owner.arcSweep = current * owner.sweepAngle / 100;
            if (colorView != null)
                owner.applyColor(current, colorView);
            if (lastAngle != owner.arcSweep)
                owner.invalidate();

            // A logistic curve: at phase 0 the delay is 90 - 80 * 0.5 = 50 ms, and it falls toward
            // 10 ms as the phase grows by 0.02 each step.
            int delay = (int) (90D - 80D * (1.0D / (Math.pow(Math.E, -owner.animPhase) + 1.0D)));
            owner.animPhase = 0.02D + owner.animPhase;
            // animDelay only decreases. When the curve gives no smaller value, the step uses
            // animDelay - 1 instead.
            if (owner.animDelay > delay) {
                owner.animDelay = delay;
            } else {
                delay = owner.animDelay - 1;
            }
            if (current < target)
                owner.scheduleStep(label, current + 1, target, delay, colorView);
            else if (current > target)
                owner.scheduleStep(label, current - 1, target, delay, colorView);
            else
                owner.animPhase = 0.0D;
            // Recorded so the next step, one unit away, passes the check above.
            owner.lastValue = current;
        }
    }
}
