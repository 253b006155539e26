/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RxTimeTool {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }
}
