/*
 * Stand-in for cn.wps.core.runtime.Platform of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK, and WPS Office is not installed here). There are no WPS modules packed in
 * extra dex files (getMultiDexConfig is false); temporary files go to the process's temporary directory.
 */
package cn.wps.core.runtime;

import java.io.File;
import java.io.IOException;

public class Platform {

    public static boolean getMultiDexConfig() {
        return false;
    }

    public static String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    public static File createTempFile(String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, new File(getTempDirectory()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
