/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import android.content.Context;
import android.content.pm.PackageManager;

public class RxAppTool {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
