/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import android.content.Context;

public class RxDeviceTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
