/*
 * Carries the outcome of one clean into ResultPanels and the share dialog.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.pm.ApplicationInfo;

import com.lorvono.master.antivirus.utils.StorageVolume;

import java.util.ArrayList;
import java.util.List;

public final class CleanResult {
    public List<StorageVolume> storageVolumes;


    public ArrayList<String> killedPackages = new ArrayList<String>();

    /**
     * ResultPanels treats a leading '0' as nothing freed, as with this default.
     */
    public String freedCacheText = "0 B";

    public String closedMemoryText = "0 B";

    /**
     * Must be set before mode 0 is shown, because that mode calls size on it.
     */
    public ArrayList<ApplicationInfo> closedApps = null;

    public boolean hasExtraInfo = false;

    public boolean extraFlag = false;


    public long externalFreeBytes;

    public long externalTotalBytes;

    public long internalFreeBytes;

    public long internalTotalBytes;
}
