/*
 * Runs once per process before any activity, initializing the RxTool helpers and the Fresco image
 * pipeline.
 */
package com.example.yujian.myapplication;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vondear.rxtools.RxTool;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        Fresco.initialize(this);
    }
}
