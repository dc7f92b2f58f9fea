/*
 * Reacts to the root checkbox in UserSettingsActivity. On a rooted device it stores the new state,
 * first requesting root access when the box is switched on. On any other device it forces the box
 * back off.
 */
package com.lorvono.master.antivirus.main;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.DensityUtils;

final class RootCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingsActivity activity;

    RootCheckListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
        if (DensityUtils.isDeviceRooted()) {
            if (isChecked) {
                DensityUtils.requestRootAccess(activity.context);
            }
            DensityUtils.setRootEnabled(activity.context, isChecked);
            return;
        }
        if (isChecked) {
            Toast.makeText(activity.context, activity.context.getString(R.string.not_rooted), Toast.LENGTH_LONG).show();
        }
        // Unchecking fires this listener again with isChecked false, which takes this same path
        // without a toast. The box is already off at that point, so no further callback follows.
        activity.rootCheckBox.setChecked(false);
    }
}
