/*
 * Writes the free-memory percentage from StorageUtils into one text view of the widget layout and
 * pushes the views to all given widget ids.
 */
package com.lorvono.master.antivirus.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.StorageUtils;

public final class WidgetRenderer {

    private static final int[] percentageViews = {
            R.id.tvWidgetPercentageDark,
            R.id.tvWidgetPercentage,
            R.id.tvWidgetPercentageDarkSmall,
            R.id.tvWidgetPercentageSmall
    };

    public static void render(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, Context context, int style) {
        // style picks the text view by array index: 0 TvWidgetPercentageDark, 1
        // tvWidgetPercentage, 2 tvWidgetPercentageDarkSmall, 3 tvWidgetPercentageSmall. Any other
        // value throws ArrayIndexOutOfBoundsException. Example: 42 shows as "42%".
        views.setTextViewText(percentageViews[style], StorageUtils.getAvailableMemoryPercent(context) + "%");
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
