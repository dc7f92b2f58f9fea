package io.presage.util;

import android.util.Log;

public final class Logger {
    
    public static void logDebug(final String... message) {
        Log.d("PRESAGE", join(message));
    }
    
    public static void logInfo(final String... message) {
        Log.i("PRESAGE", join(message));
    }
    
    public static void logWarning(final String... message) {
        Log.w("PRESAGE", join(message));
    }
    
    public static void logError(final String... message) {
        Log.e("PRESAGE", join(message));
    }
    
    private static String join(final String... message) {
        StringBuilder builder = new StringBuilder();
        
        for (String text : message) {
            builder.append(text);
            builder.append(" ");
        }
        
        return builder.toString();
    }

}
