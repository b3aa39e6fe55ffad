/*
 * Image button that carries an integer key callers can tag it with, 0 until setKey is called; it
 * has only the inflation constructor.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ExtImageButton extends AppCompatImageButton {

    public int key;

    public ExtImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
