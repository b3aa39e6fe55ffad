/*
 * Lists vote options, each with a tappable button, a radio button or check box, a vote count, a
 * percent and an option name, and tracks which options are chosen. The selected map, keyed by row
 * position, is the only selection state. getView sets each radio button or check box from that
 * map, and each row button's click edits it and calls notifyDataSetChanged so every visible row is
 * redrawn. singleChoice decides whether rows show radio buttons or check boxes, and whether a
 * click replaces the selection or toggles it.
 */
package app.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.forum2.VoteOption;

import java.util.HashMap;
import java.util.List;

public class VoteAdapter extends BaseAdapter {

	public Context context;
	public List<VoteOption> datas;
	public boolean singleChoice;
	/**
	 * A position present as a key means that option is chosen, and the stored value is always
	 * true. Keys are positions, so they match datas only while its order stays the same.
	 */
	public HashMap<Integer, Boolean> selected;

	public VoteAdapter(Context context, List<VoteOption> datas, boolean singleChoice) {
		this.context = context;
		this.datas = datas;
		this.singleChoice = singleChoice;
		selected = new HashMap<Integer, Boolean>();
	}

	/**
	 * Returns the live map, not a copy, so callers read the current choices, and any change they
	 * make shows on the next redraw.
	 */
	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VoteViewHolder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_forum_vote_item, null);
			h = new VoteViewHolder();
			h.setButton  ((Button) convertView.findViewById(R.id.forum_vote_item_btn2));
			h.setRadioButton((RadioButton) convertView.findViewById(R.id.forum_vote_item_RadioButton));
			h.setCheckBox((CheckBox) convertView.findViewById(R.id.forum_vote_item_CheckBox));
			h.setVoteCount((TextView) convertView.findViewById(R.id.forum_vote_item_num));
			h.setPercent((TextView) convertView.findViewById(R.id.forum_vote_item_percent));
			h.setOptionName((TextView) convertView.findViewById(R.id.forum_vote_item_opTionName));
			convertView.setTag(h);
		} else {
			h = (VoteViewHolder) convertView.getTag();
		}
		// The checked state is set on every bind because a recycled row still shows the checks of
		// the option it held before.
		if (singleChoice) {
			h.getRadioButton().setVisibility(View.VISIBLE);
			h.getCheckBox().setVisibility(View.GONE);
			if (getSelected().containsKey(position)) {
				h.getRadioButton().setChecked(true);
			} else {
				h.getRadioButton().setChecked(false);
			}
		} else {
			h.getRadioButton().setVisibility(View.GONE);
			h.getCheckBox().setVisibility(View.VISIBLE);
			if (getSelected().containsKey(position)) {
				h.getCheckBox().setChecked(true);
			} else {
				h.getCheckBox().setChecked(false);
			}
		}
		// No change listener stays on the radio button or check box; choices change only through
		// the row button's click handler below.
		h.getRadioButton().setOnCheckedChangeListener(null);
		h.getCheckBox().setOnCheckedChangeListener(null);
		
		
		VoteOption vo = datas.get(position);
		// Count and percent get fixed suffixes: for example, 5 and 25 become "5票" and "25%".
		h.getVoteCount().setText(vo.getNum() + "票");
		h.getPercent().setText(vo.getPercent() + "%");
		h.getOptionName().setText(vo.getOptionName());

		// A new listener replaces the old one on every bind and captures this row's final
		// position, so a recycled button never acts on the option it showed before.
		h.getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// single choice replaces the selection, multiple choice toggles it
				if (singleChoice) {
					// Tapping the option that is already chosen changes nothing: with {2} chosen,
					// tapping 4 leaves {4}, and tapping 2 leaves {2}.
					if (!getSelected().containsKey(position)) {
						getSelected().clear();
						getSelected().put(position, true);
					}
				} else {
					// With {1, 3} chosen, tapping 3 leaves {1}, and tapping 0 gives {0, 1, 3}.
					if (getSelected().containsKey(position)) {
						getSelected().remove(position);
					} else {
						getSelected().put(position, true);
					}
				}
				// Redraws all rows so that options dropped from the map lose their check marks as
				// well.
				VoteAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class VoteViewHolder {
		public Button button;
		public RadioButton radioButton;
		public CheckBox checkBox;
		public TextView voteCount;
		public TextView optionName;
		public TextView percent;
		public CheckBox getCheckBox() {
			return checkBox;
		}
		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}
		public RadioButton getRadioButton() {
			return radioButton;
		}
		public void setRadioButton(RadioButton radioButton) {
			this.radioButton = radioButton;
		}
		public Button getButton() {
			return button;
		}
		public void setButton(Button button) {
			this.button = button;
		}
		public TextView getVoteCount() {
			return voteCount;
		}
		public void setVoteCount(TextView voteCount) {
			this.voteCount = voteCount;
		}
		public TextView getOptionName() {
			return optionName;
		}
		public void setOptionName(TextView optionName) {
			this.optionName = optionName;
		}
		public TextView getPercent() {
			return percent;
		}
		public void setPercent(TextView percent) {
			this.percent = percent;
		}
	}
}
