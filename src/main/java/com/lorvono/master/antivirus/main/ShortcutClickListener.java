package com.lorvono.master.antivirus.main;

import android.view.View;

import com.lorvono.master.antivirus.utils.DensityUtils;

final class ShortcutClickListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ShortcutClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DensityUtils.createShortcut(activity.context);
    }
}
