/*
 * Lists employee entries with name, department and, when it differs, main department, and marks
 * each row as selected or not by looking it up in a shared list of already selected employees. The
 * adapter only reads selectedEmps, so the caller changes that list and calls notifyDataSetChanged
 * to refresh the marks.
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

public class CommonEmpAdapter
  extends BaseAdapter
{
  public ArrayList<SelEmpEntity> items;
  public LayoutInflater inflater;
  public ArrayList<SelEmpEntity> selectedEmps;
  
  public CommonEmpAdapter(Context context, ArrayList<SelEmpEntity> items, ArrayList<SelEmpEntity> selectedEmps)
  {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.selectedEmps = selectedEmps;
  }
  
  /**
   * Scans selectedEmps linearly, matching branch ID, department code and employee ID together. The
   * same employee under a different department code therefore counts as a separate selection. An
   * empty list gives false.
   */
  public final boolean isSelected(int branchID, String depCode, int empID)
  {
    for (EmpInfo info : this.selectedEmps) {
      if ((info.getBranchID() == branchID) && (info.getDepCode().equals(depCode)) && 
        (info.getEmpID() == empID)) {
        return true;
      }
    }
    return false;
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
    CommonEmpViewHolder holder = null;
    if (convertView == null)
    {
      holder = new CommonEmpViewHolder();
      convertView = this.inflater.inflate(R.layout.selectemp_common_item, null);
      holder.nameText = ((TextView)convertView.findViewById(R.id.commonname));
      holder.depNameText = ((TextView)convertView.findViewById(R.id.seldepname));
      holder.mainDepNameText = ((TextView)convertView.findViewById(R.id.selMaindepname));
      holder.selectButton = ((ImageView)convertView.findViewById(R.id.btnSelectEmp));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CommonEmpViewHolder)convertView.getTag();
    }
    SelEmpEntity item = getItem(position);
    holder.nameText.setText(item.getName());
    holder.depNameText.setText(item.getDepName());
    // The main department label is hidden when it is empty or equal to the department name. Its
    // text is also cleared so that a recycled row carries no stale label.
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
    // Both the button image and the row background are set in each branch, because a recycled row
    // may still show the other state.
    if (isSelected(item.getBranchID(), item.getDepCode(), item.getEmpID()))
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
  
  public static class CommonEmpViewHolder
  {
    public TextView nameText;
    public TextView depNameText;
    public TextView mainDepNameText;
    public ImageView selectButton;
  }
}
