package com.lorvono.master.antivirus.main.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;

public final class AllDoneToggle {

    /** Switches between the "all done" placeholder and the detailed result panel. */
    public static void setAllDoneVisible(RelativeLayout layout, boolean allDone) {
        LinearLayout allDonePanel = (LinearLayout) layout.findViewById(R.id.liLaAllDone);
        RelativeLayout infoOneTouch = (RelativeLayout) layout.findViewById(R.id.reLaResultInfoOneTouchDetails);
        if (allDone) { // Show the "All Done" thing.
            allDonePanel.setVisibility(View.VISIBLE);
            infoOneTouch.setVisibility(View.GONE);
        } else { // Style "normal" result.
            allDonePanel.setVisibility(View.GONE);
            infoOneTouch.setVisibility(View.VISIBLE);
        }
    }
}
