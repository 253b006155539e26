/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import android.content.Context;

/**
 * SharedPreferences 存取，未保存的键返回 ""
 */
public class RxSPTool {

    private static final String NAME = "config";

    public static void putContent(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getContent(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
