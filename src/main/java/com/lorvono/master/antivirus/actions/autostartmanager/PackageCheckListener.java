/*
 * Keeps one package's name in the adapter's selection list in step with its row checkbox. Checking
 * the box appends the name, and unchecking it removes the first matching entry.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

import java.util.Iterator;

final class PackageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AutoStartAdapter adapter;
    final PackageInfo packageInfo;

    PackageCheckListener(AutoStartAdapter adapter, PackageInfo packageInfo) {
        this.adapter = adapter;
        this.packageInfo = packageInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            Iterator<String> it = adapter.selectedPackages.iterator();
            while (it.hasNext()) {
                String item = it.next();
                if (item.equals(packageInfo.packageName)) {
                    // The list is changed outside the iterator, so the method returns at once
                    // instead of calling next again.
                    adapter.selectedPackages.remove(item);
                    return;
                }
            }
            return;
        }
        adapter.selectedPackages.add(packageInfo.packageName);
    }

}
