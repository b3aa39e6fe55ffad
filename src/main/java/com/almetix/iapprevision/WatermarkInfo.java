/*
 * Mutable holder of the user name, time text, scale, company name and watermark text that
 * CreateSVGTask passes into each SVG document it builds. The scale goes in via String.valueOf, so
 * 1.5f becomes "1.5".
 */
package com.almetix.iapprevision;

/**
 * 签批原件水印信息
 */
public class WatermarkInfo {

    public String userName;//用户名
    public String timeText;
    public float scale;//缩放倍率
    public String companyName;
    public String watermark;//水印内容

    /**
     * Stores the values as given, with no checks; CreateSVGTask calls every getter, so an instance
     * must exist for any task type.
     */
    public WatermarkInfo(String userName, String timeText, float scale, String companyName, String watermark) {
        this.userName = userName;
        this.timeText = timeText;
        this.scale = scale;
        this.companyName = companyName;
        this.watermark = watermark;
    }

    public float getScale() {
        return scale;
    }

    public String getWatermark() {
        return watermark;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUserName() {
        return userName;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
