/*
 * Checkbox listener that refreshes the activity's list whenever the box is toggled, in either
 * direction, without looking at its new state.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.CompoundButton;

final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFinderActivity activity;
    ToggleCheckListener(JunkFinderActivity junkFinderActivity) {
        activity = junkFinderActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.refreshList();
    }
}
