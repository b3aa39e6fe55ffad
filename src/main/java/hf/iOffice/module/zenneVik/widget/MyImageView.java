/*
 * An ImageView with no added behaviour; both constructors pass straight through, so it can be
 * built in code or inflated from XML.
 */
package hf.iOffice.module.zenneVik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 检查图片列表中的图片
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
