/*
 * Stand-in for cn.wps.moffice.util.ArtMode of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK): whether the virtual machine loads several dex files itself, which ART (VM
 * version 2 and later) does.
 */
package cn.wps.moffice.util;

public class ArtMode {
    public static final boolean IS_VM_MULTIDEX_CAPABLE = isVmMultidexCapable(System.getProperty("java.vm.version"));

    static boolean isVmMultidexCapable(String version) {
        try {
            return version != null && Integer.parseInt(version.split("\\.")[0]) >= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
