/*
 * Hub screen with two buttons: one opens the auto clean-up settings and the other opens the
 * scheduler manager. Both listeners launch through the stored context and forward the incoming
 * color extra. The title view gets a click animation, and the status bar color is set on each
 * resume.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

public class AutoCleanersActivity extends Activity {
	/**
	 * Assigned before the listeners are created, because they start activities through it.
	 */
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_actions);

		context = this;

		findViewById(R.id.btnStartAutoCleanUpActivity).setOnClickListener(
				new OpenAutoCleanUpListener(this));
		findViewById(R.id.btnStartSchedulersActivity).setOnClickListener(
				new OpenSchedulerListener(this));
		ViewAnimator.setClickAndAnimate(getBaseContext(),
				findViewById(R.id.reLaTitle), this);
	}

	@Override
	protected void onResume() {
		ViewAnimator.setStatusBarColor(this,
				getResources().getColor(R.color.indigo_purple_primary));
		super.onResume();
	}
}
