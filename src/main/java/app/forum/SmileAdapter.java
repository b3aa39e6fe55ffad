/*
 * Shows an array of smile images as image buttons and reports which one is tapped. getView builds
 * each cell only once, keeps its button in a SmileViewHolder tag, loads the bitmap from the
 * smile's image path and stores the position on the button. SmileClickListener reads that position
 * back and passes it to the listener given to setListener, so that listener must be set before any
 * tap.
 */
package app.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;

public class SmileAdapter extends BaseAdapter {
	public OnSmileSelectedListener listener;
	public Context context;
	public IfForumSmile[] smiles;

	public SmileAdapter(Context context, IfForumSmile[] smiles) {
		super();
		this.context = context;
		this.smiles = smiles;
	}

	public void setListener(OnSmileSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null or empty array gives no cells.
		if (smiles == null || smiles.length == 0) {
			return 0;
		} else {
			return smiles.length;
		}
	}

	@Override
	public Object getItem(int position) {
		return smiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmileViewHolder h = null;
		if (convertView == null) {
			h = new SmileViewHolder();
			final LinearLayout layout = new LinearLayout(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			// With a root passed and attach left at its default, inflate adds the item layout to
			// the new LinearLayout and returns that LinearLayout, so convertView is the wrapper
			// and findViewById searches inside it.
			convertView = inflater.inflate(
					R.layout.forum_smiles_item, layout);
			h.button = (ImageButton) convertView.findViewById(R.id.btnSmile);
			h.button.setOnClickListener(new SmileClickListener());
			convertView.setTag(h);
		} else {
			h = (SmileViewHolder) convertView.getTag();
		}

		// The file is decoded again on every bind; if it cannot be decoded, BitmapFactory returns
		// null and the button shows no image.
		Bitmap bitmap = BitmapFactory.decodeFile(smiles[position]
				.getImageAddress());
		h.button.setImageBitmap(bitmap);
		// the position is read back by SmileClickListener
		h.button.setTag(position);

		return convertView;
	}

	public class SmileClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			listener.onSmileSelected(index);
		}
	}
	
	public interface OnSmileSelectedListener {
		void onSmileSelected(int position);
	}
	
	public static class SmileViewHolder {
		public ImageButton button;
	}
	
}
