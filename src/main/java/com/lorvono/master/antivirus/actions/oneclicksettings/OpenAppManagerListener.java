/*
 * Starts AppManagerActivity from the clean-up settings screen in whitelist mode and forwards the
 * color extra this screen was started with, or 0 when it is absent. After launching, it calls
 * ViewAnimator.fadeVisible on the title view with false.
 */
package com.lorvono.master.antivirus.actions.oneclicksettings;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class OpenAppManagerListener implements View.OnClickListener {
    final OneClickCleanUpSettingsActivity activity;

    OpenAppManagerListener(OneClickCleanUpSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent manager = new Intent(activity.context, AppManagerActivity.class);
        manager.putExtra("com.lorvono.master.antivirus.color",
                activity.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
        manager.putExtra("whitelist", true);
        activity.context.startActivity(manager);
        ViewAnimator.fadeVisible(activity.context, activity.findViewById(R.id.tvTitle), false);
    }
}
