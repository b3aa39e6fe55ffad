/*
 * Stand-in for the handwriting pad view of KingGrid's handwriting SDK (KGSign, renamed
 * com.almetix.kinggridsign in this tree), written for this project (no registry here serves the SDK). The
 * pad only takes strokes once KingGrid's licence service has authorised it (setAuthorization); that
 * service cannot be reached from here and grants no licence, so the pad is what an unauthorised one is: it
 * takes no strokes, is always empty, has no points and exports no picture. Only the pen colour is kept.
 */
package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class AlmeTixView extends View {
    private int penColor = 0xFF000000;

    public AlmeTixView(Context context) {
        super(context);
    }

    public void setAuthorization(Activity activity, Activity host, String userName, String productType,
                                 String copyRight, String serialNumber, String authUrl) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean isEmpty() {
        return true;
    }

    public LinkedList<Point> getWritePoints() {
        return new LinkedList<Point>();
    }

    public RectF getCoordinatesRect() {
        return new RectF();
    }

    public RectF getAdjustiveCoordinatesRect(float adjustive) {
        return new RectF();
    }

    public Bitmap exportToBitmapArea(RectF area) {
        return null;
    }

    public void redrawPoint(Point point, int scale, boolean invalidate, float offsetY) {
    }

    public void setCanDraw(boolean canDraw) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public void clear() {
    }

    public void lockView() {
    }

    public void unLockView() {
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenSize(float penSize) {
    }

    public void setPenType(int penType) {
    }

    public void setErasureMode(boolean erasureMode) {
    }

    public void setAutoSaveTime(long autoSaveTime) {
    }

    public void isSaveAllAreaInGrid(boolean saveAllAreaInGrid, RectF saveArea) {
    }

    public void isSaveTopAndBottom(boolean saveTopAndBottom) {
    }

    public void setAdjustiveValue(float adjustiveValue) {
    }

    public void setCanAutoSaveContent(boolean canAutoSaveContent, Handler handler) {
    }

    public void cancelAutoSaveContent() {
    }

    public void setSupportEbenT7Mode(boolean supportEbenT7Mode) {
    }
}
