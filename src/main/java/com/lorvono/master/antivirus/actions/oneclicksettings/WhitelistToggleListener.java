/*
 * Toggles one package's keep flag in the adapter's checkedStates, swaps the button icon to match
 * and marks the adapter changed so the settings screen rewrites the whitelist on pause.
 */
package com.lorvono.master.antivirus.actions.oneclicksettings;

import android.view.View;
import android.widget.ImageView;

final class WhitelistToggleListener implements View.OnClickListener {
    final WhitelistAdapter adapter;
    final String packageName;
    final ImageView icon;

    WhitelistToggleListener(WhitelistAdapter adapter, String packageName, ImageView icon) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // A state exists here because getView stores one before creating this listener; unboxing a
        // missing entry would throw.
        if (adapter.checkedStates.get(packageName)) {
            adapter.checkedStates.put(packageName, false);
            adapter.setCheckIcon(icon, false);
        } else {
            adapter.checkedStates.put(packageName, true);
            adapter.setCheckIcon(icon, true);
        }

        adapter.changed = true;
    }
}
