/*
 * Shows or hides the permission list in the detail view when its button is tapped. It fades the
 * tapped view and switches the button text between the show and hide strings.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class PermissionsToggleListener implements View.OnClickListener
{
    final Context context;
    final TextView permissionsText;
    final Button toggleButton;
    final String[] permissions;

    PermissionsToggleListener(Context context, TextView permissionsText, Button toggleButton, String[] permissions)
    {
        this.context = context;
        this.permissionsText = permissionsText;
        this.toggleButton = toggleButton;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View view)
    {
        ViewAnimator.fadeAlpha(context,view,true);
        // The view's current visibility is the only state kept. VISIBLE collapses to GONE, and any
        // other state, INVISIBLE included, expands. The count comes from the array captured at
        // bind time, so 12 permissions keep " (12)" in both labels.
        if(permissionsText.getVisibility() == View.VISIBLE)
        {
            permissionsText.setVisibility(View.GONE);
            toggleButton.setText(context.getString(R.string.button_show_permissions) + " (" + permissions.length+")");
        }
        else
        {
            permissionsText.setVisibility(View.VISIBLE);
            toggleButton.setText(context.getString(R.string.button_hide_permissions) + " (" + permissions.length+")");
        }
    }
}
