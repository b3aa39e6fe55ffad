/*
 * Binds a flat list of tree nodes, each a string map, to the rows of an address list. Organisation
 * and department rows get an icon, and person rows can get dial and SMS buttons. getView reads the
 * node's type, depth and name, places the icon and text by depth, and shows or hides the buttons.
 * Button clicks go through the inner listener classes to the ItemActionListener set with
 * setListener.
 */
package addressbook2;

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

import java.util.HashMap;
import java.util.List;

@Deprecated
public class AddressListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Each map is one node, and the list's order is the row order. getView reads the keys typeID,
     * expanded, name, indent, objCode and objID from each map.
     */
    public List<HashMap<String, String>> items;

    public interface ItemActionListener {
        void onDialClick(int empId, String empName);

        void onSmsClick(int empId, String empName);
    }

    /**
     * The inner listeners read this at click time, so it must be set before a dial or SMS button
     * is tapped. It can be replaced later without rebinding any rows.
     */
    public ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param items   每一项list
     */
    public AddressListAdapter(Context context, List<HashMap<String, String>> items) {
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
    public long getItemId(int i) {
        // The row position doubles as the id, so an id can point to a different item after the
        // list changes.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (items.size() > 0) {
            if (convertView == null) {
                RelativeLayout wrapper = new RelativeLayout(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                int id = R.layout.adapter_addr_cmp_list_item;
                // With a non-null root, inflate attaches the layout to wrapper and returns wrapper, so the
                // recycled view is that wrapper.
                convertView = inflater.inflate(id, wrapper);

            }
            HashMap<String, String> dnode = items.get(position);

            //节点类型 1-组织节点 2-部门节点 3-人员节点
            String sTypeID = dnode.get("typeID");
            String sIsExpand = dnode.get("expanded");
            boolean isExpand = Boolean.parseBoolean(sIsExpand);

            ImageView img = (ImageView) convertView.findViewById(R.id.imgFolder);
            ImageView imgSelected = (ImageView) convertView.findViewById(R.id.imgSelected);
            TextView txt = (TextView) convertView.findViewById(R.id.name);
            txt.setText(dnode.get("name"));//文本

            // Density turns the margin units below into pixels; for example, a density of 2.0
            // doubles each margin.
            float scale = context.getResources().getDisplayMetrics().density;

            //根据节点深度，显示图标位置
            int iLeft = Integer.parseInt(dnode.get("indent")) * 25;//文件图标相对于父容器偏移
            // The icon's left margin is (indent*25 + 10)*density pixels, and its right margin is a
            // raw 10 pixels. With indent 2 and density 2.0, iLeft is 50 and the left margin is 120
            // pixels. A missing or non-numeric indent throws NumberFormatException.
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsImg.setMargins((int) ((iLeft + 10) * scale), 0, 10, 0);
            paramsImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            img.setLayoutParams(paramsImg);

            //关于字体前面多出来的小人
            RelativeLayout.LayoutParams paramsImgShow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Text starts at (iLeft + 47)*density pixels, which is 194 pixels for indent 2 and
            // density 2.0. imgSelected is placed 50*density pixels before that, at 94 pixels.
            int imgLeft = (int) ((iLeft + 15 + 32) * scale);//文字相对于父容器偏移
            paramsImgShow.setMargins((int) (imgLeft - 50 * scale), 0, 0, 0);
            paramsImgShow.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            imgSelected.setLayoutParams(paramsImgShow);
            imgSelected.setVisibility(View.GONE);


            //关于字体
            RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTxt.setMargins(imgLeft, 0, 0, 0);
            paramsTxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            txt.setLayoutParams(paramsTxt);

            //图标
            switch (sTypeID) {
                // Types are compared as strings. Any value other than 1 or 2, including person
                // nodes, leaves the icon INVISIBLE, which keeps its space in the layout.
                case "1":   //组织
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.ic_svg_address_book_organize);
                    break;
                case "2":   //部门
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.ic_svg_address_book_department);
                    break;
                default:
                    img.setVisibility(View.INVISIBLE);
                    break;
            }

            //EMP X3
            ImageButton btnDial = convertView.findViewById(R.id.btnDial);
            ImageButton btnSMS = convertView.findViewById(R.id.btnSMS);

            // Every branch sets the visibility of both buttons because rows are reused. Without
            // that, a recycled person row would carry its buttons into an organisation row. New
            // listeners are made on each bind, so they carry this row's objCode and id.
            if (sTypeID.equals("3")) {
                String objCode = dnode.get("objCode");
                String objID = dnode.get("objID");
                int empId = Integer.parseInt(objID);
                if (objCode.equals("")) {
                    btnDial.setVisibility(View.GONE);
                    btnSMS.setVisibility(View.GONE);
                } else {
                    btnDial.setVisibility(View.VISIBLE);
                    btnSMS.setVisibility(View.VISIBLE);

                    btnDial.setOnClickListener(new DialClickListener(objCode, empId));
                    btnSMS.setOnClickListener(new SmsClickListener(objCode, empId));
                }
            } else {
                btnDial.setVisibility(View.GONE);
                btnSMS.setVisibility(View.GONE);
            }
            //END EMP X3
            convertView.findViewById(R.id.lblDial).setVisibility(btnDial.getVisibility());
            convertView.findViewById(R.id.lblSMS).setVisibility(btnSMS.getVisibility());
        }

        return convertView;
    }

    /**
     * As an inner class, onClick reads the adapter's current listener. The row's objCode is passed
     * as the second argument, which ItemActionListener names empName.
     */
    public class DialClickListener implements View.OnClickListener {
        public String objCode;
        public int objId;

        public DialClickListener(String objCode, int objId) {
            this.objCode = objCode;
            this.objId = objId;
        }

        @Override
        public void onClick(View v) {
            listener.onDialClick(objId, objCode);
        }
    }

    /**
     * Works like DialClickListener but calls onSmsClick.
     */
    public class SmsClickListener implements View.OnClickListener {
        public String objCode;
        public int objId;

        public SmsClickListener(String objCode, int objId) {
            this.objCode = objCode;
            this.objId = objId;
        }

        @Override
        public void onClick(View v) {
            listener.onSmsClick(objId, objCode);
        }
    }

}
