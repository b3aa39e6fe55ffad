/*
 * Shows a table of leave types with two day counts each, built at runtime from three parallel
 * string lists passed in the launching intent. onCreate copies the extras "name", "days" and
 * "mydays" into the public lists and then calls buildLeaveRows. buildLeaveRows inflates the screen
 * layout and appends one three-column row per name. Row i reads entry i from every list, so days
 * and myDays must hold at least as many entries as names.
 */
package hf.iOffice.module.flow.add;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.module.base.BaseActivity;

import java.util.ArrayList;

public class HrkqUsableLeavesActivity extends BaseActivity {
    /**
     * names, days and myDays are index-aligned: entry i of each fills row i.
     */
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> days = new ArrayList<String>();// 可用天数
    public ArrayList<String> myDays = new ArrayList<String>();// 使用天数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.usableLeaves);

        // Replaces the initial empty lists with the intent's lists; buildLeaveRows must run after
        // these three reads because it sizes its loop from names.
        names = getIntent().getStringArrayListExtra("name");
        days = getIntent().getStringArrayListExtra("days");
        myDays = getIntent().getStringArrayListExtra("mydays");
        buildLeaveRows(this);
    }

    /**
     * Sets the content view itself, so each call starts from a freshly inflated layout instead of
     * appending to rows already shown; rows and separators go into loParent in name order.
     */
    public final void buildLeaveRows(Context context) {
        setContentView(R.layout.flow_add_hrkq_usable_leaves);
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.loParent);
        int rowHeight = (int) getResources().getDimension(R.dimen.group_lv_item_height);
        // setTextSize(float) takes scaled pixels while getDimension returns pixels, so the small
        // dimension is converted to sp first to keep the resource's size.
        float txtSize = ToastHelper.pxToSp(getResources().getDimension(R.dimen.small), context);

        for (int i = 0; i < names.size(); i++) {
            // The last row differs in two ways: it gets the bottom-edge backgrounds and no
            // separator after it. For three names, rows 0 and 1 each get middle backgrounds plus a
            // separator, and row 2 gets bottom backgrounds, giving five children in loParent.
            boolean isLast = i == names.size() - 1;
            RelativeLayout row = new RelativeLayout(context);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView tv1 = new TextView(context);
            // Every row reuses the same three ids; RelativeLayout rules resolve only against
            // siblings in the same row, so the repeated ids never link across rows.
            tv1.setId(R.id.HrkqUsableLeaves1);
            tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv1.setTextSize(txtSize);
            tv1.setTextColor(this.getResources().getColor(R.color.lv_section_item_title));
            tv1.setText(names.get(i));
            tv1.setSingleLine();
            tv1.setEllipsize(TextUtils.TruncateAt.END);
            // Full width limited by LEFT_OF gives the name whatever space remains left of the two
            // fixed 95dp columns, ellipsized at the end when too long.
            RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
            // The rule can name tv2 before tv2 is added because RelativeLayout resolves these
            // rules when it measures.
            rl2.addRule(RelativeLayout.LEFT_OF, R.id.HrkqUsableLeaves2);
            row.addView(tv1, rl2);

            TextView tv2 = new TextView(context);
            tv2.setId(R.id.HrkqUsableLeaves2);
            tv2.setGravity(Gravity.CENTER);
            tv2.setTextSize(txtSize);
            tv2.setTextColor(Color.BLACK);
            // A value of "-1" is shown as an empty cell; any other string is shown as is.
            tv2.setText(days.get(i).equals("-1") ? "" : days.get(i));
            RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ToastHelper.dpToPx(95, context), rowHeight);
            rl3.addRule(RelativeLayout.LEFT_OF, R.id.HrkqUsableLeaves3);
            row.addView(tv2, rl3);

            TextView tv3 = new TextView(context);
            tv3.setId(R.id.HrkqUsableLeaves3);
            tv3.setGravity(Gravity.CENTER);
            tv3.setTextSize(txtSize);
            tv3.setTextColor(Color.BLACK);
            tv3.setText(myDays.get(i).equals("-1") ? "" : myDays.get(i));
            RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(ToastHelper.dpToPx(95, context), rowHeight);
            // Pinning this column to the right edge anchors the chain: tv2 sits left of it and the
            // name left of tv2.
            rl4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            row.addView(tv3, rl4);

            if (isLast) {
                tv1.setBackgroundResource(R.drawable.lv_item_buttom_left);
                tv2.setBackgroundResource(R.drawable.lv_item_buttom_middle);
                tv3.setBackgroundResource(R.drawable.lv_item_buttom_right);
            } else {
                tv1.setBackgroundResource(R.drawable.lv_item_middle_left);
                tv2.setBackgroundResource(R.drawable.lv_item_middle_middle);
                tv3.setBackgroundResource(R.drawable.lv_item_middle_right);
            }

            parent.addView(row, rl1);
            if (!isLast) {
                View seperator = new View(context);
                // One-pixel-high divider spanning the full width, placed between rows only.
                seperator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                seperator.setBackgroundColor(this.getResources().getColor(R.color.section_seperator));
                parent.addView(seperator);
            }
        }
    }

}
