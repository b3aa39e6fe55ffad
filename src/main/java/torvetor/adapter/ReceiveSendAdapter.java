/*
 * Lists send records in received mode (type 1) or sent mode (type 2). Each row shows a person, the
 * message, the month-day part of the creation date, the like count and the comment count. The
 * constructor reverses the caller's list in place before keeping it. The holder's getters return
 * different fields from the ones their names suggest, and getView relies on that crossing to put
 * each value in the right view.
 */
package torvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.torvetor.R;

import app.oa.model.SendRecord;

import java.util.Collections;
import java.util.List;

public class ReceiveSendAdapter extends BaseAdapter {
    public Context context;
    public List<SendRecord> items;

    public int type;

    public ReceiveSendAdapter(Context context, int type, List<SendRecord> items) {
        // The caller's list itself is reversed, not a copy.
        Collections.reverse(items);
        this.context = context;
        this.items = items;
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiveSendViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_torvetor_receive_send_item, null);

            viewHolder = new ReceiveSendViewHolder();
            viewHolder.setEmpName((TextView) convertView.findViewById(R.id.empNameTxt));
            viewHolder.setDate((TextView) convertView.findViewById(R.id.dateTxt));
            viewHolder.setContent((TextView) convertView.findViewById(R.id.torvetor_content));
            viewHolder.setDzText((TextView) convertView.findViewById(R.id.dzTxt));
            viewHolder.setDiscussion((TextView) convertView.findViewById(R.id.discussionTxt));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReceiveSendViewHolder) convertView.getTag();
        }

        SendRecord bean = items.get(position);

        // Type 1 shows the sender name and the plain reason. Type 2 adds labels before the
        // recipient and the sender's own message. Any other type sets neither view, so a recycled
        // row keeps its previous text there.
        switch (type)
        {
            case 1:
                // getContent returns the empName field (empNameTxt), so the sender name lands in
                // the name view.
                viewHolder.getContent().setText(bean.getFromEmpName());
                // getDate returns the content field, so the reason lands in torvetor_content.
                viewHolder.getDate().setText(bean.getReason());
                break;
            case 2:
                viewHolder.getContent().setText("赠予："+bean.getToEmpName());
                viewHolder.getDate().setText("我的赠言："+bean.getReason());
                break;
        }

        // getEmpName returns the date field. substring(5,10) keeps characters 5 to 9, which for a
        // yyyy-MM-dd… string is "MM-dd". A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        viewHolder.getEmpName().setText(bean.getCreateDate().substring(5,10));
        // The like and comment counts are written on every bind for both types.
        viewHolder.getDzText().setText(Integer.toString(bean.getYesCount()));
        viewHolder.getDiscussion().setText(Integer.toString(bean.getChatItemCount()));



        return convertView;
    }

    public class ReceiveSendViewHolder {

        // 员工姓名
        public TextView empName;
        // 发送日期
        public TextView date;
        // 内容
        public TextView content;

        // 赞
        public TextView dzText;

        //讨论
        public TextView discussion;

        /**
         * Returns the date view, not the name view.
         */
        public TextView getEmpName() {
            return date;
        }

        /**
         * Returns the content view.
         */
        public TextView getDate() {
            return content;
        }

        public TextView getDiscussion() {
            return discussion;
        }

        /**
         * Returns the name view.
         */
        public TextView getContent() {
            return empName;
        }

        public TextView getDzText() {
            return dzText;
        }

        public void setDate(TextView date) {
            this.date = date;
        }

        public void setContent(TextView content) {
            this.content = content;
        }

        public void setDiscussion(TextView discussion) {
            this.discussion = discussion;
        }

        public void setEmpName(TextView empName) {
            this.empName = empName;
        }

        public void setDzText(TextView dzText) {
            this.dzText = dzText;
        }
    }
}
