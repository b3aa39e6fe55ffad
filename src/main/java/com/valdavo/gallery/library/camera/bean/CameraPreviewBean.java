/*
 * Holds one preview file together with its checked flag, nothing more.
 */
package com.valdavo.gallery.library.camera.bean;

import java.io.File;

public class CameraPreviewBean {
    public File file;
    public boolean checked;
}
