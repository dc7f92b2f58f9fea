/*
 * Delayed step of GroupToggleClickListener that collapses the group if it was expanded and expands
 * it otherwise. Although it subclasses Thread, it is posted to a Handler, so run executes on the
 * handler's thread.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.ExpandableListView;

final class GroupToggleTask extends Thread {
    final GroupToggleClickListener toggle;

    GroupToggleTask(GroupToggleClickListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void run() {
        if (toggle.collapsed) {
            ((ExpandableListView) toggle.parentGroup).collapseGroup(toggle.groupPosition);
        } else {
            ((ExpandableListView) toggle.parentGroup).expandGroup(toggle.groupPosition);
        }
    }
}
