/*
 * Lists candidate employees with name and department labels, and marks each row whose entity is in
 * the shared selectedEmps list. Unlike the adapters that compare IDs, membership here is tested
 * with ArrayList.contains, so it follows SelEmpEntity's equals.
 */
package emp.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import java.util.ArrayList;

public class EmpSelectionAdapter
  extends BaseAdapter
{
  /**
   * Shared with the caller and only read here, so the caller updates it and calls
   * notifyDataSetChanged.
   */
  public ArrayList<SelEmpEntity> selectedEmps;
  public ArrayList<SelEmpEntity> items;
  public LayoutInflater inflater;
  
  public EmpSelectionAdapter(Context context, ArrayList<SelEmpEntity> items, ArrayList<SelEmpEntity> selectedEmps)
  {
    this.inflater = LayoutInflater.from(context);
    this.selectedEmps = selectedEmps;
    this.items = items;
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public SelEmpEntity getItem(int position)
  {
    return this.items.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    EmpSelectionViewHolder holder = null;
    if (convertView == null)
    {
      holder = new EmpSelectionViewHolder();
      convertView = this.inflater.inflate(R.layout.selectemp_common_item, null);
      
      holder.nameText = ((TextView)convertView.findViewById(R.id.commonname));
      holder.depNameText = ((TextView)convertView.findViewById(R.id.seldepname));
      holder.mainDepNameText = ((TextView)convertView.findViewById(R.id.selMaindepname));
      holder.selectButton = ((ImageView)convertView.findViewById(R.id.btnSelectEmp));
      convertView.setTag(holder);
    }
    else
    {
      holder = (EmpSelectionViewHolder)convertView.getTag();
    }
    // Read through EmpInfo, a supertype of SelEmpEntity, since only its name and department
    // getters are used.
    EmpInfo item = getItem(position);
    holder.nameText.setText(item.getName());
    holder.depNameText.setText(item.getDepName());
    // The main department is shown as "(主:name)" only when it is non-empty and unlike the
    // department. A hidden label is also cleared of text for reuse.
    if ((item.getMainDepName().equals("")) || (item.getMainDepName().equals(item.getDepName())))
    {
      holder.mainDepNameText.setVisibility(View.GONE);
      holder.mainDepNameText.setText("");
    }
    else
    {
      holder.mainDepNameText.setVisibility(View.VISIBLE);
      holder.mainDepNameText.setText("(主:" + item.getMainDepName() + ")");
    }
    // contains scans the whole list, so each drawn row costs time in proportion to the number of
    // selected employees.
    if (this.selectedEmps.contains(getItem(position)))
    {
      holder.selectButton.setImageResource(R.drawable.btn_select_on);
      convertView.setBackgroundResource(R.drawable.list_jbcolor2);
    }
    else
    {
      holder.selectButton.setImageResource(R.drawable.btn_select_off);
      convertView.setBackgroundResource(R.drawable.list_jbcolor);
    }
    return convertView;
  }
  
  public boolean isEnabled(int position)
  {
    return true;
  }
  
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
  
  public static class EmpSelectionViewHolder
  {
    public TextView nameText;
    public TextView depNameText;
    public TextView mainDepNameText;
    public ImageView selectButton;
  }
}
