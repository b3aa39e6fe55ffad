/*
 * Carries what StampBitmapUtil.buildStampInfo returns: a preview bitmap with its rect, user and
 * time text, stamp text, a stamp flag and a thumbnail. The constructor stores each argument as
 * given and the getters return them unchanged. The fields are public, so callers can also
 * overwrite them directly.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * SVG 构建结果封装，保存 {@link com.almetix.iapprevision.StampBitmapUtil#buildStampInfo} 的返回结果。
 * 包含预览位图、矩形区域、用户信息、时间文字、印章文字、印章标志和缩略图。
 */
public class SvgResult {
    public Bitmap previewBitmap;   // 预览图片
    public RectF rect;             // 矩形区域
    public String user;            // 用户文本
    public String timeText;        // 时间文本
    /**
     * Despite the name, this holds the stamp text; iAppRevisionEditView copies it back into its
     * editStampText.
     */
    public String revisionId;      // 印章文字
    public boolean stamp;          // 印章标志
    public Bitmap thumbnail;       // 缩略图

    public SvgResult(Bitmap previewBitmap, RectF rect, String user, String timeText, String revisionId, boolean stamp, Bitmap thumbnail) {
        this.previewBitmap = previewBitmap;
        this.rect = rect;
        this.user = user;
        this.timeText = timeText;
        this.revisionId = revisionId;
        this.stamp = stamp;
        this.thumbnail = thumbnail;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUser() {
        return user;
    }

    public RectF getRect() {
        return rect;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isStamp() {
        return stamp;
    }

}
