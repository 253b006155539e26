/*
 * Two package-manager checks: whether one fixed package is installed, and whether any activity
 * resolves a given intent.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 在线客服（QQ）
 */
public class OnlineServerQQ {

    /**
     * 是否安装了 QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有页面能打开该 Intent
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
