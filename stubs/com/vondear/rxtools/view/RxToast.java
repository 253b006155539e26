/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtools.RxTool;

/**
 * 在主线程显示 Toast，可从任意线程调用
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

    private static void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
