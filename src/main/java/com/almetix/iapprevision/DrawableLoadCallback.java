/*
 * Listener for RevisionRenderer's asynchronous SVG render that ignores the finished drawable and
 * clears the text box of the view owned by the given SignSaveCallback.
 */
package com.almetix.iapprevision;

import android.graphics.drawable.Drawable;

import com.almetix.iapprevision_iwebrevision.RevisionRenderer;

public class DrawableLoadCallback implements RevisionRenderer.SvgDrawableListener {
    public final SignSaveCallback callback;

    public DrawableLoadCallback(SignSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSvgReady(Drawable drawable) {
        SignSaveCallback.getOuterView(callback).clearText();
    }
}
