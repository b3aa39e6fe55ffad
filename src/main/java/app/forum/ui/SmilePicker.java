/*
 * Shows a dialog with a grid of forum smileys and reports the chosen one back to the activity that
 * opened it. Each constructor stores its activity in its own field, builds the dialog through
 * setupDialog, and sets up the adapter so that a tap calls selectPostSmile or selectAddSmile. Only
 * the field for the matching activity is set; the other stays null. A selection passes the
 * smiley's id and grid position to the activity and closes the dialog, and callers call show() to
 * display it.
 */
package app.forum.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;

import hf.iOffice.module.forum.v2.view.ForumAddActivity;
import hf.iOffice.module.forum.v2.view.ForumPostActivity;

import app.forum.SmileAdapter;

public class SmilePicker {


    public ForumPostActivity postActivity;
    public ForumAddActivity addActivity;
    public Dialog dialog;
    public IfForumSmile[] smiles;
    public GridView grid;

    public SmilePicker(ForumPostActivity activity, IfForumSmile[] smiles) {
        this.smiles = smiles;
        this.postActivity = activity;

        // setupDialog must run first because it creates grid, which the adapter is attached to
        // below.
        setupDialog(activity);
        // create smile adapter
        SmileAdapter adapter = new SmileAdapter(postActivity, this.smiles);
        // set listener
        adapter.setListener(i -> selectPostSmile(i));
        grid.setAdapter(adapter);
    }

    private void selectPostSmile(int position) {
        // position indexes smiles, the same array the adapter received, so the tapped cell and its
        // id agree.
        postActivity.setSmileId(smiles[position].getSmileID());
        postActivity.showSmileImage(position);
        dismiss();
    }

    private void selectAddSmile(int position) {
        addActivity.setSmileyId(smiles[position].getSmileID());
        addActivity.showSmiley(position);
        dismiss();
    }
    public SmilePicker(ForumAddActivity activity, IfForumSmile[] smiles) {
        this.smiles = smiles;
        this.addActivity = activity;

        setupDialog(activity);
        // create smile adapter
        SmileAdapter adapter = new SmileAdapter(addActivity, this.smiles);
        // set listener
        adapter.setListener(i -> selectAddSmile(i));
        grid.setAdapter(adapter);
    }

    public void dismiss() {
        dialog.dismiss();
    }


    @SuppressWarnings("deprecation")
    public final void setupDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.bbs_smile_dialog);
        grid = new GridView(activity);
        grid.setBackgroundResource(R.drawable.bbs_smile_bg);
        grid.setColumnWidth(ToastHelper.dpToPx(30.0F, activity));
        grid.setHorizontalSpacing(ToastHelper.dpToPx(20.0F, activity));
        grid.setVerticalSpacing(ToastHelper.dpToPx(20.0F, activity));
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many columns as the width allows at the set
        // column width and spacing, then widens them to fill the space left over.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid takes 80% of the screen width and 40% of its height; on a 1080x1920 display
        // that is 864x768 pixels, with fractions truncated by the cast.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(dm.widthPixels * 0.8), (int)(dm.heightPixels * 0.4));
        dialog.setContentView(grid, layoutParams);
        // An alpha of 0 on the 0 to 255 scale makes the options panel feature drawable fully
        // transparent.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
    }

    public void show() {
        dialog.show();
    }
}
