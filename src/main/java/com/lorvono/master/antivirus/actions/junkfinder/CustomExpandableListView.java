package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list whose measured height covers all its rows rather than the height offered by its
 * parent.
 */
public final class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    // Measures with a very large at-most height so that all rows are laid out
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST));
    }
}
