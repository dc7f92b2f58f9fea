// Stand-in for the Presage ad SDK's entry point (io.presage): holds the context the app hands it with setContext.
package io.presage;

import android.content.Context;

public final class PresageSdk {

    private static PresageSdk instance;

    private Context context;

    private final Permissions permissions = new Permissions();

    private final Settings settings = new Settings();

    public static PresageSdk getInstance() {
        if (instance == null) {
            instance = new PresageSdk();
        }
        return instance;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public Permissions getPermissions() {
        return this.permissions;
    }

    public Settings getSettings() {
        return this.settings;
    }

    public static final class Permissions {

        /**
         * Answers true for any permission code without checking anything.
         */
        public boolean isGranted(final int permission) {
            return true;
        }
    }

    public static final class Settings {

        /**
         * Always 0, whatever option was set.
         */
        public int getPlayerOption() {
            return 0;
        }
    }
}
