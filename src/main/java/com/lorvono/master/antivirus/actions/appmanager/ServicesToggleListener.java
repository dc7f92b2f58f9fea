/*
 * Toggles the services list in the detail view the same way the permissions toggle does, but with
 * no fade on the tapped view.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;

final class ServicesToggleListener implements View.OnClickListener
{
    final TextView servicesText;
    final Button toggleButton;
    final Context context;
    final ServiceInfo[] services;

    ServicesToggleListener(TextView servicesText, Button toggleButton, Context context, ServiceInfo[] services)
    {
        this.servicesText = servicesText;
        this.toggleButton = toggleButton;
        this.context = context;
        this.services = services;
    }

    @Override
    public final void onClick(View view)
    {
        // Visibility is read back from the view on each tap, so the first tap expands the list
        // that bindAppDetails left GONE. Any state other than VISIBLE counts as hidden, and the
        // count is services.length, fixed at construction.
        if (servicesText.getVisibility() == View.VISIBLE)
        {
            servicesText.setVisibility(View.GONE);
            toggleButton.setText(context.getString(R.string.button_show_services) + " (" + services.length+")");
        }
        else
        {
            servicesText.setVisibility(View.VISIBLE);
            toggleButton.setText(context.getString(R.string.button_hide_services) + " (" + services.length+ ")");
        }
    }
}
