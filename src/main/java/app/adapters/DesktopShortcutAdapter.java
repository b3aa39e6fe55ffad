/*
 * Lists desktop shortcut entries (DeskTopShowInfo), each with an icon, a title and either an
 * on/off toggle or a delete button. getView reuses a DesktopViewHolder stored in the view's tag,
 * starts a Picasso icon load and hands the row to bindView. Toggling writes the new state through
 * DeskTopShowInfo.update. Deleting asks for confirmation first, then removes the entry locally,
 * calls the "DelDesktopItem" web service, drops the entry from items and redraws the list.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.squareup.picasso.Picasso;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.Utility;

import java.util.List;

public class DesktopShortcutAdapter extends BaseAdapter {

    public Context context;
    /**
     * Shared with the caller; confirmDelete removes entries from it directly.
     */
    public List<DeskTopShowInfo> items;

    public DesktopShortcutAdapter(Context contextx, List<DeskTopShowInfo> dataList) {
        this.context = contextx;
        this.items = dataList;
    }

    private void confirmDelete(final DeskTopShowInfo data, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt);
        builder.setMessage("删除之后可以在门户中添加");
        // Order on confirm: local delete, server call, removal from the list, then notify so the
        // row disappears; the negative button has no handler, so cancel only closes the dialog.
        builder.setPositiveButton(R.string.lockpattern_confirm_button_text, (DialogInterface dialog, int id) -> {
            DeskTopShowInfo.del(context, data);
            deleteDesktopItem(data.getAppId(), data.getToURL());
            items.remove(data);
            notifyDataSetChanged();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.action_title_cancle, null);
        builder.create().show();
    }

    public final void deleteDesktopItem(String appCode, String modId) {
        // The arrays are parallel, with key i paired to value i, so modCode carries the app id and
        // modId carries the target URL.
        String[] keyStrings = { "modCode", "modId" };
        String[] valStrings = { appCode, modId };
        Utility.callWebService(context, keyStrings, valStrings, "DelDesktopItem", null);
    }

    @Override
    public DeskTopShowInfo getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class DesktopViewHolder {
        public ImageView icon;
        public TextView titleText;
        public ToggleButton checkToggle;
        public Button deleteButton;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The holder saves repeated findViewById calls; it is created with a new view and read
        // back from the tag when a view is recycled.
        DesktopViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            LinearLayout root = new LinearLayout(this.context);
            convertView = inflater.inflate(R.layout.workadd_list_item, root);
            holder = new DesktopViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.titleText = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.checkToggle = (ToggleButton) convertView.findViewById(R.id.toggle_btn_custom);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del_custom);
            convertView.setTag(holder);
        } else {
            holder = (DesktopViewHolder) convertView.getTag();
        }

        final DeskTopShowInfo data = getItem(i);
        String imgUrl = LoginInfo.getInstance(context).getMobileImgURL(data.getLogo());
        // This module drawable is shown while the remote icon loads and also if the load fails.
        int iLogo = CalendarIconHelper.getModuleIcon(data, 1);

        Picasso.with(this.context).load(imgUrl).placeholder(iLogo).error(iLogo).into(holder.icon);
        bindView(holder, i, data);
        return convertView;
    }

    public final void bindView(DesktopViewHolder holder, final int position,
                          final DeskTopShowInfo data) {
        // getMode is called with equals, so a null mode throws; only "custom" entries get the
        // delete button.
        holder.titleText.setText(data.getTitleName());

        // custom items can be deleted, others can only be toggled
        if (data.getMode().equals("custom")) {
            holder.checkToggle.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton
                    .setOnClickListener(view -> confirmDelete(data, view));
        } else {
            holder.checkToggle.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            // Clearing the listener first stops setChecked from firing the recycled view's
            // previous listener and writing this row's state into another row's data.
            holder.checkToggle.setOnCheckedChangeListener(null);
            holder.checkToggle.setChecked(data.isCheckStates());
            holder.checkToggle.setTag(Integer.valueOf(position));
            holder.checkToggle
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The new state is stored on this row's own object, persisted, and
                            // then the list is redrawn.
                            data.setCheckStates(isChecked);
                            DeskTopShowInfo.update(context, data);
                            notifyDataSetChanged();
                        }
                    });
        }
    }
}
