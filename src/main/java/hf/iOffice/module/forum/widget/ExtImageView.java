/*
 * An AppCompat image view that also carries an image name and an image URL as plain fields, set
 * and read through getters and setters; the view itself never reads them.
 */
package hf.iOffice.module.forum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片视图
 */
public class ExtImageView extends AppCompatImageView {

    public String imageName; // 图片名
    public String imageUrl; // 图片网址

    public ExtImageView(Context context) {
        super(context);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageName(String name) {
        this.imageName = name;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

}
