/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import android.content.res.Resources;

public class RxImageTool {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
