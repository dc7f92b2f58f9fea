/*
 * Clean-up screen with four actions: clearing cache, ending background apps, finding junk files
 * and opening the auto-start manager. onCreate looks up the views, attaches one listener object
 * per button, each holding this activity, and shows the running process count. The listeners write
 * straight into the package-private result layouts and texts. The cache and memory listeners call
 * hideResultLayouts first, so only their own panel stays visible. An interstitial ad is created
 * and loaded here, and the listeners show it when it is ready.
 */
package com.lorvono.master.antivirus.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CleanUpActivity extends Activity {

	private TextView cleanCacheButton;
	private TextView endAppsButton;
	private TextView junkFilesButton;
	private TextView autoStartButton;
	private TextView historyResultText;

	LinearLayout cacheResultLayout;
	LinearLayout endAppsResultLayout;
	LinearLayout historyResultLayout;

	TextView cacheResultText;
	TextView endAppsResultText;
	TextView backgroundProcessText;

	InterstitialAd interstitialAd;

	Context context;

	// 隐藏所有当前可见的结果区域
	static void hideResultLayouts(CleanUpActivity activity) {
		if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator.fadeWithEndVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
		}

		if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator.fadeWithEndVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
		}

		if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator.fadeWithEndVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_up);

		// Stored as a field because the listeners pass activity.context to ViewAnimator.
		this.context = this;

		cleanCacheButton = (TextView) findViewById(R.id.btnCleanCache);
		endAppsButton = (TextView) findViewById(R.id.btnEndApps);
		junkFilesButton = (TextView) findViewById(R.id.btnFindJunkFiles);
		autoStartButton = (TextView) findViewById(R.id.btnAutoStartManager);

		cacheResultText = (TextView) findViewById(R.id.tvResultCache);
		historyResultText = (TextView) findViewById(R.id.tvResultHistory);
		endAppsResultText = (TextView) findViewById(R.id.tvResultEndApps);

		cacheResultLayout = (LinearLayout) findViewById(R.id.liLaResultCache);
		historyResultLayout = (LinearLayout) findViewById(R.id.liLaResultHistory);
		endAppsResultLayout = (LinearLayout) findViewById(R.id.liLaResultEndApps);

		cleanCacheButton.setOnClickListener(new CacheCleanListener(this));

		endAppsButton.setOnClickListener(new MemoryCleanListener(this));

		junkFilesButton.setOnClickListener(new JunkFinderListener(this));

		autoStartButton.setOnClickListener(new AutoStartListener(this));

		backgroundProcessText = (TextView) findViewById(R.id.tvRunningBackgroundProcesses);
		// The count is read once here and refreshed by MemoryCleanListener after it ends
		// processes.
		backgroundProcessText.setText(getString(R.string.running_background_processes) + ": " + AppCleanHelper.getRunningProcessCount(getBaseContext()));

		ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);
		
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		// Later taps on the cache and junk buttons check isLoaded again before showing the ad.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		
	}

	@Override
	protected void onResume() {
		// Set on every resume, so the colour is applied again when the user comes back from
		// another screen.
		ViewAnimator.setStatusBarColor(this, getResources().getColor(R.color.amber_purple_dark));
		super.onResume();
	}
}
