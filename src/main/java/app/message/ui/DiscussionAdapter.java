/*
 * Supplies ListView rows for a list of discussion entries, each showing an avatar, author name,
 * humanised date, approval text and content. The adapter keeps the caller's list by reference, so
 * later changes to it appear once the adapter is notified. getView inflates a row only when no
 * recycled cell is passed and caches its child views in a DiscussionHolder stored as the view tag.
 * It then fills every field from the entry at that position.
 */
package app.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.message.v2.model.MsgDiscussion;

import java.util.List;

public class DiscussionAdapter extends BaseAdapter {
	public Context context;
	public List<MsgDiscussion> discussions;

	public DiscussionAdapter(Context context,
			List<MsgDiscussion> discussions) {
		this.context = context;
		this.discussions = discussions;
	}

	@Override
	public int getCount() {
		return discussions.size();
	}

	@Override
	public Object getItem(int position) {
		return discussions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay stable across insertions or removals.
		return position;
	}

	/**
	 * Holds the child views of one row once they are looked up, so recycled rows skip
	 * findViewById.
	 */
	public class DiscussionHolder {
		public AvatarImageView avatar;
		public TextView empName;
		public TextView cdateView;
		public TextView approveView;
		public TextView contentView;

		public AvatarImageView getAvatar() {
			return avatar;
		}

		public TextView getApproveView() {
			return approveView;

		}

		public TextView getCDateView() {
			return cdateView;
		}

		public TextView getContentView() {
			return contentView;
		}

		public TextView getNameView() {
			return empName;
		}
		public void setAvatar(AvatarImageView avatarImageView) {
			this.avatar = avatarImageView;
		}
		public void setApprove(TextView approveView) {
			this.approveView = approveView;
		}
		public void setCDate(TextView cdateView) {
			this.cdateView = cdateView;
		}
		public void setContent(TextView contentView) {
			this.contentView = contentView;
		}
		public void setName(TextView empName) {
			this.empName = empName;
		}
	}

	@Override
	public View getView(int pos, View cell, ViewGroup parent) {
		DiscussionHolder holder;

		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(
					R.layout.adapter_msg_discuss, null);
			holder = new DiscussionHolder();

			holder.setAvatar((AvatarImageView) cell
					.findViewById(R.id.msg_discuss_img));
			holder.setName((TextView) cell.findViewById(R.id.msg_discuss_empname));
			holder.setCDate((TextView) cell
					.findViewById(R.id.msg_discuss_cdata));
			holder.setApprove((TextView) cell
					.findViewById(R.id.msg_discuss_approve));
			holder.setContent((TextView) cell
					.findViewById(R.id.msg_discuss_discuss));

			cell.setTag(holder);
		} else {
			// A recycled cell always carries a DiscussionHolder because the inflate branch sets
			// one as its tag.
			holder = (DiscussionHolder) cell.getTag();
		}

		MsgDiscussion msg = discussions.get(pos);

		// The avatar URL comes from LoginInfo by employee id and is passed to
		// ToastHelper.loadAvatar together with the name and id.
		String url = LoginInfo.getInstance(context).getEmpIconUrl(msg.getEmpId());
		ToastHelper.loadAvatar(context, holder.getAvatar(), msg.getName(),msg.getEmpId() ,url);

		holder.getNameView().setText(msg.getName());
		holder.getCDateView().setText(msg.getHumanizationCDate());
		holder.getApproveView().setText(msg.getApprove());

		// An empty approval string hides the line. Visibility is set in both cases because cells
		// are reused.
		holder.getApproveView().setVisibility(
				msg.getApprove().equals("") ? View.GONE : View.VISIBLE);

		holder.getContentView().setText(msg.getContent());

		return cell;
	}

}
