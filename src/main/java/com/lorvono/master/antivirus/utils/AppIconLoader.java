/*
 * Produces an app icon for list display. Icons up to 96 pixels wide come straight from
 * ApplicationInfo.loadIcon. Wider icons are turned into a bitmap and scaled to 96 by 96.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class AppIconLoader {
    public static Drawable loadScaledAppIcon(PackageInfo pInfo, Context context, PackageManager pm) {
        Drawable icon = null;
        Drawable scaleddrawable = null;
        try {
            // A missing package is only logged; icon stays null and the loadIcon branch below
            // supplies the result.
            icon = pm.getApplicationIcon(pInfo.applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if ((icon == null) || (icon.getIntrinsicWidth() <= 96)) {
            scaleddrawable = pInfo.applicationInfo.loadIcon(pm);
        } else {
            Bitmap bitmapicon = null;

            if (icon instanceof BitmapDrawable) {
                bitmapicon = ((BitmapDrawable) icon).getBitmap();
            } else {
                // Drawables that are not bitmaps are drawn at their intrinsic size onto an
                // ARGB_8888 canvas so there are pixels to scale.
                bitmapicon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapicon);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
            // The final false turns off filtering, so a 192-pixel icon is down-sampled to 96 by 96
            // without smoothing.
            scaleddrawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmapicon, 96, 96, false));
        }

        return scaleddrawable;
    }
}
