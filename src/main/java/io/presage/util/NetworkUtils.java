package io.presage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.presage.PresageSdk;

public final class NetworkUtils {

    /**
     * Retrieve an object containing details
     * on the network state of the device.
     * 
     * @param context The context.
     * @return A NetworkInfo object.
     */
    public static NetworkInfo getNetworkInfo(
            final Context context) {
        
        NetworkInfo info = null;
        
        if (PresageSdk.getInstance().getPermissions().isGranted(2)) {
        
            ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
        }
        
        return info;
    }

}
