/*
 * Lays out a message detail screen in one ListView from a flat list of string maps, each row
 * choosing its layout through a numeric "SectionType" value. refreshSectionIndexes scans the list
 * to find where the attachment and discussion title rows sit and how many rows follow each, and
 * getView, isEnabled and the divider logic read those numbers. It runs when the adapter is built
 * and on every notifyDataSetChanged, so replacing the list with setData must be followed by
 * notifyDataSetChanged. Taps on add buttons and load-more rows are passed to the hosting Context
 * through AdapterCallback. Binding a load-more row also stores its button and progress layout,
 * which the show and hide loading methods then toggle.
 */
package hf.iOffice.deprecated.v65.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import web.DetailWebChromeClient;

/**
 * 消息详情界面的适配器
 */
@SuppressLint("SetJavaScriptEnabled")
public class MsgDetailAdapter extends BaseAdapter {

    /**
     * Implemented by the Context given to the constructor, which casts it directly; a Context that
     * does not implement it fails with ClassCastException at construction.
     */
    public interface AdapterCallback {
        void onLoadMoreDiscuss();

        void onLoadMoreEmp();

        void onReaderAdd();

        void onDiscussAdd();

        void onAttachmentAdd();
    }

    /**
     * Each value must equal its position in the declaration, because getView maps a row's
     * SectionType back through values()[type]; reordering or renumbering would bind rows with the
     * wrong holder.
     */
    public enum MsgDetailAdapterType {
        Header(0), Title(1), LoadMoreDiscuss(2), LoadMoreEmp(3), Att(4), Discuss(5), Emp(6);

        private int mValue;

        MsgDetailAdapterType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Title rows are recognised by comparing their "item_title" text with these labels, so the
     * data must use exactly these strings.
     */
    public static final String readerLabel = "传阅人员";
    public static final String recipientLabel = "收件人员";
    public static final String attachmentLabel = "附件";
    public static final String discussLabel = "讨论";
    /**
     * Row position of the attachment title; refreshSectionIndexes never resets it, so it stays 0
     * until an attachment title is found.
     */
    public int attachmentIndex = 0;
    public int discussIndex = 0;
    /**
     * Number of Att rows, assumed to follow the attachment title with no gap so that
     * attachmentIndex + attachmentCount is the last attachment.
     */
    public int attachmentCount = 0;
    public int discussCount = 0;
    /**
     * Position of the row flagged loadMoreDiscuss = "YES", or 0 when there is none; a discussion
     * divider only hides when this is 0.
     */
    public int loadMoreDiscussIndex = 0;
    public LayoutInflater inflater;
    public List<HashMap<String, String>> items;
    public Context context;
    public AdapterCallback callback;
    public boolean attachmentAddEnabled;
    public boolean readerAddEnabled;
    public boolean discussAddEnabled;
    /**
     * Filled in by getView when a load-more row is bound and stay null until then, which is why
     * the loading toggles check for null first.
     */
    public Button loadMoreDiscussButton;
    public LinearLayout loadMoreDiscussLayout;
    public Button loadMoreEmpButton;
    public LinearLayout loadMoreEmpLayout;

    /**
     * Walks every row once: rows with "item_title" are section headers and set the index fields,
     * and every other row must hold a parseable "SectionType", or Integer.parseInt throws. A row
     * is counted as Discuss, then as Att, and only otherwise checked for the load-more flag. For
     * example, titles at 2 and 6 with Att rows at 3 to 5 give attachmentIndex 2 and
     * attachmentCount 3.
     */
    public final void refreshSectionIndexes() {
        loadMoreDiscussIndex = 0;
        discussCount = 0;
        attachmentCount = 0;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, String> item = items.get(i);
            if (item.containsKey("item_title")) {
                String sectiontitle = item.get("item_title");
                if (sectiontitle.equals(attachmentLabel)) {
                    attachmentIndex = i;
                } else if (sectiontitle.equals(discussLabel)) {
                    discussIndex = i;
                }
            } else {
                if (Integer.parseInt(item.get("SectionType")) == MsgDetailAdapterType.Discuss.getValue()) {
                    discussCount++;
                } else if (Integer.parseInt(item.get("SectionType")) == MsgDetailAdapterType.Att.getValue()) {
                    attachmentCount++;
                } else if (item.containsKey("loadMoreDiscuss") && (item.get("loadMoreDiscuss").equals("YES"))) {
                    loadMoreDiscussIndex = i;
                }
            }
        }

    }

