/*
 * Handles the clear-cache button. It hides any open result panel, gets a message from
 * AppCleanHelper.freeStorage, shows it in the cache result panel and fades that panel in, then
 * shows the interstitial ad if one has loaded.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CacheCleanListener implements View.OnClickListener {
	final CleanUpActivity activity;

	CacheCleanListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CleanUpActivity.hideResultLayouts(this.activity);

		String message = AppCleanHelper.freeStorage(this.activity.getApplicationContext());
		// A message starting with "0" is shown as "all done", and any other message follows the
		// cleared-cache label. freeStorage must return a non-empty string, because charAt(0)
		// throws on an empty one.
		if (String.valueOf(message.charAt(0)).equals("0")) {
			this.activity.cacheResultText.setText(this.activity.getString(R.string.all_done));
		} else {
			this.activity.cacheResultText.setText(this.activity.getString(R.string.cleared_cache) + ": " + message);
		}

		// Tapping the shown panel fades it out again through CacheResultListener.
		this.activity.cacheResultLayout.setOnClickListener(new CacheResultListener(this));

		ViewAnimator.fadeWithEndVisibility(this.activity.context, this.activity.cacheResultLayout, true, View.GONE);

		if (this.activity.interstitialAd.isLoaded()) {
			this.activity.interstitialAd.show();
		}

	}
}
