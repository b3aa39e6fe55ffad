/*
 * Stand-in for cn.wps.moffice.util.MetricsUtil of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK): converts screen pixels to points (1/72 inch) with the display's
 * horizontal or vertical density.
 */
package cn.wps.moffice.util;

import android.content.res.Resources;

public class MetricsUtil {

    public static float pixel2point_x(float pixels) {
        return pixels * 72f / Resources.getSystem().getDisplayMetrics().xdpi;
    }

    public static float pixel2point_y(float pixels) {
        return pixels * 72f / Resources.getSystem().getDisplayMetrics().ydpi;
    }
}
