/*
 * Mutable holder that groups a signature's name with its image, position rectangles, file path and
 * several lists of icons, texts and paths. Only the name is set at construction; everything else
 * comes through setters or the public fields. Setters store the references they are given, and
 * nothing is copied.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public class SignatureData {

    public String name;

    public Bitmap bitmap;

    public RectF bounds;

    public RectF rect;

    public String path;

    public Drawable icon;

    public List<Drawable> iconList;

    public List<Drawable> drawables;

    public List<String> texts;

    public List<String> labels;

    public List<String> filePaths;

    /**
     * idList and tag have setters but are read only through the public fields.
     */
    public String idList;

    public String tag;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Drawable getIcon() {
        return icon;
    }

    public RectF getBounds() {
        return bounds;
    }

    public List<Drawable> getIconList() {
        return iconList;
    }

    public String getName() {
        return name;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Drawable> getDrawables() {
        return drawables;
    }

    public List<String> getTexts() {
        return texts;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public RectF getRect() {
        return rect;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        // Both fields now point at the same RectF, so a change made through getBounds shows
        // through getRect, until setRect assigns a separate object.
        this.rect = bounds;
    }

    public void setIconList(List<Drawable> iconList) {
        this.iconList = iconList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setDrawables( List<Drawable> drawables) {
        this.drawables = drawables;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public SignatureData(String name) {
        this.name = name;
    }

}
