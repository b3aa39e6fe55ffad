/*
 * Binds workflow list rows for a RecyclerView built on LoadMoreAdapter, drawing each FlowListItem
 * into a FlowListViewHolder in one of two layouts chosen by the item's type. onCreateViewHolder
 * builds the row holder for view type 0 and hands every other type to the parent class.
 * onBindViewHolder first lets the parent bind, then fills only holders of the row type. Both
 * layouts set the title, person, time, status icon, current-step text and avatar, and a shared
 * block then shows or hides the last reply. Row clicks go from the holder to the listener kept by
 * the parent class, along with the row's adapter position.
 */
package flow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;

import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.flow.v2.model.FlowListItem;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

/**
 * 工作流列表展示适配器
 */
@SuppressLint("ResourceAsColor")
@Deprecated
public class FlowListAdapter extends LoadMoreAdapter {
    /**
     * The list is handed to LoadMoreAdapter, and rows are read back from its items list and cast
     * to FlowListItem.
     */
    public FlowListAdapter(Context context, List<FlowListItem> lstData) {
        super(context, lstData);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       // The parent binds first so holders of other view types it created still get filled; the
       // rest of the method runs only for FlowListViewHolder.
       super.onBindViewHolder(holder,position);
       if (holder instanceof FlowListViewHolder){
           FlowListViewHolder vh = (FlowListViewHolder) holder;
           FlowListItem model = (FlowListItem) items.get(position);
           // A null item leaves the recycled row showing whatever it was last bound to.
           if(model!=null){
              //绘制item视图
               switch (model.getItemType()) {
                   case FlowListItemTypeV9: {
                       vh.subjectView.setText(model.getTaskName());                                /*流程名称*/
                       vh.authorView.setText(model.getCreateEmpName());                            /*经办人*/
                       vh.sendTimeView.setText(model.getReceiveTimeText());                        /*经办时间*/

                       /*流程状态*/
                       vh.statusIcon.setVisibility(View.GONE);
                       // Icon priority is urgent first, then hidden once the item has an open time
                       // or a nonzero index, otherwise the new badge. For example, a non-urgent
                       // item with an empty open time and index 0 shows ic_new.
                       if (model.isEmerge()) {
                           vh.statusIcon.setVisibility(View.VISIBLE);
                           vh.statusIcon.setImageResource(R.drawable.emerge);
                       } else if (!StringUtils.isEmpty(model.getOpenTime()) || model.getIndex() != 0) {
                           vh.statusIcon.setVisibility(View.GONE);
                       } else {
                           vh.statusIcon.setVisibility(View.VISIBLE);
                           vh.statusIcon.setImageResource(R.drawable.ic_new);
                       }

                       vh.currentStepView.setVisibility(View.VISIBLE);                        /*显示当前环节信息*/

                       /*设置当前环节图标及名称*/
                       Drawable drawable = context.getResources().getDrawable(R.drawable.ic_flow_list_step_current);
                       // setCompoundDrawables draws a drawable at its own bounds, so the step icon
                       // is sized to 30×15 dp here before it is attached; without bounds it would
                       // take up no space.
                       drawable.setBounds(0, 0, ToastHelper.dpToPx(30.0F, context), ToastHelper.dpToPx(15.0F, context));
                       vh.currentStepView.setCompoundDrawables(drawable, null, null, null);
                       vh.currentStepView.setText(model.getTokenName());                        /*当前环节名称*/


                       /*设置头像*/
                       String emp_icon_url = LoginInfo.getInstance(context).getEmpIconUrl(0);
                       ToastHelper.loadAvatar(context, vh.avatarView,model.getCreateEmpName(),0,
                               emp_icon_url);
                       break; }

                   case FlowListItemType09:
                       vh.subjectView.setText(model.getTitle());                                /*流程名称*/
                       vh.authorView.setText(model.getEmpName());                               /*经办人*/
                       vh.sendTimeView.setText(model.getSendDateText());                        /*提交时间*/

                       /*流程状态*/
                       vh.statusIcon.setVisibility(View.GONE);
                       // Same priority as the other layout, but here the read flag takes the place
                       // of the open-time/index check.
                       if (model.isEmerge()) {
                           vh.statusIcon.setVisibility(View.VISIBLE);
                           vh.statusIcon.setImageResource(R.drawable.emerge);
                       } else if (model.isReaded()) {
                           vh.statusIcon.setVisibility(View.GONE);
                       } else {
                           vh.statusIcon.setVisibility(View.VISIBLE);
                           vh.statusIcon.setImageResource(R.drawable.ic_new);
                       }

                       vh.currentStepView.setVisibility(View.VISIBLE);                        /*显示当前环节信息*/

                       /*设置当前环节图标及名称*/
                       Drawable draw = context.getResources().getDrawable(R.drawable.ic_flow_list_step_end);
                       // Status 2 keeps the end icon and the fixed finished text; any other status
                       // switches to the current-step icon.
                       if (model.getStatus() == 2) { //判断流程是否结束 2:结束
                           vh.currentStepView.setText("已结束");                                 /*当前环节名称*/
                       } else {
                           draw = context.getResources().getDrawable(R.drawable.ic_flow_list_step_current);
                           // An empty step name falls back to "处理中"; getCurrentStepName must not
                           // return null, as equals is called on it.
                           if (model.getCurrentStepName().equals("")) {
                               vh.currentStepView.setText("处理中");
                           } else {
                               vh.currentStepView.setText(model.getCurrentStepName());
                           }
                       }

                       // Bounds are set after the branch because draw may have been replaced by
                       // the current-step drawable.
                       draw.setBounds(0, 0, ToastHelper.dpToPx(30.0F, context), ToastHelper.dpToPx(15.0F, context));
                       vh.currentStepView.setCompoundDrawables(draw, null, null, null);

                       /*设置头像*/
                       if (model.getEmpId()!= 0) {
                           String emp_icon_url = LoginInfo.getInstance(context).getEmpIconUrl(model.getEmpId());
                           ToastHelper.loadAvatar(context, vh.avatarView,
                                   model.getEmpName(),
                                   model.getEmpId(), emp_icon_url);
                       }

                       // Colour names match case-insensitively: "Red" gives Color.RED,
                       // "CARDINALRED" gives the cardinalred resource, and anything else gives
                       // black. getTitleColor must not be null.
                       if (model.getTitleColor().equalsIgnoreCase("red")) {
                           vh.subjectView.setTextColor(Color.RED);
                       } else if (model.getTitleColor().equalsIgnoreCase("cardinalred")) {
                           vh.subjectView.setTextColor(context.getResources().getColor(R.color.cardinalred));
                       } else {
                           vh.subjectView.setTextColor(Color.BLACK);
                       }
                       break;
               }


               /*设置最后流程回复的相关信息*/
               Drawable drawable = context.getResources().getDrawable(R.drawable.ic_flow_list_step_avatar);
               // The reply-author icon is sized and attached on every bind, whichever branch ran
               // above.
               drawable.setBounds(0, 0, ToastHelper.dpToPx(15.0F, context), ToastHelper.dpToPx(15.0F, context));
               vh.lastReplyEmpView.setCompoundDrawables(drawable, null, null, null);

               // The reply views are hidden only when both name and content are empty. INVISIBLE
               // rather than GONE keeps the space they take in the layout.
               if(StringUtils.isEmpty(model.getLastReplyName()) && StringUtils.isEmpty(model.getLastReplyContent())){
                   vh.lastReplyEmpView.setVisibility(View.INVISIBLE);
                   vh.lastReplyContentView.setVisibility(View.INVISIBLE);
               }else {
                   vh.lastReplyEmpView.setVisibility(View.VISIBLE);
                   vh.lastReplyEmpView.setText(model.getLastReplyName());

                   vh.lastReplyContentView.setVisibility(View.VISIBLE);
                   vh.lastReplyContentView.setText(model.getLastReplyContent());

                   // The approval icon is attached only when there is reply text to show.
                   Drawable draw3 = context.getResources().getDrawable(R.drawable.ic_flow_list_step_approval);
                   draw3.setBounds(0, 0, ToastHelper.dpToPx(15.0F, context), ToastHelper.dpToPx(15.0F, context));
                   vh.lastReplyContentView.setCompoundDrawables(draw3, null, null, null);
               }
           }
       }
    }

