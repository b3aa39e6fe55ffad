/*
 * Lists FmDocScore entries, one row per score with the scorer's name, the score and the date.
 * getView inflates a row only when no recycled view is passed in and caches its three TextViews in
 * a ScoreHolder kept as the row's tag. On every call it fills them from the score at the given
 * position.
 */
package app.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.FmDocScore;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {

    public Context context;
    /**
     * Kept by reference from the constructor; getCount, getItem and getView all index into it
     * directly, so positions must be below its current size.
     */
    public List<FmDocScore> scores;

    public ScoreAdapter(Context context, List<FmDocScore> scores) {
        this.context = context;
        this.scores = scores;
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fm_sroce_adapter_item, null);
            holder = new ScoreHolder();
            ScoreHolder.setEmpNameView(holder, (TextView) convertView.findViewById(R.id.fm_empname));
            // The layout and view ids are used as spelled in the resources. If an id is not found,
            // findViewById returns null and the holder field stays null until setText fails.
            ScoreHolder.setScoreView(holder, (TextView) convertView.findViewById(R.id.fm_sroce));
            ScoreHolder.setDateView(holder, (TextView) convertView.findViewById(R.id.fm_cdate));
            convertView.setTag(holder);
        } else {
            holder = (ScoreHolder) convertView.getTag();
        }

        FmDocScore score = scores.get(position);

        ScoreHolder.getEmpNameView(holder).setText(score.getScoreEmpName());
        // Concatenating with an empty string turns the score into a String, so setText receives
        // text. With an int, setText(int) would instead treat the value as a string resource id.
        ScoreHolder.getScoreView(holder).setText(score.getScore() + "");
        ScoreHolder.getDateView(holder).setText(score.getcDate());

        return convertView;
    }

    /**
     * Caches the score, date and name TextViews of one row; all access goes through its static
     * getters and setters that take the holder.
     */
    public static class ScoreHolder {

        public TextView scoreView;
        public TextView dateView;
        public TextView empNameView;

        public static TextView getDateView(ScoreHolder holder) {
            return holder.dateView;
        }

        public static TextView getEmpNameView(ScoreHolder holder) {
            return holder.empNameView;
        }

        public static TextView getScoreView(ScoreHolder holder) {
            return holder.scoreView;
        }

        public static void setDateView(ScoreHolder holder, TextView dateView) {
            holder.dateView = dateView;
        }

        public static void setEmpNameView(ScoreHolder holder, TextView empNameView) {
            holder.empNameView = empNameView;
        }

        public static void setScoreView(ScoreHolder holder, TextView scoreView) {
            holder.scoreView = scoreView;
        }
    }

}
