package com.lorvono.master.antivirus.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;

public final class AboutDialogHelper {
    public static boolean showAboutDialog(final Context context) {
        final int category = AppUtils.getPackageCategory(context);
        final String appName = AppUtils.getAppName(context, category);

        final AlertDialog.Builder builder = DialogFactory.createBuilder(context, context.getString(R.string.about), "1.0");
        builder.setIcon(AppUtils.getLauncherIcon(AppUtils.getPackageCategory(context)));

        final String ccName = "Sample Works";
        final String ccDeveloper = "Alex Sample";
        final String ccYear = "2015-2016";
        StringBuilder str = new StringBuilder();
        str.append(appName).append(" ").append(getVersionName(context))
                .append("\n")
                .append("Copyright \u00a9 ").append(ccYear).append(" \n")
                .append(ccName).append(" \n")
                .append(context.getString(R.string.all_rights_reserved))
                .append("\n")
                .append("Developed by: ")
                .append(ccDeveloper);
        final SpannableString s = new SpannableString(str.toString());
        final TextView tv = new TextView(context);
        // Linkify turns any web URL found in the text into clickable spans. The movement method
        // set below is what makes taps on those spans open them; without it the links would be
        // styled but would not react.
        Linkify.addLinks(s, Linkify.WEB_URLS);
        // Only left padding is set: 24 dp, converted to pixels for the screen density.
        tv.setPadding((int) DensityUtils.dpToPx(context, 24), 0,0,0);
        tv.setText(s);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(tv);

        builder.setPositiveButton(R.string.close_btn_txt, new CancelClickListener());

        builder.show();
        // Returns false in every case, after show() has been called.
        return false;
    }

    /**
     * Looks up this app's own PackageInfo with no extra flags and returns its versionName. A
     * failed lookup is only printed.
     */
    private static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