    @Override
    @androidx.annotation.NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating into a new RelativeLayout with a non-null root attaches the layout to it and
        // returns that RelativeLayout, so the background and click handler sit on this wrapper and
        // parent is not used. Any other view type comes from LoadMoreAdapter.
        if(viewType==0){
            View view = LayoutInflater.from(context).inflate(R.layout.flow_list_item,new RelativeLayout(context));
            view.setBackgroundResource(R.drawable.selector_list_style2);
            return new FlowListViewHolder(view,itemClickListener);
        }else {
            return super.onCreateViewHolder(parent,viewType);
        }
    }
    /**
     * Holds the row's views, looked up once at creation so that binding does not search the view
     * tree again.
     */
    public static class FlowListViewHolder extends RecyclerView.ViewHolder{
        public ImageView statusIcon;                                         //消息未读状态,emerge_icon
        public AvatarImageView avatarView;
        public TextView subjectView;        //标题
        public TextView authorView;         //作者
        public TextView sendTimeView;       //发送时间

        public RelativeLayout stepInfoLayout; //步骤信息
        public TextView currentStepView;    //当前步骤
        public TextView lastReplyEmpView;   //最后回复者
        public TextView lastReplyContentView; //最后回复内容
        public FlowListViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            //关联视图
            statusIcon =itemView.findViewById(R.id.ivStatus);
            subjectView =itemView.findViewById(R.id.txtFlowSubject);
            authorView=itemView.findViewById(R.id.txtFlowAuthor);
            sendTimeView=itemView.findViewById(R.id.txtFlowSendTime);

            stepInfoLayout=itemView.findViewById(R.id.rlStepInfo);
            currentStepView =itemView.findViewById(R.id.txtCurrentStep);
            lastReplyEmpView =itemView.findViewById(R.id.txtFlowLastReplyEmp);
            lastReplyContentView=itemView.findViewById(R.id.txtFlowLastReplyContent);
            avatarView= itemView.findViewById(R.id.ivAvatar);

            //设置回调
            itemView.setOnClickListener(v->notifyItemClick(listener,v));

        }
        private void notifyItemClick(OnItemClickListener listener, View v) {

            // With no listener the click is ignored.
            if(listener!=null){
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
