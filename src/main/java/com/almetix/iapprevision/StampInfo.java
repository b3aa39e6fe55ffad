/*
 * Bundles a stamp bitmap, a user name, a stamp name and a map from string keys to bitmap lists.
 * Both constructors create an empty HashMap, so getBitmaps returns null for any key that has not
 * been added. Neither constructor sets stampName, so it stays null until assigned directly.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 印章信息，保存印章位图、用户名以及按键分组的位图列表。
 */
public class StampInfo {

    public Bitmap stampBitmap;                              // 印章位图
    public Map<String, List<Bitmap>> bitmapsByKey;          // 按键分组的位图列表
    public String userName;                                 // 用户名
    public String stampName;                                // 印章标识名

    // 类型码常量
    public static final String TYPE_CODE_0 = "0";
    public static final String TYPE_CODE_1 = "1";
    public static final String TYPE_CODE_2 = "2";

    public StampInfo() {
        bitmapsByKey = new HashMap<String, List<Bitmap>>();
    }

    /**
     * 快捷构造函数：直接指定用户名和位图
     * @param userName  用户名
     * @param bitmap    印章位图
     */
    public StampInfo(String userName, Bitmap bitmap) {
        // The map is created here as in the no-argument constructor, so bitmapsByKey is never null
        // after construction.
        bitmapsByKey = new HashMap<String, List<Bitmap>>();
        this.userName = userName;
        this.stampBitmap = bitmap;
    }

    public List<Bitmap> getBitmaps(String key) {
        return bitmapsByKey.get(key);
    }

    public String getUserName() {
        return userName;
    }

    public Bitmap getStampBitmap() {
        return stampBitmap;
    }

    public String getStampName() {
        return stampName;
    }

}
