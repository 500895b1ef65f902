package app.base;

import android.app.Application;

public class BaseApplication extends Application {
    /**
     * This stays null until setApplication runs, and each later call replaces it.
     */
    private static Application instance;

    public static Application getApplication() {
        return instance;
    }

    public static void setApplication(Application application) {
        instance = application;
    }
}
