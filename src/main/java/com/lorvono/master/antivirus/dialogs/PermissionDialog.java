/*
 * Dialog, not closed by an outside touch, that leads the user toward usage-stats access and
 * runtime permissions. The step field, read once in onCreate, chooses which rows show and which
 * listener runs for both the Next button and the permissions row. Step 0 makes the usage row
 * active and the permissions row inactive. Step 1 makes the usage row active and hides the
 * permissions row. Both of these open usage-access settings, while step 2 requests the pending
 * permissions. setRowState styles each row and setNextAction wires the chosen action.
 */
package com.lorvono.master.antivirus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

public final class PermissionDialog extends Dialog {
    Context context;
    /**
     * The constructor sets this to 2. It must hold 0, 1 or 2 before the dialog is first created,
     * because onCreate reads it only once. Any other value leaves every row in its layout default
     * with no listener attached.
     */
    int step;
    private ImageView allDoneIcon;
    private Button nextButton;
    private ImageView permissionsIcon;
    private LinearLayout permissionsLayout;
    private TextView permissionsText;
    private ImageView usageStatsIcon;
    private TextView usageStatsText;

    public PermissionDialog(Context context) {
        super(context);
        this.context = context;
        this.step = 2;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_permission);
        // Category 0 is passed directly here rather than looked up from the package.
        setTitle(AppUtils.getAppName(this.context, 0));
        this.usageStatsText = (TextView) findViewById(R.id.tvUsageStats);
        this.permissionsText = (TextView) findViewById(R.id.tvPermissions);
        this.allDoneIcon = (ImageView) findViewById(R.id.imgAllDone);
        this.permissionsIcon = (ImageView) findViewById(R.id.imgPermissionsActive);
        this.usageStatsIcon = (ImageView) findViewById(R.id.imgUsageStatsActive);
        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.permissionsLayout = (LinearLayout) findViewById(R.id.liLaPermissions);
        Log.d("%%%", "askWhat = " + step);
        if (step == 0) {
            setRowState(0, this.usageStatsText, this.usageStatsIcon);
            setRowState(1, this.permissionsText, this.permissionsIcon);
            setNextAction(new OpenUsageSettingsListener(this));
        } else if (step == 1) {
            setRowState(0, this.usageStatsText, this.usageStatsIcon);
            setRowState(2, this.permissionsText, this.permissionsIcon);
            setNextAction(new OpenUsageSettingsFromContextListener(this));
        } else if (step == 2) {
            // Step 2 hides the usage-stats row entirely and makes the permissions row the active
            // one.
            this.usageStatsIcon.setVisibility(View.GONE);
            this.usageStatsText.setVisibility(View.GONE);
            setRowState(0, this.permissionsText, this.permissionsIcon);
            setNextAction(new RequestPermissionsListener(this));
        }
        // The all-done marker is hidden in every step.
        this.allDoneIcon.setVisibility(View.GONE);
    }

    /**
     * State 0 styles the row as active (black text, next arrow), 1 as inactive (grey text, warning
     * icon), and 2 hides both views. Any other value changes nothing. The fade animations run
     * afterwards in every case, hidden rows included.
     */
    private void setRowState(int state, TextView tv, ImageView iv) {
        switch (state) {
            case 0: { // active
                tv.setTextColor(this.context.getResources().getColor(R.color.black));
                iv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_next_white));
                break;
            }
            case 1: { // inactive
                tv.setTextColor(this.context.getResources().getColor(R.color.white_grey));
                iv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_permission_warning));
                break;
            }
            case 2: { // hidden
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        ViewAnimator.fadeVisible(getContext(), tv, true);
        ViewAnimator.fadeInFadeOutAlpha(getContext(), iv);
    }


    /**
     * The same listener goes on the whole permissions row and on the Next button, so tapping
     * either one does the same thing.
     */
    private void setNextAction(View.OnClickListener listener) {
    ViewAnimator.fadeInFadeOutAlpha(getContext(), this.nextButton);
    this.permissionsLayout.setOnClickListener(listener);
    this.nextButton.setOnClickListener(listener);
    }
}
