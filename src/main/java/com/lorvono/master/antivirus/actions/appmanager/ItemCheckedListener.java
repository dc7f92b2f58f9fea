/*
 * Keeps the adapter's selectedPackages in step with one row's checkbox. Checking adds the package
 * once and enables both header buttons; unchecking removes it and disables them when nothing is
 * left. The group position is fixed at construction, so it must still index the same app when the
 * listener fires.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AppListAdapter adapter;
    final int position;

    ItemCheckedListener(final AppListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton check, final boolean isChecked) {
        final AppInfo app = adapter.getApp(position);
        app.setChecked(isChecked);
        final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (isChecked) {
            // The contains check stops duplicates when getGroupView restores an already-selected
            // row by calling setChecked(true).
            if (!adapter.selectedPackages.contains(app.getPackageName())) {
                adapter.selectedPackages.add(app.getPackageName());
            }
            adapter.stopAllButton.setEnabled(true);
            adapter.deleteAllButton.setEnabled(true);
        } else {
            adapter.selectedPackages.remove(app.getPackageName());
            if (adapter.selectedPackages.isEmpty()) {
                adapter.stopAllButton.setEnabled(false);
                adapter.deleteAllButton.setEnabled(false);
            }
        }

        // Header layout params are reset to full width and wrap content after every change.
        adapter.header.setLayoutParams(headerParams);
    }
}
