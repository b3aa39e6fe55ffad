/*
 * Base RecyclerView adapter that shows a list of items followed by one extra footer row while more
 * data is still expected. Both the row count and the footer type come from comparing items.size()
 * with totalCount, which the caller sets through setFooterInfo together with the two footer texts.
 * Footer holders are inflated and bound here, but onCreateViewHolder returns null for TYPE_ITEM,
 * so item rows must be created and bound by a subclass. A shared style setting, unless the app is
 * debuggable, turns the footer into a small centered indeterminate spinner with its texts hidden.
 */
package ui.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import app.settingscache.SettingsCache;

import hf.iOffice.helper.Navigator;

import java.util.List;

/**
 * 更多数据的读取适配器
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list reference is held, not a copy, so later changes to it alter the counts
     * below once the adapter is notified.
     */
    public List<?> items;
    public Context context;
    /**
     * Number of items expected in all; while it differs from items.size() a footer row is counted.
     * It defaults to 0, so an empty list with no footer info yields no rows.
     */
    public int totalCount;
    public String loadingText;
    public String totalText;
    public OnItemClickListener itemClickListener;
    /**
     * When false, the footer row is still counted but is bound with its layout GONE.
     */
    public boolean loadMoreEnabled = true;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_MORE = 2;

    public int getDataSize() {
        return items.size();
    }

    /**
     * Refreshes the whole list because a new totalCount can add or remove the footer row.
     */
    public void setFooterInfo(int totalCount, String loadingText, String totalText) {
        this.totalCount = totalCount;
        this.loadingText = loadingText;
        this.totalText = totalText;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the change only shows when the footer is next bound.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public LoadMoreAdapter(Context context,List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;

        // Example: 20 items with totalCount 20 give 20 rows and no footer; totalCount 35 gives 21
        // rows, with row 20 the footer. An empty list with totalCount 5 gives the footer alone.
        if (totalCount == items.size()) {// 说明已经加载完成所有数据
            return totalCount;
        }

        return items.size() + 1;// 说明还有item会继续加载
    }

    @Override
    public int getItemViewType(int position) {

        // Position items.size() is the footer slot; every earlier position is a data row.
        if (position == items.size()) {
            // 判断是否数据已经加载完成

            if (totalCount == items.size()) {
                return TYPE_NO_MORE;
            } else {
                return TYPE_LOADING;
            }

        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only footer holders are bound here, and their type is recomputed from the position
        // rather than read from the holder.
        if (holder instanceof LoadMoreViewHolder) {
            int type = getItemViewType(position);

            if (loadMoreEnabled) {
                if (type == TYPE_LOADING) {
                    LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
                    loadMoreHolder.moreDataLayout.setVisibility(View.VISIBLE);
                    loadMoreHolder.progressBar.setVisibility(View.VISIBLE);

                    // Texts are filled only in the default style or in debuggable builds;
                    // otherwise they stay hidden as the holder constructor left them.
                    if(!SettingsCache.Companion.getInstance().isSpecialStyle(context) || Navigator.isDebuggable(context)) {
                        loadMoreHolder.loadingNextText.setVisibility(View.VISIBLE);
                        loadMoreHolder.loadingNextText.setText(loadingText);
                        loadMoreHolder.totalItemsText.setVisibility(View.VISIBLE);
                        loadMoreHolder.totalItemsText.setText(totalText);
                    }
                } else if (type == TYPE_NO_MORE) {
                    LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
                    loadMoreHolder.moreDataLayout.setVisibility(View.INVISIBLE);
                    loadMoreHolder.progressBar.setVisibility(View.INVISIBLE);
                    loadMoreHolder.loadingNextText.setVisibility(View.INVISIBLE);
                    loadMoreHolder.totalItemsText.setVisibility(View.INVISIBLE);
                }
            } else {
                LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
                // GONE collapses the footer so no empty space is left below the data.
                loadMoreHolder.moreDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_LOADING:
                // With a non-null root, inflate attaches the layout to that new RelativeLayout and
                // returns the wrapper, so itemView is the wrapper and the lookups in
                // LoadMoreViewHolder search inside it.
                View view = LayoutInflater.from(context).inflate(
                        R.layout.moredata, new RelativeLayout(context));
                holder = new LoadMoreViewHolder(view);
                break;

            case TYPE_NO_MORE:
                view = LayoutInflater.from(context).inflate(
                        R.layout.moredata, new RelativeLayout(context));
                holder = new LoadMoreViewHolder(view);
                break;

            // TYPE_ITEM falls through and null is returned; RecyclerView cannot use a null holder,
            // so a subclass must create item holders itself.
            default:
                break;
        }

        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 更多viewholder
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * 更多的布局
         */
        public View moreDataLayout;

        /**
         * 正在加载提示
         */
        public TextView loadingNextText;

        /**
         * 总共条数控件
         */

        public TextView totalItemsText;

        /**
         * 加载更多的进度条
         */
        public ProgressBar progressBar;

        /**
         * Runs once per footer holder and reads the outer adapter's context, so it can only be
         * built through an adapter instance.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            moreDataLayout = itemView.findViewById(R.id.moredataLayout);

            loadingNextText = (TextView) itemView
                    .findViewById(R.id.txtLoadingNext);
            totalItemsText = (TextView) itemView
                    .findViewById(R.id.txtTotalItems);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pg);

            // Special style outside debuggable builds: a 24dp spinner centered in its parent, e.g.
            // 72 px at density 3.0. The cast needs the bar's parent in the moredata layout to be a
            // RelativeLayout.
            if(SettingsCache.Companion.getInstance().isSpecialStyle(context) && !Navigator.isDebuggable(context)){
                progressBar.setIndeterminate(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.loading_new_style);
                progressBar.setIndeterminateDrawable(drawable);

                float density = progressBar.getResources().getDisplayMetrics().density;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.width = (int)(24 * density);
                layoutParams.height = (int)(24 * density);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressBar.setLayoutParams(layoutParams);

                loadingNextText.setVisibility(View.INVISIBLE);
                totalItemsText.setVisibility(View.INVISIBLE);
            }

            // The gray color is applied in every style, including to texts hidden above.
            loadingNextText.setTextColor(Color.GRAY);
            totalItemsText.setTextColor(Color.GRAY);
        }
    }
}
