package com.daldalix;

public class Application extends android.app.Application {

    private static Application instance;

    // Which tunnel the status callbacks follow, and the app-wide connection flags.
    public static boolean isOpenConnect;
    public static boolean isConnected;
    public static boolean isAdsShown;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
