/*
 * Shows an employee ranking by yearly or monthly counts, chosen once by useMonthly at
 * construction. Each row shows the rank, name, count, a progress bar scaled against the first
 * row's count, the praise count, the avatar and a like button whose image follows getAttribute.
 * Rows are recycled through a RankingViewHolder kept as the view's tag. Pressing a like button
 * plays an animation and passes the row position to the OnLikeClickListener set with setListener.
 */
package torvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;

import app.oa.model.EmployeeRanking;
import app.session.LoginSession;

import java.util.List;

public class RankingAdapter extends BaseAdapter {
    public Context context;
    public List<EmployeeRanking> items;

    //false 年，true 月
    public boolean useMonthly = false;

    /**
     * The list is kept by reference, and its first entry is the reference value for every progress
     * bar.
     */
    public RankingAdapter(Context context, boolean useMonthly, List<EmployeeRanking> items) {
        this.context = context;
        this.items = items;
        this.useMonthly = useMonthly;
    }

    public void setListener(OnLikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so a single row layout is drawn in place of
        // nothing.
        if (items.size() == 0)
            return 1;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions only.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_torvetor_ranking_item, null);

            viewHolder = new RankingViewHolder();
            viewHolder.setAvatar((AvatarImageView)convertView.findViewById(R.id.ivAvatar));
            viewHolder.setRankingText((TextView)convertView.findViewById(R.id.Ranking_txt));
            viewHolder.setNameText((TextView)convertView.findViewById(R.id.empName_txt));
            viewHolder.setProgress((ProgressBar)convertView.findViewById(R.id.RankingProgress));
            viewHolder.setNumText((TextView)convertView.findViewById(R.id.torvetor_num));
            viewHolder.setPraiseText((TextView)convertView.findViewById(R.id.torvetor_praise));
            viewHolder.setLikeButton((ImageView)convertView.findViewById(R.id.dzImgBtn));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankingViewHolder) convertView.getTag();
        }

        // an empty list still reports one row, which is left unbound
        EmployeeRanking bean = position < items.size() ? items.get(position) : null;

        if (bean != null) {
            if (useMonthly)
            {
                viewHolder.getRankingText().setText(Integer.toString(bean.getMonthRanking()));
                viewHolder.getNumText().setText(Integer.toString(bean.getMonthCount()));

                // The first row is always drawn full, without any division.
                if (position == 0) {
                    viewHolder.getProgress().setProgress(100);
                } else {
                    EmployeeRanking tempItem = items.get(0);
                    // Casting to float before dividing keeps the integer counts from truncating to
                    // 0. For example, a first row of 40 and this row of 10 give 10 / 40.0 = 0.25,
                    // times 100 = 25. The int cast then drops any fraction, so 33.3 becomes 33.
                    double value = (bean.getMonthCount() / (float) tempItem.getMonthCount()) * 100;
                    viewHolder.getProgress().setProgress((int) value);
                }
            } else {
                viewHolder.getRankingText().setText(Integer.toString(bean.getRanking()));
                viewHolder.getNumText().setText(Integer.toString(bean.getYearCount()));

                if (position == 0) {
                    viewHolder.getProgress().setProgress(100);
                } else {
                    EmployeeRanking tempItem = items.get(0);
                    // Same scaling as the monthly branch, but with yearly counts.
                    double value = (bean.getYearCount() / (float) tempItem.getYearCount()) * 100;
                    viewHolder.getProgress().setProgress((int) value);
                }
            }

            viewHolder.getNameText().setText(bean.getEmpName());

            viewHolder.getPraiseText().setText(Integer.toString(bean.getYes()));

            // Avatar loading is skipped for an employee id of 0.
            if (bean.getEmpId() != 0) {
                String picUrl = LoginSession.getInstance(context).getEmpPicUrl(bean.getEmpId()); // 取得头像路径
                ToastHelper.loadAvatar(context, viewHolder.getAvatar(), bean.getEmpName(), bean.getEmpId(), picUrl);
            }

            // getAttribute picks which of two like drawables the button shows.
            if (bean.getAttribute()) {
                viewHolder.getLikeButton().setImageResource(R.drawable.torvetor_dz_ed);
            } else {
                viewHolder.getLikeButton().setImageResource(R.drawable.torvetor_dz);
            }

            // The position tag is set again on every bind so a recycled button reports its current
            // row.
            viewHolder.getLikeButton().setTag(position);
            viewHolder.getLikeButton().setOnClickListener(new LikeClickListener());
        }

        return convertView;
    }

    public class RankingViewHolder {
        //头像
        public AvatarImageView avatar;
        // 点赞数
        public TextView praiseText;

        // 点赞按钮
        public ImageView likeButton;

        // 精彩币数量
        public TextView numText;

        // 精彩p排名
        public TextView rankingText;

        // 员工name
        public TextView nameText;

        //进度条
        public ProgressBar progress;


        public TextView getRankingText() {
            return rankingText;
        }

        public ImageView getLikeButton() {
            return likeButton;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getNumText() {
            return numText;
        }

        public TextView getPraiseText() {
            return praiseText;
        }

        public AvatarImageView getAvatar() {
            return avatar;
        }

        public ProgressBar getProgress() {
            return progress;
        }

        public void setRankingText(TextView rankingText) {
            this.rankingText = rankingText;
        }

        public void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        public void setAvatar(AvatarImageView avatar) {
            this.avatar = avatar;
        }

        public void setLikeButton(ImageView likeButton) {
            this.likeButton = likeButton;
        }

        public void setNumText(TextView numText) {
            this.numText = numText;
        }

        public void setPraiseText(TextView praiseText) {
            this.praiseText = praiseText;
        }

        public void setProgress(ProgressBar progress) {
            this.progress = progress;
        }
    }

    public class LikeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.torvetor_dz_anim));
            // The animation starts before the callback runs. setListener must have been called
            // before the first click.
            listener.onLikeClick(Integer.parseInt(v.getTag().toString()));
        }
    }

    public interface OnLikeClickListener {
        abstract void onLikeClick(int position);
    }

    /**
     * Assigned only through setListener, with no default value.
     */
    public OnLikeClickListener listener;
}
