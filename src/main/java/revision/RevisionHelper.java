/*
 * Builds a handwriting dialog around an iAppRevisionView, using the fields set at construction and
 * by setMode, and reports the result to a listener. The dialog opens as soon as
 * setOnSignedListener is called. setMode must therefore be called before it to have any effect.
 * Cancel closes the dialog without calling the listener.
 */
package revision;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.almetix.iapprevision.iAppRevisionView;
import com.hf.iOffice.R;

/**
 * 手写签批对话框：金格 iAppRevisionView 上签字，确定后把签名图交给 OnSignedListener。
 */
public class RevisionHelper {

    public interface OnSignedListener {
        void onSigned(iAppRevisionView view, Bitmap signature, String eventData);
    }

    public Context context;
    public String copyRight;
    public String userName;
    public String fieldName;
    /**
     * Any value other than MODE_TEXT leads to showSignMode, including this pen default.
     */
    public int mode = iAppRevisionView.MODE_PEN;

    public RevisionHelper(Context context, String copyRight, String userName, String fieldName) {
        this.context = context;
        this.copyRight = copyRight;
        this.userName = userName;
        this.fieldName = fieldName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Opens the signing dialog; the listener gets the exported signature (null when nothing was
     * written).
     */
    public void setOnSignedListener(OnSignedListener listener) {
        iAppRevisionView revisionView = new iAppRevisionView(context);
        revisionView.fieldName = fieldName;
        revisionView.stampOwner = userName;
        if (mode == iAppRevisionView.MODE_TEXT) {
            revisionView.showTextMode();
        } else {
            revisionView.showSignMode();
        }
        revisionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On confirm, the listener gets null instead of a bitmap when the view is blank. eventData
        // is always an empty string.
        new AlertDialog.Builder(context)
                .setView(revisionView)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        listener.onSigned(revisionView, revisionView.isBlank() ? null : revisionView.exportSignBitmap(), ""))
                .show();
    }
}