    public MsgDetailAdapter(Context context, List<HashMap<String, String>> items, boolean isAttachmentAddEnabled, boolean isReaderAddEnabled, boolean isDiscussAddEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.attachmentAddEnabled = isAttachmentAddEnabled;
        this.readerAddEnabled = isReaderAddEnabled;
        this.discussAddEnabled = isDiscussAddEnabled;
        this.callback = (AdapterCallback) context;
        // Must run before the first getView, since divider visibility and isEnabled read the
        // counts it fills in.
        this.refreshSectionIndexes();// 集合初始化时，必刷新标签索引位置和附件数量
    }

    /**
     * Swaps the list without rescanning; call notifyDataSetChanged afterwards so the indexes match
     * the new rows.
     */
    public void setData(List<HashMap<String, String>> items) {
        this.items = items;
    }

    /**
     * Hides the load-more button and shows its progress layout; it has no effect until a
     * LoadMoreDiscuss row has been bound.
     */
    public final void showDiscussLoading() {
        if (loadMoreDiscussButton != null && loadMoreDiscussLayout != null) {
            loadMoreDiscussButton.setVisibility(View.GONE);
            loadMoreDiscussLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideDiscussLoading() {
        if (loadMoreDiscussButton != null && loadMoreDiscussLayout != null) {
            loadMoreDiscussButton.setVisibility(View.VISIBLE);
            loadMoreDiscussLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the employee load-more button after loading ends; binding that row has already
     * started the load through onLoadMoreEmp.
     */
    public void hideEmpLoading() {
        if (loadMoreEmpButton != null && loadMoreEmpLayout != null) {
            loadMoreEmpButton.setVisibility(View.VISIBLE);
            loadMoreEmpLayout.setVisibility(View.GONE);
        }
    }

    public static class HeaderViewHolder {
        public TextView sender;
        public TextView sendTime;
        public TextView messageTitle;
        public LollipopSupportedWebView contentView;
    }

    public static class DiscussViewHolder {
        public TextView empName;
        public TextView humanizedDate;
        public TextView date;
        public TextView content;
        public View divider;
    }

    public static class AttViewHolder {
        public TextView fileName;
        public TextView fileSize;
        public TextView author;
        public View divider;
    }

    public static class EmpViewHolder {
        public TextView name;
        public TextView status;
        public TextView note;
    }

    public static class LoadMoreViewHolder {
        public Button loadMoreButton;
    }

    public static class TitleViewHolder {
        public TextView title;
        public Button actionButton;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every row, title rows included, needs "SectionType" holding 0 to 6; a larger value falls
     * outside getViewTypeCount and outside values() in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(items.get(position).get("SectionType"));
    }

    @Override
    public int getViewTypeCount() {
        // Matches the seven MsgDetailAdapterType values, so each layout is recycled only into rows
        // of its own type.
        return 7;
    }

    /**
     * Each branch reuses a recycled view via its tag holder or inflates a new one, then rebinds
     * every field, because a recycled view keeps the state of the row it showed before.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MsgDetailAdapterType type = MsgDetailAdapterType.values()[getItemViewType(i)];
        switch (type) {
            case Header: {
                HeaderViewHolder holder;
                if (view == null) {
                    holder = new HeaderViewHolder();
                    view = inflater.inflate(R.layout.msg_detail_head, null);
                    holder.sender = (TextView) view.findViewById(R.id.txtSender);
                    holder.sendTime = (TextView) view.findViewById(R.id.txtSendTime);
                    holder.messageTitle = (TextView) view.findViewById(R.id.txtMessageTitle);
                    holder.contentView = (LollipopSupportedWebView) view.findViewById(R.id.wvMessageContent);
                    view.setTag(holder);
                } else {
                    holder = (HeaderViewHolder) view.getTag();

                }
                holder.messageTitle.setText(items.get(i).get("txtMessageTitle"));
                holder.sendTime.setText(items.get(i).get("txtSendTime"));
                holder.sender.setText(items.get(i).get("txtSender"));

                // A new random nonce on each bind; the Content-Security-Policy below allows only
                // scripts carrying it, so script tags inside the message body stay blocked while
                // the page's own click handler runs.
                String nonce = UUID.randomUUID().toString().replace("-", "");
                // The built-in script answers a tap on an IMG element by calling alert with the
                // image URL; in a WebView, alert is passed to the WebChromeClient set below.
                String detail = "<html><head><meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-" + nonce + "'\"><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15;}</style><script type=\"text/javascript\" nonce=\"" + nonce + "\">function showImg(src) {alert(src);} document.addEventListener('click', function(e) {var t = e.target; if (t && t.tagName == 'IMG') {showImg(t.src);}});</script></head><body id=\"content\">"
                        + items.get(i).get("wvMessageContent")
                        + "</body>";
                holder.contentView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
                // Color 0 is fully transparent, so the list background shows behind the message
                // content.
                holder.contentView.setBackgroundColor(0);
                holder.contentView.getSettings().setJavaScriptEnabled(true);
                holder.contentView.setEnabled(true);
                holder.contentView.setWebChromeClient(new DetailWebChromeClient(this.context));
                break;
            }
            case Title: {
                TitleViewHolder holder;
                if (view == null) {
                    holder = new TitleViewHolder();
                    view = inflater.inflate(R.layout.list_item_tag, null);
                    holder.title = (TextView) view.findViewById(R.id.list_item_tag);
                    holder.actionButton = (Button) view.findViewById(R.id.list_item_tag_button);
                    view.setTag(holder);
                } else {
                    holder = (TitleViewHolder) view.getTag();
                }
                holder.title.setText(items.get(i).get("item_title"));
                // The reader check compares against recipientLabel when the configured group is
                // NiOffice and readerLabel otherwise, so the add button follows whichever label
                // that group's data uses.
                if (holder.title.getText().equals(MsgDetailAdapter.attachmentLabel) && attachmentAddEnabled) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new AttachmentAddListener());
                } else if (holder.title.getText().equals(ServiceSetting.getInstance(context).getGroup() == OaApplication.OAGroup.NiOffice ? MsgDetailAdapter.recipientLabel : MsgDetailAdapter.readerLabel) && readerAddEnabled) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new ReaderAddListener());
                } else if (holder.title.getText().equals(MsgDetailAdapter.discussLabel) && discussAddEnabled) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new DiscussAddListener());
                } else {
                    // Needed for recycled views: a title view that showed a visible button earlier
                    // would otherwise keep it.
                    holder.actionButton.setVisibility(View.GONE);
                }
                break;
            }
            case Att: {
                AttViewHolder holder;
                if (view == null) {
                    holder = new AttViewHolder();
                    view = inflater.inflate(R.layout.adapter_iofileatt_list_item, null);
                    holder.fileName = (TextView) view.findViewById(R.id.list_item_att_fileName);
                    holder.fileSize = (TextView) view.findViewById(R.id.list_item_att_fileSize);
                    holder.author = (TextView) view.findViewById(R.id.list_item_att_author);
                    holder.divider = view.findViewById(R.id.divider_dot);
                    view.setTag(holder);
                } else {
                    holder = (AttViewHolder) view.getTag();
                }

                String fileName = items.get(i).get("txtFileName");
                // Voice recordings named with a dash show only the part after the last dash, so
                // "abc-rec.amr" shows as "rec.amr"; other names are shown unchanged.
                if (fileName.contains(".amr") && fileName.contains("-"))
                    holder.fileName.setText(fileName.substring(fileName.lastIndexOf("-") + 1));
                else
                    holder.fileName.setText(fileName);
                holder.fileSize.setText(items.get(i).get("txtFileSize"));
                holder.author.setText(items.get(i).get("txtFileAuthor"));
                // Hides the divider on the last attachment row only; with the title at 3 and two
                // attachments, row 5 has no divider and row 4 keeps one.
                if (i == attachmentIndex + attachmentCount)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
                break;
            }
            case Discuss: {
                DiscussViewHolder holder;
                if (view == null) {
                    holder = new DiscussViewHolder();
                    view = inflater.inflate(R.layout.msg_detail_discuss, null);
                    holder.empName = (TextView) view.findViewById(R.id.msg_discuss_empname);
                    holder.humanizedDate = (TextView) view.findViewById(R.id.msg_discuss_humanizationcdate);
                    holder.date = (TextView) view.findViewById(R.id.msg_discuss_cdate);
                    holder.content = (TextView) view.findViewById(R.id.msg_discuss_content);
                    holder.divider = view.findViewById(R.id.divider_dot);
                    view.setTag(holder);
                } else {
                    holder = (DiscussViewHolder) view.getTag();
                }
                holder.empName.setText(items.get(i).get("txtEmpName"));
                holder.humanizedDate.setText(items.get(i).get("txtHumanizationCDate"));
                holder.date.setText(items.get(i).get("txtCDate"));
                holder.content.setText(items.get(i).get("txtContent"));
                // The last discussion row loses its divider only when no load-more row follows;
                // with one, every discussion row keeps its divider.
                if ((loadMoreDiscussIndex == 0) && (i == discussIndex + discussCount))
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
                break;
            }
            case LoadMoreDiscuss: {
                LoadMoreViewHolder holder;
                if (view == null) {
                    holder = new LoadMoreViewHolder();
                    view = inflater.inflate(R.layout.loadmore, null);
                    holder.loadMoreButton = (Button) view.findViewById(R.id.btnLoadMore);
                    view.setTag(holder);
                } else {
                    holder = (LoadMoreViewHolder) view.getTag();
                }

                // A new listener on each bind; it only forwards the tap, and the caller decides
                // when to show loading.
                holder.loadMoreButton.setOnClickListener(new LoadMoreDiscussListener());

                // Kept so that showDiscussLoading and hideDiscussLoading can switch this row
                // between its button and progress layout later.
                loadMoreDiscussButton = holder.loadMoreButton;
                loadMoreDiscussLayout = (LinearLayout) view.findViewById(R.id.plLoadMore);
                break;
            }
            case LoadMoreEmp: {
                LoadMoreViewHolder holder;
                if (view == null) {
                    holder = new LoadMoreViewHolder();
                    view = inflater.inflate(R.layout.loadmore, null);
                    holder.loadMoreButton = (Button) view.findViewById(R.id.btnLoadMore);
                    view.setTag(holder);
                } else {
                    holder = (LoadMoreViewHolder) view.getTag();
                }

                loadMoreEmpButton = holder.loadMoreButton;
                loadMoreEmpLayout = (LinearLayout) view.findViewById(R.id.plLoadMore);
                // Binding this row starts loading more employees right away, on every bind,
                // including when the row scrolls back into view.
                callback.onLoadMoreEmp();
                break;
            }
            case Emp: {
                EmpViewHolder holder;
                if (view == null) {
                    holder = new EmpViewHolder();
                    view = inflater.inflate(R.layout.msg_detail_emp, null);
                    holder.name = (TextView) view.findViewById(R.id.msg_discuss_emp_name);
                    holder.status = (TextView) view.findViewById(R.id.msg_discuss_emp_status);
                    holder.note = (TextView) view.findViewById(R.id.msg_discuss_emp_note);
                    view.setTag(holder);
                } else {
                    holder = (EmpViewHolder) view.getTag();
                }
                holder.name.setText(items.get(i).get("txtEmpName"));
                holder.name.setTextColor(context.getResources().getColor(R.color.black));
                holder.status.setText(items.get(i).get("txtStatus"));
                // "txtNote" must be present, since trim is called on it; a note that is empty
                // after trimming hides the note view.
                String note = items.get(i).get("txtNote").trim();
                if (note.equals("")) {
                    holder.note.setVisibility(View.GONE);
                } else {
                    holder.note.setVisibility(View.VISIBLE);
                    holder.note.setText(note);
                    // Plain "read" acknowledgements, with or without a trailing full stop or
                    // exclamation mark, use the normal font color, and any other note uses the
                    // special color.
                    if (note.equals("已阅") || note.equals("已阅。") || note.equals("已阅！")) {
                        holder.note.setTextColor(context.getResources().getColor(R.color.main_font));
                    } else {
                        holder.note.setTextColor(context.getResources().getColor(R.color.special_font));
                    }
                }
                break;
            }
        }
        return view;
    }

    /**
     * Only attachment rows respond to taps. With attachmentIndex 3 and attachmentCount 2,
     * positions 4 and 5 are enabled and the title at 3 is not; while attachmentIndex is 0, every
     * row is disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        if (attachmentIndex == 0)
            return false;
        if (position > attachmentIndex && position <= attachmentIndex + attachmentCount)
            return true;
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // The rescan has to run before super notifies observers, since the redraw that follows
        // reads the counts in getView.
        this.refreshSectionIndexes();// 必刷新标签索引位置
        super.notifyDataSetChanged();
    }

    public class AttachmentAddListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            callback.onAttachmentAdd();
        }
    }

    public class ReaderAddListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            callback.onReaderAdd();
        }
    }

    public class DiscussAddListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Switches the discussion load-more row to its progress layout before asking the host
            // to add a discussion.
            MsgDetailAdapter.this.showDiscussLoading();// 加载时必更改界面
            callback.onDiscussAdd();
        }
    }

    public class LoadMoreDiscussListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            callback.onLoadMoreDiscuss();
        }
    }
}
