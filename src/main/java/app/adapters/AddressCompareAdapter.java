/*
 * Builds ListView rows from a flat list of string maps, each row an indented folder, department or
 * contact entry. getView reads the keys typeID, indent, expanded, name, objCode and objID from the
 * map at the given position. It places the icon, the selection mark and the name by indent level.
 * For type "3" rows it wires the dial and SMS buttons to inner click listeners, which forward taps
 * to the ContactActionListener. The selectable flag and the selectedIds list decide whether a
 * selection mark is drawn and whether it shows as on or off.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;

import hf.iOffice.helper.ContactHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressCompareAdapter extends BaseAdapter {

    /**
     * Rows in display order; getCount, getItem and getView index into it directly, so the caller
     * must call notifyDataSetChanged after changing it.
     */
    public List<HashMap<String,String>> items;
    public Context context;
    public boolean selectable;
    /**
     * Holds IDs as strings, compared against String.valueOf of a row's objID; this adapter only
     * reads it.
     */
    public ArrayList<String> selectedIds;
    /**
     * Receives dial and SMS taps; the inner click listeners call it without a null check, so
     * setListener must run before any button can be tapped.
     */
    public ContactActionListener listener;
    public interface ContactActionListener {
        void dial(int objId, String objTel);
        void sendSms(int objId, String objTel);
    }

    /**
     * Captures one row's code and id, so a tap reports the row the button was bound to, not
     * whatever row the recycled view shows later.
     */
    public class SmsClickListener implements View.OnClickListener {
        public String objCode;
        public int objId;
        public SmsClickListener(String objCode, int objId)
        {
            this.objCode = objCode;
            this.objId = objId;
        }
        @Override
        public void onClick(View view) {
            listener.sendSms(this.objId, this.objCode);
        }
    }

    /**
     * Holds the same captured pair as SmsClickListener, but forwards it to listener.dial.
     */
    public class DialClickListener implements View.OnClickListener {
        public String objCode;
        public int objId;
        public DialClickListener(String objCode, int objId)
        {
            this.objCode = objCode;
            this.objId = objId;
        }
        @Override
        public void onClick(View view) {
            listener.dial(this.objId, this.objCode);
        }
    }

    public AddressCompareAdapter(Context contextx, List<HashMap<String,String>> listData, boolean bSelectable, ArrayList<String> selectedIds) {
        context = contextx;
        items = listData;
        selectable = bSelectable;
        this.selectedIds = selectedIds;
    }

    /**
     * A redraw is needed because selection marks are decided only inside getView.
     */
    public void setSelectable(boolean flag) {
        this.selectable = flag;
        super.notifyDataSetChanged();
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View addr_cmp_list_item = convertView;

        // With an empty list nothing is bound, and convertView is returned as given, which may be
        // null.
        if (items.size() > 0) {
            if (convertView == null) {
                RelativeLayout layout = new RelativeLayout(this.context);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                // inflate with a non-null root attaches the layout to that root and returns the
                // root, so the row view is the new RelativeLayout wrapping the inflated layout.
                addr_cmp_list_item = inflater.inflate(R.layout.addr_cmp_list_item, layout);
            }

            final HashMap<String, String> itemData = items.get(position);
            final String objType = itemData.get("typeID");

            View contentView = addr_cmp_list_item.findViewById(R.id.layoutItem);
            View lineView = addr_cmp_list_item.findViewById(R.id.linearLine);

            // Recycled rows can carry another row's state, so the background, the divider line
            // and, further down, the selection mark are reset before this row's values are
            // applied.
            contentView.setBackgroundResource(R.color.white);
            lineView.setVisibility(View.GONE);

            final boolean bExpanded = Boolean.parseBoolean(itemData.get("expanded"));

            //添加文件夹图标

            int indent = Integer.parseInt(itemData.get("indent")) * 25;

            // indent is the map's "indent" level times 25 and is treated as dp; a missing or
            // non-numeric value makes parseInt throw.
            final ImageView imgFolder = (ImageView) addr_cmp_list_item.findViewById(R.id.imgFolder);
            final ImageView imgSelected = (ImageView) addr_cmp_list_item.findViewById(R.id.imgSelected);
            final ImageView imgExpand = (ImageView) addr_cmp_list_item.findViewById(R.id.imgExpand);

            // Only type "3" rows hide the folder icon; imgExpand ends up INVISIBLE in both
            // branches, so it still takes up space.
            if (!objType.equals("3")) {
                imgFolder.setVisibility(View.VISIBLE);
                imgExpand.setVisibility(View.INVISIBLE);
            } else {
                imgFolder.setVisibility(View.GONE);
                imgExpand.setVisibility(View.INVISIBLE);
            }

            final TextView txtView = (TextView) addr_cmp_list_item.findViewById(R.id.name);
            txtView.setText(itemData.get("name"));

            float dipValue = context.getResources().getDisplayMetrics().density;

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: indent "2" gives indent 50; at density 2 the left margin is (50+10)*2 = 120
            // px, while the right margin of 10 is raw pixels.
            params1.setMargins((int) ((indent + 10) * dipValue), 0, 10, 0);
            params1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            imgFolder.setLayoutParams(params1);

            int textRightMargin = 15;

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Same example: (50+15+32)*2 = 194, minus 50*2 = 100, gives 94 px, which puts the mark
            // 50 dp left of where the name starts.
            params3.setMargins((int) ((int) ((indent + textRightMargin + 32) * dipValue) - 50 * dipValue), 0, 0, 0);
            params3.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            imgSelected.setLayoutParams(params3);
            imgSelected.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name starts at (indent+47) dp, which is 194 px in the example, so it clears the
            // folder icon.
            params2.setMargins((int) ((indent + textRightMargin + 32) * dipValue), 0, 0, 0);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            txtView.setLayoutParams(params2);

            // Both branches choose the icon by type alone: "2" gets cmp_department and any other
            // type gets cmp_folder_company, so bExpanded does not change the result.
            if (bExpanded) {
                if (objType.equals("2")) //部门
                {
                    imgFolder.setImageResource(R.drawable.cmp_department);
                } else {
                    imgFolder.setImageResource(R.drawable.cmp_folder_company);
                }
            } else {
                if (objType.equals("2")) //部门
                {
                    imgFolder.setImageResource(R.drawable.cmp_department);
                } else {
                    imgFolder.setImageResource(R.drawable.cmp_folder_company);
                }
            }

            ImageButton btnDial = (ImageButton)addr_cmp_list_item.findViewById(R.id.btnDial);
            ImageButton btnSms = (ImageButton)addr_cmp_list_item.findViewById(R.id.btnSMS);

            // Only type "3" rows read objCode and objID; objID must parse as an int, and a null
            // objCode throws on equals.
            if (objType.equals("3")) {
                String objCode = itemData.get("objCode");
                int objId = Integer.parseInt(itemData.get("objID"));
                // An empty code hides both buttons; on a recycled view the old click listeners
                // stay attached, but the buttons are hidden.
                if (objCode.equals("")) {
                    btnDial.setVisibility(View.GONE);
                    btnSms.setVisibility(View.GONE);
                } else {
                    btnDial.setVisibility(View.VISIBLE);
                    btnSms.setVisibility(View.VISIBLE);
                    // Each button gets a new listener that captures this row's code and id.
                    btnDial.setOnClickListener(new SmsClickListener(objCode, objId));
                    btnSms.setOnClickListener(new DialClickListener(objCode, objId));
                }

                String itemName = itemData.get("name");

                // The mark is shown only when selection is on, the row has a code, and
                // ContactHelper.hasContact returns false for its name and code; otherwise it stays
                // GONE from the reset above.
                if (selectable && objType.equals("3")) {
                    if (!(StringUtils.isEmpty(objCode) || ContactHelper.hasContact(this.context, itemName, objCode))) {
                        imgSelected.setVisibility(View.VISIBLE);
                        // selectedIds holds strings, so objId is converted before the lookup; for
                        // example, objID "42" matches the entry "42".
                        if (selectedIds.contains(String.valueOf(objId))) {
                            imgSelected.setImageResource(R.drawable.btn_select_on);
                        } else {
                            imgSelected.setImageResource(R.drawable.btn_select_off);
                        }
                    }
                }
            } else {
                btnDial.setVisibility(View.GONE);
                btnSms.setVisibility(View.GONE);
            }
            // The labels copy the buttons' final visibility, so each label appears and disappears
            // with its button.
            addr_cmp_list_item.findViewById(R.id.lblDial).setVisibility(btnDial.getVisibility());
            addr_cmp_list_item.findViewById(R.id.lblSMS).setVisibility(btnSms.getVisibility());

            // Non-contact rows get a white outer background; contact rows keep whatever background
            // the row view already had.
            if (!objType.equals("3")) {
                addr_cmp_list_item.setBackgroundResource(R.color.white);
            }
        }

        return addr_cmp_list_item;
    }
}
