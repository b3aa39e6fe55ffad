/*
 * Stand-in for cn.wps.moffice.util.SecondryDevelopmentParam of the WPS Office SDK, written for this project
 * (no registry here serves the WPS SDK, and WPS Office is not installed here). It holds what a customised
 * ("secondary development") WPS build is set up with: the partner package, the package check and the
 * client list. No such build is here, so all are "default".
 */
package cn.wps.moffice.util;

public class SecondryDevelopmentParam {
    public static String thirdPackage = "default";
    public static String checkPackage = "default";
    public static String json_data = "default";

    public static boolean hasThirdPackage() {
        return thirdPackage != null && !"default".equals(thirdPackage);
    }
}
