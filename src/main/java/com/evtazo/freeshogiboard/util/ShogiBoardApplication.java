package com.evtazo.freeshogiboard.util;

import android.app.Application;

/**
 * onCreate only calls the parent.
 */
public class ShogiBoardApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    // The following line should be changed to include the correct property id.
    private String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

}
