/*
 * Binds each forum post into a reused row: author name, avatar and rank, floor label, date,
 * optional quote, and a content area rebuilt on every bind from text runs, inline smileys and
 * picture thumbnails, followed by attachment, edit note and an optional vote block. Actions leave
 * through the ForumActionListener given to setListener. Reply and attachment taps pass the row
 * position kept in the view's tag. Vote submit passes nothing, so the caller reads choices back
 * through getVoteAdapter and isAnonymous. Remote smileys are fetched on background threads into
 * smileyCache and call notifyDataSetChanged so rows rebind with the image. Picture taps open the
 * "/widget/picture" route through ARouter.
 */
package app.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.constants.AppConstants;
import app.forum2.VoteInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.module.forum.v2.model.ForumDetailItem;
import hf.iOffice.module.forum.widget.ExtImageView;
import hf.iOffice.module.forum.widget.TextViewEllipseEndFixed;
import hf.iOffice.widget.ScrollListView;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class ForumDetailAdapter extends BaseAdapter {
    /**
     * Must be set before a reply or attachment button is tapped, because those listeners call it
     * without a null check.
     */
    private ForumActionListener listener;
    private List<ForumDetailItem> items;
    private Activity activity;
    /**
     * One flag for the whole adapter, flipped by each tap on the anonymous checkbox and read by
     * callers through isAnonymous.
     */
    private boolean anonymous = true;
    /**
     * Replaced when a row with a different vote is bound. It always holds the adapter of the most
     * recently bound vote row.
     */
    private VoteAdapter voteAdapter;
    /**
     * Compared by identity, so binding a row with the same VoteInfo object keeps the current
     * adapter and its selections.
     */
    private VoteInfo boundVoteInfo;
    /**
     * Maps a smiley URL to its drawable. A key mapped to null means the fetch is still running or
     * returned nothing.
     */
    private final HashMap<String, Drawable> smileyCache = new HashMap<>();

    public ForumDetailAdapter(Activity activity, List<ForumDetailItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view with no rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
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
    @SuppressLint("SetTextI18n")
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // With a non-null root, inflate attaches the layout to this new LinearLayout and
            // returns it, so the row view is that wrapper.
            view = LayoutInflater.from(activity).inflate(R.layout.forum_detail_item, new LinearLayout(activity));

            holder.photo = (RoundedImageView) view.findViewById(R.id.forum_header_photo);
            holder.name = (TextView) view.findViewById(R.id.forum_header_name);
            holder.level = (TextView) view.findViewById(R.id.forum_header_level);
            holder.date = (TextView) view.findViewById(R.id.forum_header_date);
            holder.sort = (TextView) view.findViewById(R.id.forum_header_sort);
            holder.content = (LinearLayout) view.findViewById(R.id.forum_detail_content);
            holder.quote = (TextViewEllipseEndFixed) view.findViewById(R.id.forum_detail_quote);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The quote is limited to 80% of the screen width in pixels; example: a 1080 px wide
            // screen gives 864.
            holder.quote.setWidth((int) (displayMetrics.widthPixels * 0.8));

            holder.editNote = (TextView) view.findViewById(R.id.forum_detail_editnote);
            holder.attachment = (TextView) view.findViewById(R.id.forum_detail_att);
            holder.quoteButton = (Button) view.findViewById(R.id.forum_detail_btn_quote);
            // Attached once at inflation. The position comes from the button's tag, which is reset
            // on every bind, so a recycled row reports its current position.
            holder.quoteButton.setOnClickListener(new ReplyClickListener());
            holder.divider = view.findViewById(R.id.loDivider);

            holder.voteLayout = (LinearLayout) view.findViewById(R.id.bottomVote);
            holder.voteNote = (TextView) view.findViewById(R.id.forum_vote_note);
            holder.voteCount = (TextView) view.findViewById(R.id.forum_vote_peopleNum);
            holder.voteList = (ScrollListView) view.findViewById(R.id.forum_vote_listview);
            holder.voteBottom = (RelativeLayout) view.findViewById(R.id.forum_vote_Bottom);
            holder.anonymousCheck = (CheckBox) view.findViewById(R.id.forum_vote_niming);
            holder.voteSubmit = (TextView) view.findViewById(R.id.forum_vote_submit);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Content children are created anew on each bind; without clearing, a recycled row would
        // keep the previous post's text and pictures.
        holder.content.removeAllViews();

        LoginInfo loginInfo = LoginInfo.getInstance(activity);
        ForumDetailItem item = items.get(i);

        // An empty employee name falls back to the nickname, then to a fixed anonymous label, with
        // the real name appended in parentheses when present. Example: empName "", nickName "Tom",
        // realEmpName "Li" gives "Tom(Li)".
        String name;
        if (item.getEmpName().equals("")) {
            name = item.getNickName();
            if (name.equals("")) {
                name = "匿名";
            }
            if (!item.getRealEmpName().equals("")) {
                name += "(" + item.getRealEmpName() + ")";
            }
        } else {
            name = item.getEmpName();
        }
        holder.name.setText(name);
        // With neither an employee name nor a real name, the default photo and an unknown-level
        // label are shown and no image is fetched.
        if (item.getEmpName().equals("") && item.getRealEmpName().equals("")) {
            holder.photo.setImageResource(R.drawable.emp_photo);
            holder.level.setText("等级:未知");
        } else {
            String photoUrl;
            // An empID of -1 takes the avatar from its stored file path; any other id builds the
            // icon URL from the employee id.
            if (item.getEmpID() == -1) {
                photoUrl = loginInfo.get09DiskFileUrl(item.getAvatarUrl());
            } else {
                photoUrl = loginInfo.getEmpIconUrl(item.getEmpID());
            }
            Picasso
                    .with(activity)
                    .load(photoUrl)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_loading)
                    .into(holder.photo);

            holder.level.setText("等级:" + item.getRankName());
        }
        // The first row gets a fixed label for the opening post; every other row shows its sortId
        // followed by a floor suffix.
        if (i == 0) {
            holder.sort.setText("楼主");
        } else {
            holder.sort.setText(item.getSortId() + "楼");
        }
        holder.date.setText(DateFormatter.reformatDate(item.getFormattedCDate(), "MM-dd HH:mm:ss"));
        if (!item.getQuote().equals("")) {
            String quoteText;
            // Parts are author, date and text. With three or more parts, the date is reformatted
            // and the text appended. Otherwise the second part is used as it is, with no text, so
            // the quote needs at least two parts.
            String[] quoteItems = item.getQuote().split(AppConstants.DEVICE_KEY);
            if (quoteItems.length > 2) {
                quoteText = String.format("引用%s在%s的留言:%s", quoteItems[0], DateFormatter.reformatDate(quoteItems[1], DateFormatter.getDefaultPattern()), quoteItems[2]);
            } else {
                quoteText = String.format("引用%s在%s的留言:", quoteItems[0], quoteItems[1]);
            }
            holder.quote.setText(quoteText);
            holder.quote.setVisibility(View.VISIBLE);
        } else {
            holder.quote.setVisibility(View.GONE);
        }

        // The view loads the thumbnail URL (second argument true) but keeps the full URL for the
        // viewer opened on tap. It is 100dp square, centred, with 10dp above and below.
        if (!item.getPicPath().equals("")) {
            ExtImageView imageView = new ExtImageView(activity);
            imageView.setImageUrl(loginInfo.get09DiskFileUrl(item.getPicPath()));
            // The name is the part after the last '/'; example: "/a/b/c.jpg" gives "c.jpg", and a
            // path with no slash is kept whole, since lastIndexOf returns -1.
            imageView.setImageName(item.getPicPath().substring(item.getPicPath().lastIndexOf('/')+1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ToastHelper.dpToPx(100,activity),
                ToastHelper.dpToPx(100,activity));
            lp.setMargins(0,ToastHelper.dpToPx(10,activity),
                0,ToastHelper.dpToPx(10,activity));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(lp);
            String imageUrl  = loginInfo.get09DiskFileUrl(item.getPicPath(), true);
            Picasso
                    .with(activity)
                    .load(imageUrl)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_loading)
                    .into(imageView);
            imageView.setOnClickListener(new ImageClickListener());
            holder.content.addView(imageView);
        }

        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        // Even indexes are text and odd indexes are image paths. Example: "hi", separator,
        // "/iOffice/x.png", separator, "bye" splits into text, picture, text.
        String[] bodyItems = item.getBody().split(AppConstants.DEVICE_KEY);
        for (int j = 0; j < bodyItems.length; j++) {
            if (j % 2 == 0) {
                // body text
                if (j==0) {
                    //append smile bar
                    if (item.getSmileyId()>0) {
                        String addressSmiles=IfForumSmile.getSmileAddress(activity, item.getSmileyId());
                        File file=new File(addressSmiles );
                        if (file.exists()) {
                            Html.ImageGetter imageGetter = (source) -> {
                                return loadDrawableFromPath(source);
                            };
                            textView.append(Html.fromHtml("<img src=\"" + addressSmiles + "\">&nbsp;", imageGetter, null));
                        }
                    }
                }
                if (!bodyItems[j].equals("")) {
                    textView.append(bodyItems[j]);
                }
            } else {
                // Smiley paths are inlined into the current TextView. loadSmiley can return null
                // on the first bind, until its background fetch finishes and triggers a rebind.
                if (bodyItems[j].contains("/upfiles/temp/bbs/smiley")) {
                    Html.ImageGetter imageGetter = (source) -> {
                        return loadSmiley(source);
                    };
                    textView.append(Html.fromHtml("&nbsp;<img src=\"" + bodyItems[j] + "\">", imageGetter, null));
                } else {
                    // Any other odd part is a picture. The current TextView is added first and a
                    // new one started with the same params, so text and pictures keep their order
                    // in the body.
                    if (!textView.getText().equals("")) {
                        holder.content.addView(textView);
                        textView = new TextView(activity);
                        textView.setLayoutParams(lp);
                        textView.setTextSize(18);
                        textView.setTextColor(Color.BLACK);
                    }

                    ExtImageView imageView = new ExtImageView(activity);

                    //source pic
                    String sourceUrl=bodyItems[j];

                    // scaled pic
                    String scaledUrl=bodyItems[j];
                    // Paths under "/iOffice/" are resolved to a full URL and a thumbnail URL; any
                    // other path is used as it is for both.
                    boolean onlineStorage=bodyItems[j].startsWith("/iOffice/");
                    if (onlineStorage) {
                        sourceUrl= loginInfo.get09DiskFileUrl(bodyItems[j]);
                        scaledUrl= loginInfo.get09DiskFileUrl(bodyItems[j], true);
                    }
                    imageView.setImageUrl(sourceUrl);
                    imageView.setImageName(bodyItems[j].substring(bodyItems[j].lastIndexOf('/')+1));
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ToastHelper.dpToPx(100,activity),
                            ToastHelper.dpToPx(100,activity));
                    lp1.setMargins(0,ToastHelper.dpToPx(10,activity),
                            0,ToastHelper.dpToPx(10,activity));
                    lp1.gravity = Gravity.CENTER_HORIZONTAL;
                    imageView.setLayoutParams(lp1);
                    imageView.setOnClickListener(new ImageClickListener());

                    Picasso
                            .with(activity)
                            .load(scaledUrl)
                            .placeholder(R.drawable.image_loading)
                            .error(R.drawable.image_loading)
                            .into(imageView);
                    holder.content.addView(imageView);
                }
            }
        }
        // The last TextView is always added, even when it holds no text.
        holder.content.addView(textView);

        if (!item.getAttName().equals("")) {
            holder.attachment.setText(item.getAttName());
            holder.attachment.setVisibility(View.VISIBLE);
            // The tag carries the row index so the shared click listener can find the item.
            holder.attachment.setTag(i);
            holder.attachment.setOnClickListener(new AttachmentClickListener());
        } else {
            holder.attachment.setVisibility(View.GONE);
        }

        if (!item.getEditNote().equals("")) {
            String[] editNoteItems = item.getEditNote().split(AppConstants.DEVICE_KEY);
            // Parts are editor and edit date, so the note needs at least two parts.
            String editNote = String.format("[此帖子被%s于%s重新编辑]", editNoteItems[0], DateFormatter.reformatDate(editNoteItems[1], DateFormatter.getDefaultPattern()));
            holder.editNote.setText(editNote);
            holder.editNote.setVisibility(View.VISIBLE);
        } else {
            holder.editNote.setVisibility(View.GONE);
        }

        holder.quoteButton.setTag(i);

        // The divider shows only under the last row.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        VoteInfo voteInfo = item.getForumVote();
        if (voteInfo != null) {
            holder.voteLayout.setVisibility(View.VISIBLE);
            // While voting is allowed, the controls show with fresh listeners. Otherwise they are
            // hidden and their listeners cleared, so a recycled row cannot submit.
            if (voteInfo.isCanVote()) {
                holder.voteNote.setText("你还没投票，快投票吧(" + (voteInfo.isSingleSelect() ? "单选" : "多选") + ")");
                holder.voteBottom.setVisibility(View.VISIBLE);
                holder.anonymousCheck.setOnClickListener(new VoteClickListener());
                holder.voteSubmit.setOnClickListener(new VoteClickListener());
            } else {
                holder.voteNote.setText("你已投票，不能再投了");
                holder.voteBottom.setVisibility(View.GONE);
                holder.anonymousCheck.setOnClickListener(null);
                holder.voteSubmit.setOnClickListener(null);
            }
            holder.voteCount.setText(voteInfo.getPeopleNum() + "人参与投票");
            // Identity comparison: a different VoteInfo object rebuilds the adapter, and the same
            // object keeps the current selections.
            if (voteAdapter == null || boundVoteInfo != voteInfo) {
                voteAdapter = new VoteAdapter(activity, voteInfo.getOptions(), voteInfo.isSingleSelect());
                boundVoteInfo = voteInfo;
            }
            holder.voteList.setAdapter(voteAdapter);
            // A new listener per bind ties taps to this row's VoteInfo, which decides between
            // single and multiple choice.
            holder.voteList.setOnItemClickListener(new VoteItemClickListener(voteInfo));
        } else {
            holder.voteLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Loaded drawables are bounded to 20dp square, and a null from createFromPath is returned as
     * it is. Any exception returns the loading drawable instead.
     */
    private Drawable loadDrawableFromPath(String path) {
        try {
            Drawable drawable = Drawable.createFromPath(path);
            if (drawable != null)
                drawable.setBounds(0, 0, ToastHelper.dpToPx(20,activity), ToastHelper.dpToPx(20,activity));
            return drawable;
        } catch (Exception e) {
            Drawable drawable=activity.getResources().getDrawable(R.drawable.image_loading);
            return drawable;
        }
    }

    /**
     * Blocks on a network read, and its only caller runs it on a background thread in loadSmiley.
     * Any exception yields null.
     */
    private Drawable loadDrawableFromUrl(String url) {
        Drawable drawable;
        try {
            //加载图片
            drawable = Drawable.createFromStream(new URL(url).openStream(), "");
        } catch (Exception e) {
            return null;
        }
        if (drawable != null)
            drawable.setBounds(0, 0, ToastHelper.dpToPx(20,activity), ToastHelper.dpToPx(20,activity));
        return drawable;
    }

    /**
     * The first call for a URL marks it with null, starts a fetch thread and returns null; calls
     * while it is pending also return null. The result is stored on the UI thread, and
     * notifyDataSetChanged runs only when it is non-null, so an empty result stays cached as null.
     * Cached drawables are copied through their constant state with the same bounds, so each
     * TextView gets its own instance.
     */
    private Drawable loadSmiley(final String url) {
        if (smileyCache.containsKey(url)) {
            Drawable cached = smileyCache.get(url);
            if (cached == null || cached.getConstantState() == null) {
                return cached;
            }
            Drawable drawable = cached.getConstantState().newDrawable();
            drawable.setBounds(cached.getBounds());
            return drawable;
        }
        smileyCache.put(url, null);
        new Thread(() -> {
            final Drawable drawable = loadDrawableFromUrl(url);
            activity.runOnUiThread(() -> {
                smileyCache.put(url, drawable);
                if (drawable != null) {
                    notifyDataSetChanged();
                }
            });
        }).start();
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never selectable as list items; clicks are handled only by views inside the
        // row.
        return false;
    }

    public VoteAdapter getVoteAdapter() {
        return voteAdapter;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setListener(ForumActionListener listener) {
        this.listener = listener;
    }

    public static interface ForumActionListener {
        void onReply(int position);
        void onAttachmentClick(String attName, String url);
        void onVoteSubmit();

    }

    static class ViewHolder {
        public RoundedImageView photo;
        public TextView name;
        public TextView level;
        public TextView date;
        public TextView sort;
        public TextViewEllipseEndFixed quote;
        public LinearLayout content;
        public TextView editNote;
        public TextView attachment;
        public Button quoteButton;
        public View divider;

        public LinearLayout voteLayout;
        public TextView voteNote;
        public TextView voteCount;
        public ScrollListView voteList;
        public RelativeLayout voteBottom;
        public CheckBox anonymousCheck;
        public TextView voteSubmit;
    }

    class ReplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag holds the row index as a boxed Integer, and the cast unboxes it.
            int position = (int) view.getTag();
            listener.onReply(position);
        }
    }

    class AttachmentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (int)view.getTag();
            ForumDetailItem item = items.get(position);
            LoginInfo loginInfo = LoginInfo.getInstance(activity);
            // The attachment URL is built at tap time from the item's stored path.
            String url = loginInfo.get09DiskFileUrl(item.getAttPath());
            listener.onAttachmentClick(item.getAttName(), url);
        }
    }

    static class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The URL is the full-size one stored at bind time, not the thumbnail that was
            // displayed.
            String url = ((ExtImageView)view).getImageUrl();

            ARouter.getInstance()
                    .build("/widget/picture")
                            .withInt("type", 1)
                            .withString("url", url)
                    .navigation();
        }
    }

    class VoteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.forum_vote_niming) {
                // The colour follows the state before the flip: a tap while anonymous is true
                // turns the text gray and sets it to false; the next tap turns it blue and sets it
                // back to true.
                if (anonymous) {
                    ((TextView)view).setTextColor(activity.getResources().getColor(R.color.gray));
                } else {
                    ((TextView)view).setTextColor(activity.getResources().getColor(R.color.toolbar_blue));
                }
                anonymous = !anonymous;
            } else if (id == R.id.forum_vote_submit) {
                if (listener != null) {
                    listener.onVoteSubmit();
                }
            }
        }
    }

    class VoteItemClickListener implements AdapterView.OnItemClickListener {
        private VoteInfo voteInfo;

        public VoteItemClickListener(VoteInfo voteInfo) {
            this.voteInfo = voteInfo;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter's map holds an option index mapped to true for each chosen option.
            HashMap<Integer, Boolean> selected = voteAdapter.getSelected();
            // In single choice, tapping the chosen option changes nothing, and tapping another
            // clears the map and selects it. In multiple choice, each tap toggles the option.
            if (voteInfo.isSingleSelect()) {
                if (!selected.containsKey(i)) {
                    selected.clear();
                    selected.put(i, true);
                }
            } else {
                if (selected.containsKey(i)) {
                    selected.remove(i);
                } else {
                    selected.put(i, true);
                }
            }
            // Redraws the option list so the changed selection shows.
            voteAdapter.notifyDataSetChanged();
        }
    }

    public void refresh() {

    }
}
