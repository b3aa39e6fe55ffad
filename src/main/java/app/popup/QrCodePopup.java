/*
 * Shows a QR bitmap in a full-screen dimmed popup and, while it is showing, broadcasts a refresh
 * intent every 60 seconds. The constructor schedules the first run 60 seconds after construction,
 * not after show, and the runnable reposts itself only while the popup is showing. Releasing a
 * touch cancels this popup's runnable and the caller's refreshRun on the caller's handler, then
 * dismisses.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valdavo.m2.module.torvetor.R;

public class QrCodePopup extends PopupWindow {
    public View view;
    public ImageView qrImage;
    public Context context;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the popup must be
     * built on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                Intent intent = new Intent("hf.iOffice.torvetor.refreshExchangeCode");
                intent.setAction("hf.iOffice.torvetor.refreshExchangeCode");
                context.sendBroadcast(intent);
                // Reposting makes the refresh periodic: constructed at t=0 and shown, it
                // broadcasts at 60 s, 120 s and so on until dismissed.
                handler.postDelayed(this, 60 * 1000);
            } else {
                // Once the popup is not showing, the chain ends here and any other pending post of
                // the runnable is removed.
                handler.removeCallbacks(refreshRunnable);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public QrCodePopup(Context context, Bitmap bitmap, Handler outsideHandler, Runnable refreshRun) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.torvetor_code_view, null);
        this.context = context;

        setContentView(view);

        qrImage = view.findViewById(R.id.iv_qr_image);
        qrImage.setImageBitmap(bitmap);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.popup_anim_style);

        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);

        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 60 * 1000);

        view.setOnTouchListener(((v, event) -> handleTouch(outsideHandler, refreshRun, v, event)));

    }

    private boolean handleTouch(Handler outsideHandler, Runnable refreshRun, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The caller's refreshRun runs on a separate handler, so it must be cancelled
            // explicitly or it would keep firing after dismissal.
            outsideHandler.removeCallbacks(refreshRun);
            handler.removeCallbacks(refreshRunnable);
            dismiss();
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP reach
        // this listener.
        return true;
    }
}
