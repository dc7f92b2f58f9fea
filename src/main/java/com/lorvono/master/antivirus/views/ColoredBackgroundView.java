package com.lorvono.master.antivirus.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

/**
 * Extended view for animated colorized background
 */
public class ColoredBackgroundView extends View {

	/** Current color of the background element */
	private Paint paint = new Paint();
	private Context context;

	public ColoredBackgroundView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only this constructor sets a stroke style and a starting colour. The XML constructor keeps
	 * the default Paint.
	 */
	public ColoredBackgroundView(final Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setARGB(255, 206, 0, 15);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if(paint != null) {
			final int currentColor = paint.getColor();
			setBackgroundColor(currentColor);
			super.onDraw(canvas);
		}
	}

	/**
	 * Set the colour of the view and of the status bar based on the specified value and maximum.
	 * @param value  Current value.
	 * @param maxValue Maximum value.
	 */
	public final void setColorForPercent(int value, int maxValue) {
		// A value above the maximum raises the maximum, so the ratio never exceeds 1.
		if(maxValue < value){
			maxValue = value;
		}

		// scale the value relative to the maximum
		if(maxValue != 0 && maxValue <= 95){
			// This maps the value against max + 5, e.g. value 45 with max 45 gives 45 * 100 / 50 =
			// 90. Maxima above 95 are left unscaled.
			value = (int) (value * (100.0 / (maxValue + 5)));
		}

		int red;
		int green;
		int blue;
		// There are three bands, split at 33 and 66. Value 0 gives (244,67,54), 33 gives
		// (255,193,7), 66 gives (76,125,120), and blue is clamped to 255 above that.
		if(value < 33){
			red = (int) (value * 0.34) + 244;
			green = (int) (value * 3.93) + 67;
			blue = 54 - (int) (value * 1.46);
		}else if(value < 66){
			red = 255 - (int) ((value - 33) * 5.59);
			green = 193 - (int) ((value - 33) * 0.56);
			blue = (int) ((value - 33) * 2.28) + 7;
		}else{
			red = 76 - (int) ((value - 66) * 1.34);
			green = 125 - (int) ((value - 66) * 0.46);
			blue = Math.min((int) ((value - 66) * 5.09) + 120, 255);
		}

		paint.setARGB(255, red, green, blue);
		// The context must be an Activity, or this cast throws ClassCastException.
		ViewAnimator.setStatusBarColor((Activity)context, paint.getColor());

		invalidate();
	}

	/** Get the current colour of the view */
	public final int getColor(){
		return paint.getColor();
	}

}
