/*
 * Stand-in for cn.wps.base.io.MetricUtility of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK): unit conversions for points (1/72 inch).
 */
package cn.wps.base.io;

public class MetricUtility {

    public static float points2Pixels(float points, int dpi) {
        return points * dpi / 72f;
    }

    public static float Points2Inches(float points) {
        return points / 72f;
    }
}
