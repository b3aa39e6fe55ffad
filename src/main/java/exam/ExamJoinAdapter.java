/*
 * Binds ExamAssignment records to RecyclerView rows on top of LoadMoreAdapter, which supplies the
 * context, the items list and itemClickListener. View type 0 gets an exam row inflated from
 * exam_join_adapter, and any other view type is created by the superclass. super.onBindViewHolder
 * runs first for every holder, and only holders of this class's ViewHolder are filled afterward.
 * Tapping a row passes the view and its current adapter position to itemClickListener when one is
 * set.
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

import exam.model.ExamAssignment;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

public class ExamJoinAdapter  extends LoadMoreAdapter{

    public ExamJoinAdapter(Context context, List<ExamAssignment> examAssignments) {
        super(context, examAssignments);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Holders of other view types come from the superclass and are left to it.
        if (holder instanceof ViewHolder) {

            ViewHolder examViewHolder=(ViewHolder)holder;

            // items is the superclass list, cast to ExamAssignment; a null entry is skipped, so a
            // recycled holder keeps whatever it showed before.
            ExamAssignment examAssignment = (ExamAssignment) items.get(position);

            if(examAssignment!=null){
                examViewHolder.titleText.setText(examAssignment.getTitle());
                // The period reads as the from date, " 至 ", then the to date.
                examViewHolder.timeText.setText(examAssignment.getFromDate() + " 至 " + examAssignment.getToDate());
                // Spaces are stripped before the emptiness check, so a note of only spaces hides
                // the note line as well.
                if(examAssignment.getNote().replace(" ","").equals("")){
                    examViewHolder.noteText.setVisibility(View.GONE);
                }
                else{
                    examViewHolder.noteText.setVisibility(View.VISIBLE);
                    examViewHolder.noteText.setText("考试说明： " + examAssignment.getNote());
                }

                examViewHolder.createDateText.setText(examAssignment.getCDate()+" 创建");

                examViewHolder.creatorText.setText(examAssignment.getCEmpName());

                // A paper time of 0 or more is shown in minutes, for example 90 gives "90分钟"; any
                // negative value shows the untimed label instead.
                examViewHolder.paperTimeText.setText(examAssignment.getPaperTime()>=0?(examAssignment.getPaperTime()+"分钟"):"不限时");

            }

        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // With a null parent the inflater does not apply the layout params of the XML root
            // against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.exam_join_adapter, null);
            return new ViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleText,timeText,paperTimeText,noteText,createDateText,creatorText;

        public ViewHolder(final View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.exam_join_title);
            timeText = (TextView) itemView.findViewById(R.id.exam_join_time);
            paperTimeText = (TextView) itemView.findViewById(R.id.exam_join_paperTime);
            noteText = (TextView) itemView.findViewById(R.id.exam_join_note);
            createDateText = (TextView) itemView.findViewById(R.id.exam_join_cdate);
            creatorText = (TextView) itemView.findViewById(R.id.exam_join_cEmpName);

            // Taps go through onItemClicked, which reads the position at click time rather than
            // bind time, so it stays correct after items are inserted or removed.
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {

            if(itemClickListener != null){
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and that value is passed on unchanged.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
