/*
 * Pairs a File with a label given at construction and a digest string, which stays null until
 * setDigest is called; plain getters expose all three.
 */
package com.almetix.iapprevision;

import java.io.File;

/**
 * 文件条目，封装一个 File 及其标签和摘要字符串。
 */
public class FileEntry {

    public File file;
    public String label;       // 标签/说明
    public String digest;      // 摘要字符串

    public FileEntry(File file, String label) {
        this.file = file;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getDigest() {
        return digest;
    }

    public File getFile() {
        return file;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

}
