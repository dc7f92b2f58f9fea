/*
 * Dialog with three tappable rows, each wired to a listener in this package: one opens a web page,
 * one opens the app's store listing and one shares a store link. The title is the app name for the
 * package category, shown beside the launcher icon.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppUtils;

public final class LikeDialog extends Dialog {
    Context context;
    private TextView facebookView;
    private TextView rateUsView;
    private TextView recommendView;

    public LikeDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // This field is stored first because the three listeners read it when they are clicked.
        this.context = getContext();
        final int category = AppUtils.getPackageCategory(this.context);
        super.onCreate(savedInstanceState);
        // The left-icon feature must be requested before setContentView, and its drawable can only
        // be set once the feature exists.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setCanceledOnTouchOutside(true);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_2);
        setContentView(R.layout.dialog_like);
        setTitle(AppUtils.getAppName(this.context, category));
        this.facebookView = (TextView) findViewById(R.id.tvFacebook);
        this.rateUsView = (TextView) findViewById(R.id.tvRateUs);
        this.recommendView = (Button) findViewById(R.id.tvRecommend);
        this.facebookView.setOnClickListener(new FacebookClickListener(this));
        this.rateUsView.setOnClickListener(new RateUsClickListener(this));
        this.recommendView.setOnClickListener(new RecommendClickListener(this));
    }
}
