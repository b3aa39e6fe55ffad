/*
 * A compound view for one list row. It inflates one of two layouts into itself, chosen by the
 * isShowTorveTor service setting read at construction, and exposes the inflated child views as
 * public fields for the caller to fill and read.
 */
package hf.iOffice.module.flow.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.ServiceSetting;

public class HrkqAnomalList extends RelativeLayout {

	public CheckBox anomalySelectBox,tequan01On,tequan01Off,tequan02On,tequan02Off;
	public TextView anomalyDateTime,onResult1Value,offResult1Value,onResult2Value,offResult2Value;
	public EditText anomalyNote;
	public RelativeLayout border;

	public HrkqAnomalList(Context context) {
		// Delegates so that construction from code and from XML inflate the same way.
		this(context, null);
	}

	public HrkqAnomalList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once here; changing the setting later does not alter a view that already exists.
		boolean isShowTorveTor = ServiceSetting.getInstance(context).isShowTorveTor;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the isShowTorveTor layout has the four tequan check boxes. With the other layout
		// those fields stay null, so callers must check them.
		if (isShowTorveTor) {
			inflater.inflate(R.layout.flow_add_hrkq_anomaly_datalist_jcbexchange, this);
			tequan01On = (CheckBox) HrkqAnomalList.this.findViewById(R.id.chooseTequan01_on);
			tequan01Off = (CheckBox) HrkqAnomalList.this.findViewById(R.id.chooseTequan01_off);
			tequan02On = (CheckBox) HrkqAnomalList.this.findViewById(R.id.chooseTequan02_on);
			tequan02Off = (CheckBox) HrkqAnomalList.this.findViewById(R.id.chooseTequan02_off);
		}
		else{
			inflater.inflate(R.layout.flow_add_hrkq_anomaly_datalist, this);
		}

		// These lookups run for either layout, so both layouts are expected to define these ids.
		border = (RelativeLayout) HrkqAnomalList.this.findViewById(R.id.border);
		anomalyDateTime = (TextView) HrkqAnomalList.this.findViewById(R.id.ano_datatime);
		anomalySelectBox = (CheckBox) HrkqAnomalList.this.findViewById(R.id.cbbAnoSel);
		onResult1Value = (TextView) HrkqAnomalList.this.findViewById(R.id.ano_Onresult1value);
		offResult1Value = (TextView) HrkqAnomalList.this.findViewById(R.id.ano_Offresult1value);
		onResult2Value = (TextView) HrkqAnomalList.this.findViewById(R.id.ano_Onresult2value);
		offResult2Value = (TextView) HrkqAnomalList.this.findViewById(R.id.ano_Offresult2value);
		anomalyNote = (EditText) HrkqAnomalList.this.findViewById(R.id.txt_ano_note);
	}

}
