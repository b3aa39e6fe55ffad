package hf.iOffice.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 按质量压缩的方式，循环压缩bitmap，直至压缩到目标值
     *
     * @param limit KB
     */
    public static Bitmap compressToLimit(Bitmap image, int limit) {
        // limit is in KB and uses integer division, so 100.9 KB counts as 100 and passes a limit
        // of 100. The loop encodes at quality 100 again first, then 90, 80 and so on, until the
        // size fits or quality 0 has been tried.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);    //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        while (baos.toByteArray().length / 1024 > limit && quality >= 0) {  //循环判断如果压缩后图片是否大于limit,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


    /**
     * 本地文件，压缩比例
     */
    public static Bitmap decodeSampledFile(String path) {//根据路径获得图片并压缩：
        BitmapFactory.Options options = new BitmapFactory.Options();//创建一个位图工厂的选项实例，可以控制图片加载到内存时候的，大小，位图颜色等
        options.inJustDecodeBounds = true;//当我们把位图的inJustDecodeBounds设置成true的时候，在解码时会返回一个null,但是会返回这个位图的高、宽信息
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int be = 1;
        final float maxW = 480.0f;
        final float maxH = 800.0f;

        // Only the longer side is compared. 1920x1080 gives 1920/480 = 4, and 1080x1920 gives
        // 1920/800 = 2 (truncated from 2.4). Square images are never subsampled.
        if (w > h && w > maxW) {
            be = (int) ((float) w / maxW);
        } else if (w < h && h > maxH) {
            be = (int) ((float) h / maxH);
        }
        // Keeps the sample factor at least 1.
        if (be <= 0)
            be = 1;

        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);//讲图片转换成位图
        // The subsampled image is then re-encoded to fit 100 KB.
        bitmap = compressToLimit(bitmap, 100);

        return bitmap;
    }

}
