/*
 * Stand-in for KingGrid's iAppOffice (renamed com.almetix.iappoffice in this tree), written for this project
 * (no registry here serves it). iAppOffice opens documents in WPS Office through WPS's service; WPS Office is
 * not installed here, so init finds no office app to connect to, and unInit has nothing to release.
 */
package com.almetix.iappoffice;

import android.content.Context;

public class IAppOffice {
    private final Context context;
    private String webUrl;

    public IAppOffice(Context context) {
        this.context = context;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void init() {
    }

    public void unInit() {
    }
}
