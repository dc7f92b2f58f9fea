/*
 * Dismisses the cache result panel when it is tapped, fading it out so it ends GONE. It reaches
 * the panel through the CacheCleanListener that attached it.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CacheResultListener implements View.OnClickListener {
	final CacheCleanListener parentListener;

	CacheResultListener(CacheCleanListener cacheCleanListener) {
		this.parentListener = cacheCleanListener;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimator.fadeWithEndVisibility(this.parentListener.activity.context, this.parentListener.activity.cacheResultLayout, false, View.GONE);
	}
}
