/*
 * Untitled dialog that previews a CleanResult as a CardPreviewView and offers to share it. The
 * card needs the measured size of the reLaDia container. It is therefore built in
 * onWindowFocusChanged rather than onCreate, once layout has given that view a width and height.
 * The same ShareClickListener is set on both the card and the Share button.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.result.CleanResult;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.views.CardPreviewView;

public final class ShareAchievementDialog extends Dialog {
    CardPreviewView shareView;
    private Context context;
    private int mode = 0;
    private CleanResult achievement;
    private TextView titleView;
    private UsageStats achievementSource = null;

    public ShareAchievementDialog(Context context, CleanResult achievement) {
        super(context);
        this.context = context;
        // Mode 6 is passed to the card and selects the share title in onWindowFocusChanged.
        this.mode = 6;
        this.achievement = achievement;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_achievement);
        setCanceledOnTouchOutside(true);
        setTitle(R.string.app_name);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Context ct = this.context;
        this.titleView = (TextView) findViewById(R.id.tvTitleView);
        Button bt = (Button) findViewById(R.id.btnShare);
        ((LinearLayout) findViewById(R.id.liLaSharePicAndTv)).removeView(this.shareView);
        this.shareView = new CardPreviewView(ct, findViewById(R.id.reLaDia).getHeight(), this.mode, findViewById(R.id.reLaDia).getWidth(), this.achievement);
        ((LinearLayout) findViewById(R.id.liLaSharePicAndTv)).addView(this.shareView);
        if (this.mode == 5) {
            this.titleView.setText(ct.getString(R.string.brag_about_it));
        } else if (this.mode == 6) {
            this.titleView.setText(ct.getString(R.string.share));
        } else {
            this.titleView.setText(ct.getString(R.string.congratulations));
        }
        ShareClickListener listener = new ShareClickListener(this, ct);
        bt.setOnClickListener(listener);
        this.shareView.setOnClickListener(listener);
    }
}
