package io.presage.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.presage.PresageSdk;

import java.util.ArrayList;
import java.util.List;

public final class InstalledPackages {

    private static InstalledPackages instance = null;
    
    private ArrayList<String> packageNames;
    
    private Context context;
        
    
    public static InstalledPackages getInstance() {
        if (instance == null) {
            instance = new InstalledPackages();
        }
        return instance;
    }
    
    private InstalledPackages() {
        loadPackages();
    }
    
    private void loadPackages() {
        packageNames = new ArrayList<String>();
        
        if (this.context == null) {
            this.context = PresageSdk.getInstance().getContext();
        }
        
        PackageManager packageManager = this.context.getPackageManager();
        
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        
        for (PackageInfo info: packages) {
            
            String packageName = info.packageName;

            if (packageNames.contains(packageName) == false) {
                packageNames.add(packageName);
            }
        }
    }
    
    public boolean isInstalled(final String packageName) {
        return packageNames.contains(packageName);
    }
}
