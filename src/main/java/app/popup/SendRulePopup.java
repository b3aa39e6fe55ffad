/*
 * Shows a fixed rules layout in a full-screen popup over a half-transparent black background;
 * lifting a finger anywhere closes it.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valdavo.m2.module.torvetor.R;

public class SendRulePopup extends PopupWindow {
    public View view;

    @SuppressLint("ClickableViewAccessibility")
    public SendRulePopup(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.jcb_send_rule, null);

        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.popup_anim_style);

        // ARGB colour with alpha 0x80 over black, dimming whatever lies beneath the full-screen
        // popup.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(this::handleTouch);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
        // Returning true for every event consumes ACTION_DOWN, which Android requires before it
        // delivers the matching ACTION_UP to this view.
        return true;
    }
}
