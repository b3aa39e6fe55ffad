/*
 * Receives CreateSVGTask results: SVG text, then the written file, then the zip's Base64 and
 * rectangle.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

public  interface SvgTaskListener {

    void onSvgGenerated(String  svgStr);

    void onFileSaved(File file);

    /**
     * svg 文件压缩bytes[] base64返回数据通道
     */
    void onZipReady(String base64Str, RectF resultRect);
}
