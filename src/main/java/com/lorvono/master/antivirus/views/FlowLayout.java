/*
 * Arranges children left to right in rows, starting a new row when the next child would pass the
 * available width or the previous child set breakLine. onMeasure works out every child's position
 * and stores it in that child's LayoutParams. onLayout only places children at those stored
 * positions, so it depends on a measure pass having run first. Children must carry
 * FlowLayout.LayoutParams; the generate and check methods keep that so, and the casts in both
 * passes rely on it.
 */
package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

	/** Horizontal space between child views. */
	private int horizontalSpacing = 0;

	/** Vertical space between child views. */
	private int verticalSpacing = 1;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams lp) {
		return new LayoutParams(lp.width, lp.height);
	}

	public FlowLayout(final Context context) {
		super(context);
	}

	public FlowLayout(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Only the right padding is subtracted, because X positions already start at the left
		// padding.
		final int availableWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingRight();
		// With an UNSPECIFIED width no wrapping happens and all children stay on one row.
		final boolean widthLimited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

		int currentLatestPosY = getPaddingTop();
		int currentLatestPosX = getPaddingLeft();
		int currentItemRightMargin = 0;
		final int childCount = getChildCount();
		boolean lastItemShouldWrap = false;
		int currentRowMaxHeight = 0;
		int maxWidth = 0;
		for (int childIndex = 0; childIndex < childCount; ++childIndex) {
			View child = getChildAt(childIndex);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A negative horizontalMargin falls back to horizontalSpacing. The default margin of 1
			// is used as is.
			currentItemRightMargin = lp.horizontalMargin >= 0 ?
					lp.horizontalMargin : horizontalSpacing;
			// Example: availableWidth 300, X at 250 and a child 80 wide gives 330 > 300, so the
			// child moves to the start of a new row.
			if (widthLimited &&
					(lastItemShouldWrap || currentLatestPosX +
					child.getMeasuredWidth() > availableWidth)) {
				// The next row starts below the tallest child of the finished row plus
				// verticalSpacing.
				currentLatestPosY += verticalSpacing + currentRowMaxHeight;
				currentRowMaxHeight = 0;
				// The trailing margin after the row's last child is not counted in the row width.
				maxWidth = Math.max(maxWidth, currentLatestPosX - currentItemRightMargin);
				currentLatestPosX = getPaddingLeft();
			}
			lp.positionX  = currentLatestPosX;
			lp.positionY = currentLatestPosY;
			currentLatestPosX += child.getMeasuredWidth() + currentItemRightMargin;
			currentRowMaxHeight = Math.max(currentRowMaxHeight, child.getMeasuredHeight());
			// A child with breakLine set forces the child after it onto a new row.
			lastItemShouldWrap = lp.breakLine;
		}
		// Adds the height of the last row, which the loop never closes.
		currentLatestPosY += currentRowMaxHeight;
		maxWidth = Math.max(maxWidth, currentLatestPosX - currentItemRightMargin);
		final int wd = maxWidth + getPaddingRight();
		// resolveSize keeps the wanted size within what the parent's spec allows.
		setMeasuredDimension(resolveSize(wd, widthMeasureSpec), resolveSize(currentLatestPosY + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int childCount = getChildCount();
		for (int childIndex = 0; childIndex < childCount; ++childIndex) {
			View child = getChildAt(childIndex);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			child.layout(lp.positionX, lp.positionY, lp.positionX + child.getMeasuredWidth(), lp.positionY + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
		boolean moreDrawingPending = super.drawChild(canvas, child, drawingTime);
		return moreDrawingPending;
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int horizontalMargin = 1;
		public boolean breakLine = false;
		/**
		 * Written by onMeasure and read back by onLayout; not settable from XML.
		 */
		int positionX;
		int positionY;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
