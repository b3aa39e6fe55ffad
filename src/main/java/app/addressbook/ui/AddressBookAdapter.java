/*
 * Binds a list of string maps to address book rows, one row per map, indented by its "indent"
 * value and given an icon by its "typeID". Only rows of type "3" with a non-empty "objCode" show
 * dial and SMS buttons. Tapping dial calls onError on the ResultListener given to setCallback, and
 * tapping SMS calls onResult, both with the row's objID and objCode. setCallback must be called
 * before any button can be tapped, since the click listeners call the callback directly.
 */
package app.addressbook.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.ResultListener;

import com.valdavo.m2.module.addressbook.R;

import java.util.HashMap;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter {

    public Context context;
    /**
     * Each map holds string values under "typeID", "expanded", "name" and "indent", and for type
     * "3" rows also "objCode" and "objID"; getView parses the numeric ones.
     */
    public List<HashMap<String, String>> items;
    public ResultListener callback;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }
    public AddressBookAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a row's id changes whenever the list above it changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position){
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With an empty list nothing is bound and convertView is returned as it was passed in.
        if (items.size()>0) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflating with a non-null root attaches the item layout to this RelativeLayout
                // and returns the root, so convertView becomes the wrapper that holds the inflated
                // row.
                RelativeLayout layout = new RelativeLayout(context);
                convertView = inflater.inflate(R.layout.addressbook_adapter_addr_cmp_list_item, layout);
            }

            HashMap<String, String> item = items.get(position);
            String typeID = item.get("typeID");
            boolean expanded = Boolean.parseBoolean(item.get("expanded"));

            ImageView imgFolder = (ImageView) convertView.findViewById(R.id.imgFolder);
            ImageView imgSelected = (ImageView) convertView.findViewById(R.id.imgSelected);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(item.get("name"));

            float scale = context.getResources().getDisplayMetrics().density;
            // "indent" must be integer text, or parseInt throws NumberFormatException.
            int indent = Integer.parseInt(item.get("indent"));//缩进

            RelativeLayout.LayoutParams imgFolderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: indent 2 at density 2 gives (10 + 50) * 2 = 120 px of left margin; the
            // right margin of 10 is raw pixels and is not scaled.
            imgFolderParams.setMargins((int)((10 + 25 * indent) * scale), 0, 10, 0); //缩进，单位是dp
            imgFolderParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            imgFolder.setLayoutParams(imgFolderParams);

            RelativeLayout.LayoutParams imgSelectedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 名称的左边距，选中图标据此向左偏移
            int nameMargin = (int)((15 + 25 * indent + 32) * scale);
            // Example: indent 1 at density 2 gives nameMargin (15 + 25 + 32) * 2 = 144 px, so the
            // selected icon sits at 144 - 100 = 44 px.
            imgSelectedParams.setMargins((int)(nameMargin - 50 * scale), 0, 0, 0); //缩进，单位是dp
            imgSelectedParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            imgSelected.setLayoutParams(imgSelectedParams);

            imgSelected.setVisibility(View.GONE);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.setMargins(nameMargin, 0, 0, 0); //缩进，单位是dp
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            name.setLayoutParams(nameParams);

            // A null "typeID" makes this switch throw NullPointerException; "1" and "2" pick the
            // two folder icons, and any other value hides the icon but keeps its space.
            switch (typeID) {
                case "1":
                    imgFolder.setVisibility(View.VISIBLE);
                    imgFolder.setImageResource(R.drawable.ic_svg_address_book_organize);
                    break;
                case "2":
                    imgFolder.setVisibility(View.VISIBLE);
                    imgFolder.setImageResource(R.drawable.ic_svg_address_book_department);
                    break;
                default:
                    imgFolder.setVisibility(View.INVISIBLE);
            }

            ImageButton btnDial = (ImageButton) convertView.findViewById(R.id.btnDial);
            ImageButton btnSMS = (ImageButton) convertView.findViewById(R.id.btnSMS);
            // Both branches set button visibility explicitly, because a recycled row may still
            // carry the buttons of the item it showed before.
            if (typeID.equals("3")) {

                String objCode = item.get("objCode");
                // objID is parsed even when objCode is empty, so it must always be numeric text.
                int objID = Integer.parseInt(item.get("objID"));
                if (objCode.equals("")) {
                    btnDial.setVisibility(View.GONE);
                    btnSMS.setVisibility(View.GONE);
                }
                else {

                    btnDial.setVisibility(View.VISIBLE);
                    btnSMS.setVisibility(View.VISIBLE);

                    // New listeners replace those left from the recycled row's earlier item, so
                    // each tap reports the current item's code and id.
                    btnDial.setOnClickListener(new DialClickListener(objCode, objID));
                    btnSMS.setOnClickListener(new SmsClickListener(objCode, objID));
                }

            }
            else {
                btnDial.setVisibility(View.GONE);
                btnSMS.setVisibility(View.GONE);
            }
            // The labels take the same visibility as their buttons, so a label never shows without
            // its button.
            convertView.findViewById(R.id.lblDial).setVisibility(btnDial.getVisibility());
            convertView.findViewById(R.id.lblSMS).setVisibility(btnSMS.getVisibility());
        }
        return convertView;
    }

    public class DialClickListener implements View.OnClickListener{

        public String objCode;
        public int objID;

        public DialClickListener( String objCode, int objID) {

            this.objCode = objCode;
            this.objID = objID;
        }

        @Override
        public void onClick(View view) {

            callback.onError(objID, objCode);
        }
    }

    public class SmsClickListener implements View.OnClickListener{

        public String objCode;
        public int objID;

        public SmsClickListener(String objCode, int objID) {

            this.objCode = objCode;
            this.objID = objID;
        }

        @Override
        public void onClick(View view) {

            callback.onResult(objID, objCode);
        }
    }
}
