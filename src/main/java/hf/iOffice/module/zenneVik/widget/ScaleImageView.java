/*
 * A PhotoView from the PhotoView library that also holds a screen height, a screen width and an
 * Activity set by callers. Only the Context constructor exists, so it is built in code rather than
 * from XML.
 */
package hf.iOffice.module.zenneVik.widget;

import android.app.Activity;
import android.content.Context;

import uk.co.senab.photoview.PhotoView;

/**
 * 可缩放的大图
 */
public class ScaleImageView extends PhotoView {
    public int screen_H;
    public int screen_W;
    public Activity mActivity;

    public ScaleImageView(Context context) {
        super(context);
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
