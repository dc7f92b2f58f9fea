/*
 * Adds the app's package to the whitelist when its button is tapped, and saves the list only if
 * the package was not already in it. In either case the button's label and icon switch to the
 * on-whitelist state, so tapping it again adds no duplicate.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.util.ArrayList;

final class WhitelistClickListener implements View.OnClickListener {
    final Context context;

    final ApplicationInfo appInfo;

    final ArrayList whitelist;

    WhitelistClickListener(ArrayList whitelist, ApplicationInfo info, Context ctx) {
        this.whitelist = whitelist;
        this.appInfo = info;
        this.context = ctx;
    }

    @Override
    public final void onClick(View v) {
        if (!whitelist.contains(appInfo.packageName)) {
            whitelist.add(appInfo.packageName);
            AppSettings.saveWhitelist(whitelist, context);
        }
        ((TextView) v).setText(context.getString(R.string.on_whitelist));
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_whitelist), null, null, null);
    }
}
