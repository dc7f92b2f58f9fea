/*
 * Flips one app's whitelist membership from its details row. It updates the AppInfo flag, adds or
 * removes the package in the adapter's shared whitelist list, and swaps the button's label and
 * icon to show the opposite action, matching the setup in getChildView. The whole list is then
 * saved with AppSettings.saveWhitelist on every click.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class WhitelistToggleListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final AppInfo app;
    final TextView button;

    WhitelistToggleListener(final AppListAdapter adapter, final AppInfo app, final TextView button) {
        this.adapter = adapter;
        this.app = app;
        this.button = button;
    }

    @Override
    public final void onClick(final View v) {
        // Computed once per click and used for whichever icon the branch below picks.
        final int dp32 = (int) DensityUtils.dpToPx(adapter.activity, 32);

        if (this.app.isWhitelisted()) {
            // Remove the app from the whitelist
            ViewAnimator.fadeAlpha(adapter.activity, v, true);
            this.app.setWhitelisted(false);
            // List.remove(Object) removes only the first matching entry.
            adapter.whitelist.remove(this.app.getPackageName());
            button.setText(adapter.activity.getString(R.string.add_to_whitelist));

            Drawable d = adapter.activity.getResources().getDrawable(R.drawable.ic_whitelist_add);
            // The bounds must be set before setCompoundDrawables, which draws the drawable using
            // its existing bounds.
            d.setBounds(0, 0, dp32, dp32); // left, top, right, bottom

            button.setCompoundDrawables(d, null, null, null);
        } else {
            ViewAnimator.fadeAlpha(adapter.activity, v, true);
            this.app.setWhitelisted(true);
            // The package is appended to the same list the adapter and the activity's
            // savedPackages refer to, so the change is visible to later whitelist actions.
            adapter.whitelist.add(this.app.getPackageName());
            button.setText(adapter.activity.getString(R.string.remove_from_whitelist));

            Drawable d = adapter.activity.getResources().getDrawable(R.drawable.ic_whitelist_remove);
            d.setBounds(0, 0, dp32, dp32); // left, top, right, bottom

            button.setCompoundDrawables(d, null, null, null);
        }

        // We save the whitelist modifications
        AppSettings.saveWhitelist(adapter.whitelist, adapter.activity);
    }
}
