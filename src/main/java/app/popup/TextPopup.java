/*
 * Displays a given string in a full-screen dimmed popup that closes when a touch is released
 * anywhere on it.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdavo.m2.module.torvetor.R;

public class TextPopup extends PopupWindow {
    public TextPopup(Context context, String text) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.torvetor_pop_text_view, null);

        setContentView(view);

        TextView textView = view.findViewById(R.id.tipsText);
        // The text is shown exactly as passed, with no trimming or formatting.
        textView.setText(text);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.popup_anim_style);

        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(this::handleTouch);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
        // Consuming every event, ACTION_DOWN included, is required for the ACTION_UP that
        // dismisses to arrive here.
        return true;
    }
}
