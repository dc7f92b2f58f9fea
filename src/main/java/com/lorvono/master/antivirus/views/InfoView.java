/*
 * Draws a round progress indicator: an outer grey disc, a white inner disc over it, and a grey pie
 * wedge from the top sized by setProgress. applyLayout must be called once the view has a height.
 * It sizes every rect from getHeight, forces the width to match the height and sets the colours.
 * Until then the rects are empty and the paints keep their defaults.
 */
package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.DensityUtils;

/**
 * Simple and pretty view to indicate progress.
 */
public class InfoView extends View {

	private Context context;

	// paints
	private Paint progressPaint = new Paint();
	private Paint innerPaint = new Paint();
	private Paint outerPaint = new Paint();

	// rects
	private RectF boundsRect = new RectF(2, 2, 2, 2);
	private RectF ringRect = new RectF(2, 2, 2, 2);
	private RectF innerRect = new RectF(2, 2, 2, 2);
	private RectF progressRect = new RectF(2, 2, 2, 2);

	private int sweepAngle = 0;
	private int strokeWidth = 8;

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public InfoView(Context context) {
		super(context);
		this.context = context;
	}

	public final void applyLayout() {
		// The ring is 4dp thick, and the wedge sits a further 3dp inside the white disc.
		strokeWidth = (int) DensityUtils.dpToPx(context, 4);
		int dif = (int) DensityUtils.dpToPx(context, 3);
		int size = getHeight();
		boundsRect.set(0, 0, size, size);
		innerRect.set(strokeWidth, strokeWidth, size - strokeWidth, size
				- strokeWidth);
		// Although ringRect is inset by only half a stroke, the white inner disc covers its
		// middle, which leaves a ring strokeWidth wide.
		ringRect.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2,
				size - strokeWidth / 2);
		progressRect.set(strokeWidth + dif, strokeWidth + dif, size
				- strokeWidth - dif, size - strokeWidth - dif);
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Makes the view square by copying the height into the width.
		lp.width = getHeight();
		setLayoutParams(lp);

		progressPaint.setAntiAlias(true);
		outerPaint.setAntiAlias(true);
		innerPaint.setAntiAlias(true);

		progressPaint.setColor(context.getResources().getColor(
				R.color.grey_light));
		outerPaint.setColor(context.getResources().getColor(R.color.bg_grey));
		innerPaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn in order, so each shape covers the one before it.
		canvas.drawArc(ringRect, 0, 360, true, outerPaint);
		canvas.drawArc(innerRect, 0, 360, true, innerPaint);
		// -90 degrees starts the wedge at twelve o'clock and sweeps clockwise.
		canvas.drawArc(progressRect, -90, sweepAngle, true, progressPaint);
	}

	public final void setProgress(int progress) {
		// Progress 0 to 100 maps to degrees, e.g. 50 gives 180. The result is cut to an int.
		sweepAngle = (int) (3.6 * progress);
		invalidate();
	}

}
