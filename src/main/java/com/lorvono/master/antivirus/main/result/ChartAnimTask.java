/*
 * Runs 200 ms after ResultPanels builds the free-space panel. It starts the total-space slide,
 * fills a round chart for each storage area whose total is nonzero, hides any area whose total is
 * zero, and queues BarAnimTask 600 ms later. Sizes and percentages are fixed when the task is
 * built, while chart heights, label text and the view tag are read when it runs.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.views.RoundInfoView;

/** Fills in the round charts and starts the used-space bar animation. */
final class ChartAnimTask implements Runnable {
    final View usedSpaceView;
    final TranslateAnimation totalSpaceAnim;
    final double externalTotalSpace;
    final RoundInfoView infoViewExternal;
    /**
     * Free share of the external total in percent; it is NaN or infinite when that total is 0, and
     * run skips that case.
     */
    final double externalPercent;
    final TextView externalSpaceText;
    /**
     * ResultPanels passes its free-space label here, so the percentage is appended to the free
     * text.
     */
    final TextView externalSpaceSize;
    final LinearLayout externalSpaceLayout;
    final double internalTotalSpace;
    final RoundInfoView infoViewInternal;
    final double internalPercent;
    final TextView internalSpaceText;
    final TextView internalSpaceFree;
    final LinearLayout internalSpaceLayout;
    final View totalUsedSpaceBackground;
    /**
     * Free and total sizes in whole megabytes over both areas; BarAnimTask uses only their ratio.
     */
    final double totalFreeSpace;
    final double totalSpaceD;
    final TextView totalFreeSpaceText;
    final Context context;

    ChartAnimTask(View usedSpaceView, TranslateAnimation totalSpaceAnim, double externalTotalSpace,
                  RoundInfoView infoViewExternal, double externalPercent,
                  TextView externalSpaceText, TextView externalSpaceSize,
                  LinearLayout externalSpaceLayout, double internalTotalSpace,
                  RoundInfoView infoViewInternal, double internalPercent,
                  TextView internalSpaceText, TextView internalSpaceFree,
                  LinearLayout internalSpaceLayout, View totalUsedSpaceBackground,
                  double totalFreeSpace, double totalSpaceD, TextView totalFreeSpaceText,
                  Context context) {
        this.usedSpaceView = usedSpaceView;
        this.totalSpaceAnim = totalSpaceAnim;
        this.externalTotalSpace = externalTotalSpace;
        this.infoViewExternal = infoViewExternal;
        this.externalPercent = externalPercent;
        this.externalSpaceText = externalSpaceText;
        this.externalSpaceSize = externalSpaceSize;
        this.externalSpaceLayout = externalSpaceLayout;
        this.internalTotalSpace = internalTotalSpace;
        this.infoViewInternal = infoViewInternal;
        this.internalPercent = internalPercent;
        this.internalSpaceText = internalSpaceText;
        this.internalSpaceFree = internalSpaceFree;
        this.internalSpaceLayout = internalSpaceLayout;
        this.totalUsedSpaceBackground = totalUsedSpaceBackground;
        this.totalFreeSpace = totalFreeSpace;
        this.totalSpaceD = totalSpaceD;
        this.totalFreeSpaceText = totalFreeSpaceText;
        this.context = context;
    }

    @Override
    public void run() {
        // Any tag on the used-space view suppresses the slide built by
        // ViewAnimator.slideOutOfView.
        if (usedSpaceView.getTag() == null) usedSpaceView.startAnimation(totalSpaceAnim);
        if (externalTotalSpace != 0) {
            // The chart's height is read here, after the post delay; a view that has not been laid
            // out yet reports 0.
            infoViewExternal.configure(infoViewExternal.getHeight(), 0, 360);
            // The free percent becomes a used percent after truncation: 37.9 gives 37, so the
            // chart is set to 63.
            infoViewExternal.updateValue(100 - (int) externalPercent, externalSpaceText, null);
            infoViewExternal.applyColors();
            // Appends to the text that ResultPanels set just before posting this task, so each
            // showResult call adds one suffix such as " (37%)".
            externalSpaceSize.setText(externalSpaceSize.getText() + " (" + ((int) externalPercent) + "%)");
            infoViewExternal.setVisibility(View.VISIBLE);
            externalSpaceLayout.setVisibility(View.VISIBLE);
        } else {
            externalSpaceLayout.setVisibility(View.GONE);
        }
        if (internalTotalSpace != 0) {
            infoViewInternal.configure(infoViewInternal.getHeight(), 0, 360);
            // Same truncation as the external chart, but here the view is shown before its value
            // is set.
            int percent = (int) internalPercent;
            infoViewInternal.setVisibility(View.VISIBLE);
            infoViewInternal.updateValue(100 - percent, internalSpaceText, null);
            infoViewInternal.applyColors();
            internalSpaceFree.setText(internalSpaceFree.getText() + " (" + percent + "%)");
            internalSpaceLayout.setVisibility(View.VISIBLE);
        } else {
            internalSpaceLayout.setVisibility(View.GONE);
        }
        // Posted on a new Handler, so the bar moves only after both charts are filled.
        new Handler().postDelayed(new BarAnimTask(this), 600);
    }
}
