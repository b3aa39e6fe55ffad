/*
 * Single-method contract that takes a bitmap and returns a bitmap.
 */
package bitmap;

import android.graphics.Bitmap;

/**
 * 位图处理
 */

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);

}
