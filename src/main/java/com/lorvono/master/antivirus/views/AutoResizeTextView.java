package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 * If the text size equals the minimum text size and still does not
 * fit, append with an ellipsis.
 */
public class AutoResizeTextView extends TextView {

	/** Whether the text size has to be recalculated on the next layout pass */
	private boolean mNeedsResize = false;

	/** Text size that is set after resize */
	private float mTextSize = 0;

	/** Text view minimum size */
	private float mMinTextSize = 8.0f;

	/** Text view line spacing multiplier */
	private float mSpacingMult = 1.0f;

	/** Text view additional line spacing */
	private float mSpacingAdd = 0.0f;

	/** Whether to append an ellipsis when the text does not fit at the minimum size */
	private boolean mAddEllipsis = true;

	/** Text size that is set from code. This acts as a starting point for resizing */
	private float mMaxTextSize = getTextSize();

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// Any text change forces a new fit on the next layout pass, starting again from the size
		// set from code.
		mNeedsResize = true;
		// Go back to the text size set from code before resizing again
		if (mMaxTextSize > 0) {
			// This calls super so that mMaxTextSize, which the overrides below overwrite, stays as
			// the starting point.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
			mTextSize = mMaxTextSize;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			mNeedsResize = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTextSize(final float size) {
		super.setTextSize(size);
		// getTextSize() is in pixels, so mMaxTextSize is stored in px whatever unit the caller
		// used.
		mMaxTextSize = getTextSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTextSize(final int unit, final float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLineSpacing(final float add, final float mult) {
		super.setLineSpacing(add, mult);
		this.mSpacingMult = mult;
		this.mSpacingAdd = add;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		if (changed || mNeedsResize) {
			// The limits exclude compound padding, i.e. padding plus any compound drawables.
			final int widthLimit = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
			final int heightLimit = bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop();
			final CharSequence text = getText();
			// Do not resize if the view does not have dimensions or there is no text
			if (text != null && text.length() != 0 && heightLimit > 0 && widthLimit > 0 && mMaxTextSize != 0) {
				final TextPaint textPaint = getPaint();
				textPaint.getTextSize();
				// start with the smaller of the max size and the last resized size
				float targetTextSize = mTextSize > 0 ? Math.min(mMaxTextSize, mTextSize) : mMaxTextSize;
				int textHeight;
				// Reduce the text size until it fits or the minimum size is reached
				while (true) {
					textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					final TextPaint testPaint = new TextPaint(textPaint);
					testPaint.setTextSize(targetTextSize);
					textHeight = new StaticLayout(text, testPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL,
							mSpacingMult, mSpacingAdd, true).getHeight();
					// The loop stops once the text fits or the size can go no lower than the
					// minimum.
					if (textHeight <= heightLimit || !(targetTextSize > mMinTextSize)) {
						break;
					}
					// The size steps down by 2px and is clamped to the minimum, e.g. max 15 and
					// min 8 give 15, 13, 11, 9, 8.
					targetTextSize = Math.max(targetTextSize - 2.0f, mMinTextSize);
				}

				if (mAddEllipsis && targetTextSize == mMinTextSize && textHeight > heightLimit) {
					// The text is larger than we can fit, let's cut it and append ... to the end.
					textPaint.setTextSize(targetTextSize);
					final StaticLayout layout = new StaticLayout(text, new TextPaint(textPaint), widthLimit,
							Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
					if (layout.getLineCount() > 0) {
						// The line found at heightLimit is the one cut off, so the last kept line
						// is the one before it. A result of -1 means not even the first line fits.
						final int lastLine = layout.getLineForVertical(heightLimit) - 1;
						if (lastLine < 0) {
							// setText re-enters onTextChanged, which resets the size and sets
							// mNeedsResize. The fitted size and the flag reset below must come
							// after it.
							setText("");
						} else {
							final int start = layout.getLineStart(lastLine);
							int end = layout.getLineEnd(lastLine);
							float lineWidth = layout.getLineWidth(lastLine);
							final float ellipsisWidth = textPaint.measureText("...");
							// Remove characters until the last line and the ellipsis fit
							while (widthLimit < lineWidth + ellipsisWidth) {
								end--;
								lineWidth = textPaint.measureText(text.subSequence(start, end + 1).toString());
							}
							setText(text.subSequence(0, end < 0 ? 0 : end) + "...");
						}
					}
				}
				// This uses super so that mMaxTextSize is kept and later fits still start from the
				// full size.
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
				setLineSpacing(mSpacingAdd, mSpacingMult);
				mNeedsResize = false;
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

}
