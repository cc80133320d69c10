package com.ralledor.drift;

import android.app.Application;

/**
 * The application that the manifest names: it starts the ad and pay layers.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.init(this);
    }
}
