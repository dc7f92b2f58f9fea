/*
 * Start action of the info screen. It hides the info panel, the storage picker, the size spinner
 * and the find button, then starts the scan.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import com.lorvono.master.antivirus.R;

final class HideInfoClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    HideInfoClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.findViewById(R.id.infoView).setVisibility(View.GONE);
        activity.findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
        activity.sizeSpinner.setVisibility(View.GONE);
        activity.findButton.setVisibility(View.GONE);
        activity.startScan();
    }
}
