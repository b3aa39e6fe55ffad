/*
 * Plain holder for a text annotation that keeps its content, styling, labels, author, time and
 * placement all as strings. Colour defaults to #000000 and font size to "20". The one computed
 * accessor, getBoundsRect, turns the bounds string into a RectF.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;
import android.text.TextUtils;

public class TextAnnotation {

    public String text;

    public String color = "#000000";

    public String content;

    /**
     * The font size is a string too, so callers have to parse it into a number themselves.
     */
    public String fontSize = "20";

    public String style;

    public String extra;

    public String title;

    public String suffix;

    public String prefix;

    public String tag;

    public String bounds;

    public String note;

    public String label;

    /**
     * user has a setter but is read only through the public field.
     */
    public String user;

    public String platform;

    public String textUser;

    public String textTime;

    /**
     * Carried as a string with no format check, like platform, textUser and textTime.
     */
    public String density;

    public String getPlatform() {
        return platform;
    }

    public String getDensity() {
        return density;
    }

    public String getTextUser() {
        return textUser;
    }

    public String getTextTime() {
        return textTime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTextUser(String textUser) {
        this.textUser = textUser;
    }

    public void setTextTime(String textTime) {
        this.textTime = textTime;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getBounds() {
        return bounds;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public RectF getBoundsRect() {
        String bounds = getBounds();
        RectF boundsRect;
        if (!TextUtils.isEmpty(bounds)) {
            // bounds is read as left,top,right,bottom separated by commas; for 10,20,110,60 the
            // result is RectF(10, 20, 110, 60). Parts after the fourth are ignored, and parseFloat
            // accepts spaces around each number. Fewer than four parts throw
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] split = bounds.split(",");
            float left = Float.parseFloat(split[0]);
            float top = Float.parseFloat(split[1]);
            float right = Float.parseFloat(split[2]);
            float bottom = Float.parseFloat(split[3]);
            boundsRect = new RectF(left, top, right, bottom);
        } else {
            // Null or empty bounds give a 1 by 1 rectangle at the origin instead of null, so
            // callers always receive a RectF.
            boundsRect = new RectF(0, 0, 1, 1);
        }
        return boundsRect;
    }

    public String getContent() {
        return this.content;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
