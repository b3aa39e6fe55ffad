package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 修订结果回调接口
 */
public interface RevisionCallback {
    /**
     * 通知状态
     */
    void onResult(NavLevel state);

    /**
     * 返回结果图片
     */
    void onBitmapReady(Bitmap imageBitmap);

    /**
     * 返回结果 Drawable
     */
    void onDrawableReady(Drawable soureceDrawable);
}
