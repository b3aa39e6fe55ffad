/*
 * Shows a workflow's steps as a vertical timeline in a RecyclerView, one FlowStep per row.
 * onBindViewHolder draws a connector line broken at both ends, the step name with a suspension
 * tag, the submit or handling time, the comment or note, and colours that set finished steps apart
 * from the current one. onCreateViewHolder inflates the same row for every view type. Each holder
 * reports clicks to the listener kept by LoadMoreAdapter.
 */
package flow.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.FlowStep;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

/**
 * 流程步骤适配器
 */
public class FlowStepAdapter extends LoadMoreAdapter {
    public FlowStepAdapter(Context context, List<FlowStep> items) {
        super(context, items);
    }

    /**
     * Counts only the steps in items, so every bound position maps to an entry of the list and the
     * cast in onBindViewHolder reads a FlowStep.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowStepHolder vh=(FlowStepHolder) holder;
        FlowStep step=(FlowStep) items.get(position);

        vh.empNameView.setText(step.getName());
        
        //第一步和最后一步的线分段显示
        if (position == 0 || position == getItemCount() - 1){
            vh.lineAllView.setVisibility(View.INVISIBLE);
            vh.lineTopView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            vh.lineBottomView.setVisibility(position == getItemCount() - 1? View.INVISIBLE : View.VISIBLE);
        } else {
            vh.lineAllView.setVisibility(View.VISIBLE);
            vh.lineTopView.setVisibility(View.INVISIBLE);
            vh.lineBottomView.setVisibility(View.INVISIBLE);
        }

        //步骤名称
        vh.stepNameView.setText(step.getStepName());
        if (step.isSuspension()) {
            // Appending keeps the step name and adds a red "（挂起）" marker, parsed from HTML into a
            // styled span.
            vh.stepNameView.append(Html.fromHtml("<font color=\"red\"> （挂起）</font>"));
        }

        //设置提交时间标题显示
        if (step.getEndDate().equals(""))
            vh.submitLabelView.setText("提交时间：");
        else
            vh.submitLabelView.setText("处理时间：");

        //显示提交，处理时间
        if (step.getEndDate().equals("")){
            // With an empty end date the start date is shown, matching the 提交时间 label set above;
            // otherwise the end date is shown under 处理时间.
            vh.submitTimeView.setText(step.getStartDate());
        } else{
            vh.submitTimeView.setText(step.getEndDate());
        }

        //显示签批意见、条件
        if (step.getNote().equals("") && step.getComment().equals("")) {
            // The view is hidden only when both the note and the comment are empty.
            vh.noteView.setVisibility(View.GONE);
        } else {
            vh.noteView.setVisibility(View.VISIBLE);
            // When both are present the comment wins; the note shows only when there is no
            // comment.
            if (step.getComment().equals(""))
                //条件
                vh.noteView.setText(step.getNote());
            else
                //签批意见
                vh.noteView.setText(step.getComment());
        }

        //根据步骤状态，显示不同颜色
        if (step.isFinish()) {
            // Finished steps use two shades, the lighter one for the time label and value, while
            // other steps use one colour throughout. Every text colour is set in both branches, so
            // recycled rows never keep the colours of the other state.
            vh.stepIcon.setImageResource(R.drawable.ic_step_passed);
            int colorNormal = context.getResources().getColor(R.color.flow_step_passed);
            int colorLight = context.getResources().getColor(R.color.flow_step_passed_sub);
            vh.stepNameView.setTextColor(colorNormal);
            vh.empNameView.setTextColor(colorNormal);
            vh.noteView.setTextColor(colorNormal);
            vh.submitLabelView.setTextColor(colorLight);
            vh.submitTimeView.setTextColor(colorLight);
        } else {
            vh.stepIcon.setImageResource(R.drawable.ic_step_current);
            int colorOrange = context.getResources().getColor(R.color.flow_step_current);
            vh.stepNameView.setTextColor(colorOrange);
            vh.empNameView.setTextColor(colorOrange);
            vh.noteView.setTextColor(colorOrange);
            vh.submitLabelView.setTextColor(colorOrange);
            vh.submitTimeView.setTextColor(colorOrange);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. Every row uses flow_step_item, inflated into a new RelativeLayout
        // that becomes the holder's item view.
        View view = LayoutInflater.from(context).inflate(R.layout.flow_step_item,new RelativeLayout(context));
        return new FlowStepHolder(view,itemClickListener);
    }
    /**
     * Holds the timeline row's views; the three line views are plain Views that are only shown or
     * hidden.
     */
    public static class FlowStepHolder extends RecyclerView.ViewHolder{
        public TextView submitLabelView;
        public TextView submitTimeView;
        public TextView stepNameView;
        public TextView empNameView;
        public TextView noteView;

        public View lineAllView;
        public View lineTopView;
        public View lineBottomView;
        public ImageView stepIcon;

        public FlowStepHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            lineAllView = itemView.findViewById(R.id.lineAll);
            lineTopView = itemView.findViewById(R.id.lineTop);
            lineBottomView = itemView.findViewById(R.id.lineBottom);
            stepIcon=itemView.findViewById(R.id.ivStep);
            stepNameView=itemView.findViewById(R.id.tvStepName);
            empNameView=itemView.findViewById(R.id.tvEmpName);
            noteView=itemView.findViewById(R.id.tvNote);
            submitLabelView =itemView.findViewById(R.id.tvSubmit);
            submitTimeView=itemView.findViewById(R.id.tvSubmitTime);
            //设置回调
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click is ignored; the position is read at click time.
                    if(listener!=null){
                        listener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }
}
