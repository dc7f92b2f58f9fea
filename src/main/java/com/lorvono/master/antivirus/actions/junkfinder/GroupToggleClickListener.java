/*
 * Click on a group header: fades the header, then 200 ms later collapses or expands that group in
 * the parent ExpandableListView.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class GroupToggleClickListener implements View.OnClickListener {
    final JunkFileAdapter adapter;
    /**
     * The isExpanded value captured when the header was bound. True means this click collapses the
     * group.
     */
    final boolean collapsed;
    final ViewGroup parentGroup;
    final int groupPosition;

    GroupToggleClickListener(JunkFileAdapter adapter, boolean collapsed, ViewGroup parentGroup, int groupPosition) {
        this.adapter = adapter;
        this.collapsed = collapsed;
        this.parentGroup = parentGroup;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(adapter.context, view, true);
        Handler handler = new Handler();
        // A Handler created here is bound to the current thread's looper, so the toggle runs on
        // the UI thread once the fade has started.
        handler.postDelayed(new GroupToggleTask(this), 200L);
    }
}
