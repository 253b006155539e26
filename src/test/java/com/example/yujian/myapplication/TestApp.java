package com.example.yujian.myapplication;

import com.facebook.soloader.SoLoader;

/**
 * The host's part: Robolectric has no native library folder for SoLoader, so Fresco's loader runs in test mode.
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate so test mode is in force for whatever application startup
        // loads.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
