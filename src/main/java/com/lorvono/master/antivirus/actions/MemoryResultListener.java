/*
 * Dismisses the end-apps result panel when it is tapped, fading it out so it ends GONE. It reaches
 * the panel through the MemoryCleanListener that attached it.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class MemoryResultListener implements View.OnClickListener {
	final MemoryCleanListener parentListener;

	MemoryResultListener(MemoryCleanListener memoryCleanListener) {
		this.parentListener = memoryCleanListener;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimator.fadeWithEndVisibility(this.parentListener.activity.context, this.parentListener.activity.endAppsResultLayout, false, View.GONE);
	}
}
