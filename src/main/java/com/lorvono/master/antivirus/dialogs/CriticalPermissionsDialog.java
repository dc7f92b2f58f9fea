/*
 * Untitled dialog, cancelled by a touch outside it, that shows one app's icon, name and
 * permissions text from the dialog_critical_permissions layout. bindContent fills in that content.
 * It must run after onCreate has set the content view, or its view lookups find nothing.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;

public final class CriticalPermissionsDialog extends Dialog {
    private ImageView appIcon;
    private TextView appNameView;
    private TextView permissionsView;
    private RelativeLayout contentLayout;

    public CriticalPermissionsDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_critical_permissions);
        setCanceledOnTouchOutside(true);
    }

    public final void bindContent(Drawable drawable, String appName, String permissions) {
        appIcon = (ImageView)findViewById(R.id.ivAppIcon);
        appNameView = (TextView)findViewById(R.id.tvAppName);
        permissionsView = (TextView)findViewById(R.id.tvPermissions);
        contentLayout = (RelativeLayout) findViewById(R.id.reLaAll);
        appIcon.setImageDrawable(drawable);
        appNameView.setText(appName);
        permissionsView.setText(permissions);
        // A tap anywhere on the content area goes to onBackPressed, as if back were pressed.
        contentLayout.setOnClickListener(new BackClickListener(this));
    }
}
