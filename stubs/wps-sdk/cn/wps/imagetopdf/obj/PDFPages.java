/*
 * Stand-in for the page list of the WPS Office SDK's image-to-PDF writer (PDFFile.getPages()), written for
 * this project (no registry here serves the WPS SDK): the JPEG pictures that become the pages, in order.
 */
package cn.wps.imagetopdf.obj;

import java.util.ArrayList;
import java.util.List;

public class PDFPages {
    private final List<String> imagePaths = new ArrayList<String>();

    public void addPage(String imagePath) {
        imagePaths.add(imagePath);
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }
}
