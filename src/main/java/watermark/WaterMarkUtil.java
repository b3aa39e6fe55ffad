/*
 * addWaterMark reads the server setting and, when the watermark is enabled, replaces the view's
 * background with a WaterMarkDrawable built from the text and the screen density. The drawable
 * tiles the text in a grid rotated about its centre, so the pattern covers a view of any size.
 */
package watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;

/**
 * 电子水印：服务端 IsShowWaterMark 打开时，在视图背景上斜铺水印文字（服务端 WaterMark，为空时用登录人姓名）
 */
public class WaterMarkUtil {

    public static void addWaterMark(View view) {
        Context context = view.getContext();
        ServiceSetting setting = ServiceSetting.getInstance(context);
        if (!setting.IsShowWaterMark) {
            return;
        }
        String text = setting.waterMark;
        if (text == null || text.isEmpty()) {
            text = LoginInfo.getInstance(context).getEmpName();
        }
        // This replaces any background the view already had.
        view.setBackground(new WaterMarkDrawable(text, context.getResources().getDisplayMetrics().density));
    }

    public static class WaterMarkDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        public WaterMarkDrawable(String text, float density) {
            this.text = text;
            this.density = density;
            paint.setARGB(40, 0, 0, 0);
            // The text size is 14 scaled by density, so 28 px on a density 2 screen.
            paint.setTextSize(14 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The horizontal step is the text width plus a 60 dp gap, and rows sit 100 dp apart.
            float stepX = paint.measureText(text) + 60 * density;
            float stepY = 100 * density;
            canvas.save();
            canvas.rotate(-20, bounds.exactCenterX(), bounds.exactCenterY());
            // The grid runs from minus one to two times the bounds in each direction, so the
            // corners stay covered after the 20 degree rotation.
            for (float y = -bounds.height(); y < bounds.height() * 2; y += stepY) {
                for (float x = -bounds.width(); x < bounds.width() * 2; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The drawable reports itself as translucent because only the low-alpha text is drawn
            // and everything else stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
