package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CloseRamPanelListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout panel;
    final LinearLayout list;
    final RelativeLayout footer;

    CloseRamPanelListener(Context context, RelativeLayout panel, LinearLayout list, RelativeLayout footer) {
        this.context = context;
        this.panel = panel;
        this.list = list;
        this.footer = footer;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        ViewAnimator.fadeVisible(context, panel.findViewById(R.id.vBlackRam), false);
        ViewAnimator.fadeVisible(context, panel.findViewById(R.id.btnClose), true);
        ViewAnimator.slideInFromBottom(context, list);
        ViewAnimator.slideOutFromBottom(context, footer);
    }
}
