/*
 * Stand-in for cn.wps.moffice.util.FileUtil of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK): creates a file with its folders, and copies a stream into a file.
 */
package cn.wps.moffice.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static File newFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        file.createNewFile();
        return file;
    }

    public static void copyFile(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(newFile(path));
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
