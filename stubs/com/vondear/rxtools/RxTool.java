/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import android.content.Context;

public class RxTool {

    private static Context context;

    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
    }

    /**
     * Gives null before init() in this stub, where RxTool throws instead.
     */
    public static Context getContext() {
        return context;
    }
}
