/*
 * Runs ResultPanels.showResult later; updatePanel posts it 500 ms ahead so the new panel is built
 * after the old one has started sliding out. It holds the layout, mode, data and panel views
 * captured when it was posted and passes them on unchanged.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Swaps the result panel contents after the previous panel has slid out. */
final class PanelUpdateTask implements Runnable {
    final Context context;
    final RelativeLayout layout;
    final int mode;
    final CleanResult data;
    final LinearLayout oneTouchPanel;
    final LinearLayout oneTouchCopy;
    final LinearLayout spacePanel;
    final LinearLayout batteryPanel;
    final LinearLayout ramPanel;

    PanelUpdateTask(Context context, RelativeLayout layout, int mode, CleanResult data,
                    LinearLayout oneTouchPanel, LinearLayout oneTouchCopy,
                    LinearLayout spacePanel, LinearLayout batteryPanel, LinearLayout ramPanel) {
        this.context = context;
        this.layout = layout;
        this.mode = mode;
        this.data = data;
        this.oneTouchPanel = oneTouchPanel;
        this.oneTouchCopy = oneTouchCopy;
        this.spacePanel = spacePanel;
        this.batteryPanel = batteryPanel;
        this.ramPanel = ramPanel;
    }

    @Override
    public void run() {
        // Uses the captured mode, so a later updatePanel call made before this runs does not
        // change which panel appears.
        ResultPanels.showResult(context, layout, mode, data, oneTouchPanel, oneTouchCopy,
                spacePanel, batteryPanel, ramPanel);
    }
}
