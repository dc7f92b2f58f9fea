/*
 * Handles taps on the main screen's info button. It fades the tapped view through ViewAnimator,
 * then opens the about dialog for the owning MainActivity.
 */
package com.lorvono.master.antivirus.main;

import android.view.View;

import com.lorvono.master.antivirus.dialogs.AboutDialogHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class InfoClickListener implements View.OnClickListener {
    final MainActivity activity;

    InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(activity.context, v, true);
        AboutDialogHelper.showAboutDialog(activity);
    }
}
