/*
 * Holds one signed field exactly as given to its constructor and serves it as strings. getPosition
 * and getSize flatten the signed area, and getExtraData returns the recognised text. pageIndex
 * starts empty, and saved and rect can be changed after construction through their setters.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

/**
 * One signed field: the field's name, its SVG content, the PNG of the signature (base64, twice:
 * image and thumbnail), the recognised text, the signer, the time and the area signed.
 */
public class NavLevel {
    public String fieldName;
    public String content;
    public String imageData;
    public String thumbnailData;
    public String text;
    public String userName;
    public String signTime;
    public RectF rect;
    public String pageIndex = "";
    public boolean saved;

    public NavLevel(String fieldName, String content, String imageData, String thumbnailData, String text, String userName, String signTime, RectF rect) {
        this.fieldName = fieldName;
        this.content = content;
        this.imageData = imageData;
        this.thumbnailData = thumbnailData;
        this.text = text;
        this.userName = userName;
        this.signTime = signTime;
        this.rect = rect;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getPosition() {
        // Floats are concatenated as text: a rect from (10,20) to (110,70) gives "10.0,20.0" here
        // and "100.0,50.0" from getSize. A null rect gives an empty string for both.
        return rect == null ? "" : rect.left + "," + rect.top;
    }

    public String getSize() {
        return rect == null ? "" : rect.width() + "," + rect.height();
    }

    public String getExtraData() {
        return text;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }
}
