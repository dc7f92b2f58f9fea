/*
 * Draws an arc gauge into an offscreen bitmap: a track arc over the gauge span, a value arc of
 * arcSweep degrees over it, and then a cleared inner disc so only a ring stays. The bitmap is then
 * copied to the screen. configure must run first, because it creates the bitmap and canvas; until
 * then onDraw draws nothing of its own. updateValue starts a step animation through
 * ValueStepRunnable, which reads and writes the package-private fields arcSweep, sweepAngle,
 * lastValue, animDelay, animPhase and celsius.
 */
package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.StorageUtils;

/**
 * Circular progress, Canvas based.
 */
public class RoundInfoView extends View {

	/**
	 * Context of the View
	 */
	private Context context;

	/**
	 * Paint for Progress
	 */
	private Paint arcPaint = new Paint();
	/**
	 * Paint for default color
	 */
	private Paint trackPaint = new Paint();
	private Paint auxPaint = new Paint();

	/**
	 * rectangles for the progress
	 */
	private RectF outerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F), innerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F);

	/**
	 * Bitmap and canvas for the progress
	 */
	private Bitmap bitmap;
	/**
	 * Offscreen canvas drawing into the bitmap; null until configure runs.
	 */
	private Canvas canvas;

	/**
	 * Its CLEAR mode erases pixels rather than painting them.
	 */
	private Paint clearPaint = new Paint();
	/**
	 * Sweep angle of the progress arc
	 */
	int arcSweep = 1;
	
	/**
	 * Angles are in degrees: startAngle is where the gauge begins, sweepAngle its full span, and
	 * arcSweep the filled part of it.
	 */
	private int startAngle = 1;
	int sweepAngle = 360;
	/**
	 * The value shown by the last animation step; each step checks it against its own value.
	 */
	int lastValue = 0;
	private float bitmapSize = 0.0F;
	private DisplayMetrics metrics = new DisplayMetrics();

	public int percent = 0;
	public int secondaryValue = 0;
	
	// Maximum used when colouring the background
	private int colorPercent = 0;
	/**
	 * Set by updateValue to the target, or to 1 when the target is not positive.
	 */
	private int maxValue = 0;
	private StringBuilder textBuffer;
	
	
	/* Guards against scheduling two steps at once */
	private boolean animating = false;

	/**
	 * Set when configure received a non-positive size and used 200 px.
	 */
	private boolean usingFallbackSize = false;
	/**
	 * When nonzero, the steps print a degree-Celsius suffix instead of "%". updateValue resets it
	 * to 0.
	 */
	int celsius = 0;

	public RoundInfoView(Context context, android.util.AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}

	public RoundInfoView(Context context) {
		super(context);
		this.context = context;
	}

	public final void configure(int size, int start, int sweep) {
		this.startAngle = start;
		this.sweepAngle = sweep;
		// Example: configure(0, 135, 270) builds a 200x200 px bitmap.
		if (size <= 0) {
			size = 200;
			usingFallbackSize = true;
		}
		// innerRect sits 1dp inside outerRect. The clear disc drawn on it erases everything inside
		// the ring, including the radius lines that drawArc with useCenter adds.
		float offset = DensityUtils.dpToPx(context, 12);
		float innerOffset = DensityUtils.dpToPx(
				context, 13);
		outerRect.set(offset, offset, size - offset, size - offset);
		innerRect.set(innerOffset, innerOffset, size - innerOffset, size - innerOffset);
		arcPaint = new Paint();
		arcPaint.setStyle(android.graphics.Paint.Style.STROKE);
		arcPaint.setStrokeWidth(DensityUtils.dpToPx(
				context, 10));
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(0xffffffff);
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(context.getResources().getColor(
				R.color.white_tt));
		trackPaint.setStrokeWidth(DensityUtils
				.dpToPx(context, 6));
		trackPaint.setStyle(android.graphics.Paint.Style.STROKE);
		clearPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
		clearPaint.setStyle(android.graphics.Paint.Style.FILL);
		clearPaint.setAntiAlias(true);
		clearPaint.setColor(0);
		clearPaint.setAlpha(255);
		clearPaint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.CLEAR));
		// A bitmap with an alpha channel lets the cleared pixels stay transparent when copied to
		// the screen.
		bitmap = Bitmap.createBitmap(size, size,
				android.graphics.Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		bitmapSize = size;
	}

	@Override
	protected void onDraw(Canvas screen) {
		if (canvas != null) {
			// Wipes the previous frame before redrawing.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.drawArc(outerRect, startAngle, sweepAngle, true, trackPaint);				
			// The value arc is skipped while arcSweep is 0 or negative.
			if (arcSweep > 0){
				canvas.drawArc(outerRect, startAngle, arcSweep, true, arcPaint);
			}
			canvas.drawArc(innerRect, 0, 360, true, clearPaint);
			// Copied unscaled at the top-left corner, so the bitmap size decides the drawn size.
			screen.drawBitmap(bitmap, 0, 0, arcPaint);
		}
		super.onDraw(screen);
	}

	int animDelay = 100;
	double animPhase = 0.0D;

	/**
	 * Animates from the value now in the label toward value. A three-character text such as "45%"
	 * starts the steps at 45, taken from its first two characters.
	 */
	public final void updateValue(int value, TextView textView, View v) {
		celsius = 0;

		if (value > 0) {
			maxValue = value;
		} else {
			maxValue = 1;
		}
		CharSequence charSequence = textView.getText();
		textBuffer = new StringBuilder(charSequence.length());
		textBuffer.append(charSequence);
		String string = textBuffer.toString();
		int val = 0;
		if (string.length() == 3) {
			val = Integer.parseInt(string.substring(0, 2));
		}else {
			if (string.length() == 4 && !string.contains("")) {
				val = Integer.parseInt(string.substring(0, 0));
			}
		}
		// The first step runs after 100 ms.
		scheduleStep(textView, val, value, 100, v);
		invalidate();
	}

	/**
	 * Posts one ValueStepRunnable after delay ms on a Handler tied to the calling thread's Looper,
	 * so it must be called from a thread that has a Looper.
	 */
	final void scheduleStep(TextView tv, int val, int target, int delay,
			View colorView) {
		if (!animating) {
			animating = true;
			new Handler().postDelayed(
					new ValueStepRunnable(this, val, tv, colorView, target), delay);
			animating = false;
		}
	}

	/**
	 * Formats the used and total byte counts through StorageUtils and writes them into the two
	 * labels.
	 */
	public static void setFormattedSizes(TextView tvUsed, TextView tvTotal,
			long sizeUsed, long sizeTotal) {
		StorageUtils.formatFileSize(sizeUsed);

		String strUsedSize = StorageUtils.formatFileSize(sizeUsed);
		String strTotalSize = StorageUtils.formatFileSize(sizeTotal);
		tvUsed.setText(strUsedSize);
		tvTotal.setText(strTotalSize);
	}

	/**
	 * A colorPercent of 90 or more scales val against 100; below that, val is scaled against
	 * colorPercent, e.g. 40 gives setColorForPercent(val, 40). v must be a ColoredBackgroundView
	 * or the cast throws.
	 */
	public final void applyColor(int val, View v) {
		int l = 90 - colorPercent;

		if (l <= 0) {
			((ColoredBackgroundView) v).setColorForPercent(val, 100);
		} else {
			((ColoredBackgroundView) v).setColorForPercent(val, colorPercent);
		}
	}

	public final void setColorPercent(int p) {
		colorPercent = p;
	}

	/**
	 * Sets the arc and track colours, then sets both this view and its parent to a width equal to
	 * this view's height. The parent must be a RelativeLayout, and the view should already be laid
	 * out.
	 */
	public final void applyColors() {

		arcPaint.setColor(getResources().getColor(R.color.sebi_red));
		trackPaint.setColor(getResources().getColor(R.color.bg_blue));

		final ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = getHeight();
		setLayoutParams(lp);

		final RelativeLayout rl = (RelativeLayout)getParent();
		ViewGroup.LayoutParams lp1 = rl.getLayoutParams();
		lp1.width = getHeight();
		rl.setLayoutParams(lp1);
	}
}
