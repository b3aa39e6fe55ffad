/*
 * Converts bitmaps to and from JPEG bytes, and loads image files downsampled to fit the screen.
 * getScaledImageBytes and getScaledBitmap read the display metrics from an activity and pass them
 * to decodeSampledBitmap, then re-encode the result as JPEG at quality 80. decodeSampledBitmap
 * first reads only the image bounds, then picks an inSampleSize from the 640/960 limits before
 * decoding the pixels. Any exception in the scaled paths returns null.
 */
package com.valdavo.m2.common.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Bitmap转换为byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {

        byte[] bytes = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail. The output is JPEG, so any alpha channel is
            // dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * byte数组转换为Bitmap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        // An empty array yields null without calling the decoder.
        return (bytes.length == 0) ? null: BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 设置图片尺寸
     */
    public static byte[] getScaledImageBytes(Activity activity, String imagePath){
        try {
            Bitmap bitmap;
            DisplayMetrics dm=new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            bitmap= decodeSampledBitmap(imagePath, dm.widthPixels, dm.heightPixels);

            // 创建压缩后的图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 设置图片尺寸
     */
    public static Bitmap getScaledBitmap(Activity activity, String imagePath){
        try {
            Bitmap bitmap;
            DisplayMetrics dm=new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            bitmap= decodeSampledBitmap(imagePath, dm.widthPixels, dm.heightPixels);

            // 创建压缩后的图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            // The bitmap goes through JPEG bytes and back, so the returned bitmap carries the
            // quality-80 compression as well as the sampled size.
            return bytesToBitmap(baos.toByteArray());
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 设置图片尺寸
     * @param imagePath 图片路径
     * @param widthPixels 手机屏幕宽度
     * @param heightPixels 手机显示区域高度
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int widthPixels, int heightPixels) {
        try {
            Bitmap bitmap;
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, op); //获取尺寸信息

            // 设置压缩率
            int wRatio;
            // A landscape screen wider than 640 divides the image width by 640, and a portrait
            // screen taller than 960 divides the image height by 960. For example, a
            // 3000-pixel-wide image on a 1080x720 screen gives 3000/640 = 4.68, cast to 4. Square
            // or smaller screens use 1.
            if (widthPixels > heightPixels && widthPixels > LANDSCAPE_WIDTH)
                wRatio=(int)(op.outWidth/LANDSCAPE_WIDTH); //计算宽度比例
            else if(widthPixels < heightPixels && heightPixels > PORTRAIT_HEIGHT)
                wRatio=(int)(op.outHeight/PORTRAIT_HEIGHT); //计算高度比例
            else wRatio = 1;

            // The ratio is 0 when the image is below the limit (500/640 casts to 0), so it is
            // forced to 1, which means no downsampling.
            op.inSampleSize = (wRatio>0)?wRatio:1; //设置压缩比例
            // The flag must be reset, or the second decodeFile would again fill in only the bounds
            // and return no bitmap.
            op.inJustDecodeBounds = false;// 注意这次要把options.inJustDecodeBounds 设为 false,因为要把压缩后的bitmap加载到内存中
            op.inPreferredConfig = Bitmap.Config.ARGB_8888;

            op.inPurgeable = true;
            op.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(imagePath, op);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These reference sizes are the divisors decodeSampledBitmap uses to derive the sample ratio.
     */
    public static final float LANDSCAPE_WIDTH = 640.0f;
    public static final float PORTRAIT_HEIGHT = 960.0f;

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
