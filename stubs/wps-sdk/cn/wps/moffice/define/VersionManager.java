/*
 * Stand-in for cn.wps.moffice.define.VersionManager of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here). No WPS build is here, so none
 * that offers its AIDL services to outside callers.
 */
package cn.wps.moffice.define;

public class VersionManager {

    public static boolean isSupportExternalAidlCall() {
        return false;
    }
}
