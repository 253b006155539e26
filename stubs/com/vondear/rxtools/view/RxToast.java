/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.vondear.rxtools.RxTool;

/**
 * 显示 Toast，和 Toast 一样须在主线程调用
 */
public class RxToast {

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static void error(String message) {
        show(message);
    }

    /**
     * Every kind shows one plain Toast here, unlike RxToast, which styles info, success and error
     * differently.
     */
    private static void show(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
