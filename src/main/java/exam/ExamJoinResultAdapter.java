/*
 * Binds ExamScore results to RecyclerView rows on top of LoadMoreAdapter. View type 0 rows are
 * inflated from exam_join_result_adapter and show the title, a score line and the end date. Other
 * view types are created and bound by the superclass. A row tap goes to itemClickListener with the
 * row's current adapter position.
 */
package exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import androidx.annotation.NonNull;

import exam.model.ExamScore;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

public class ExamJoinResultAdapter  extends LoadMoreAdapter{

    public ExamJoinResultAdapter(Context context, List<ExamScore> lists) {
        super(context, lists);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolder) {

            ViewHolder examViewHolder=(ViewHolder)holder;

            // items is the superclass list, cast to ExamScore; a null entry leaves the row
            // unchanged.
            ExamScore examScore = (ExamScore) items.get(position);

            if(examScore!=null){

                examViewHolder.titleText.setText(examScore.getTitle());

                // Joins user score, total and level with three spaces. For example, a score of 85
                // out of 100 at level "A" gives "得分:85   总分:100   A".
                examViewHolder.resultTypeText.setText("得分:"+examScore.getUserScore()+"   总分:"+examScore.getScore()+"   "+examScore.getLevel());

                examViewHolder.createDateText.setText(examScore.getEndDate());

            }

        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflating with a null parent ignores the layout params of the root element.
            View view = LayoutInflater.from(context).inflate(R.layout.exam_join_result_adapter, null);
            return new ViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleText,resultTypeText,createDateText;

        public ViewHolder(final View itemView) {
            super(itemView);

            // The title and date ids are the same ones the join list layout uses.
            titleText = (TextView) itemView.findViewById(R.id.exam_join_title);
            resultTypeText = (TextView) itemView.findViewById(R.id.exam_join_resultType);
            createDateText = (TextView) itemView.findViewById(R.id.exam_join_cdate);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {

            // The position can be -1 if the tap lands while a layout is pending.
            if(itemClickListener != null){
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
