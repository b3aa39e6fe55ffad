/*
 * Listener for a text-stamp CreateSVGTask that ties its results back to one iAppRevisionView. When
 * the packaged SVG is ready, it gives the RevisionCallback a NavLevel holding the key, the SVG,
 * the captured word and the view's stamp owner and device, with both image slots empty. An empty
 * SVG gives null instead. A generated SVG cache is rendered asynchronously, and the view's text is
 * then cleared. A saved file is registered with the renderer under the key. Owner and device are
 * read when onZipReady runs, not when the callback is built.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;
import android.text.TextUtils;

import com.almetix.iapprevision_iwebrevision.RevisionRenderer;

import java.io.File;

public class SignSaveCallback implements SvgTaskListener {
    public final iAppRevisionView outerView;
    public final String key;
    public final RevisionCallback callback;
    public final String word;

    public SignSaveCallback(iAppRevisionView view,String key, RevisionCallback callback, String word) {
        this.outerView = view;
        this.key = key;
        this.callback = callback;
        this.word = word;
    }

    public static iAppRevisionView getOuterView(SignSaveCallback callback) {
        return callback.outerView;
    }

    @Override
    public void onZipReady(String svg, RectF rect) {
        if (callback != null) {
            NavLevel result = null;
            if (TextUtils.isEmpty(svg)) {
                result = null;
            } else {
                result = new NavLevel(key, svg, "", "", word, iAppRevisionView.getStampOwner(outerView),
                        iAppRevisionView.getStampDevice(outerView),rect);
            }
            callback.onResult(result);
        }
    }
    @Override
    public void onSvgGenerated(String svgCache) {


        RevisionRenderer.getInstance().renderSvgAsync(svgCache, new DrawableLoadCallback(this));
    }
    @Override
    public void onFileSaved(File file) {
        RevisionRenderer.getInstance().addFilePath(key, file.getAbsolutePath());
    }
}
