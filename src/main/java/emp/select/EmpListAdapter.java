/*
 * Draws an employee list interleaved with letter separator rows. One layout holds both panels, and
 * each row shows the one that fits its type. Selection marks come from matching each row's branch,
 * department code and employee ID against the shared selectedEmps list. The employee ordering
 * setting, read once at construction, decides whether separator rows can be clicked.
 */
package emp.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import hf.iOffice.db.sharepreference.ServiceSetting;

import java.util.ArrayList;
import java.util.Vector;

public class EmpListAdapter
  extends BaseAdapter
{
  public LayoutInflater inflater;
  /**
   * A snapshot of the ordering setting taken in the constructor, so later changes to the setting
   * are not seen by this adapter.
   */
  public int empOrder;
  
  public ArrayList<SelEmpEntity> selectedEmps;
  public Vector<SelEmpEntity> items;
  
  public EmpListAdapter(Context context, ArrayList<SelEmpEntity> selectedEmps, Vector<SelEmpEntity> items) {
    this.inflater = LayoutInflater.from(context);
    this.selectedEmps = selectedEmps;
    this.items = items;
    
    this.empOrder = ServiceSetting.getInstance(context).empOrderValue;
  }
  
  /**
   * Uses the same three-part match on branch ID, department code and employee ID; an empty
   * selection returns false.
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
  
  /**
   * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw
   * with the new rows.
   */
  public void setItems(Vector<SelEmpEntity> items)
  {
    this.items = items;
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    EmpViewHolder holder = null;
    if (convertView == null)
    {
      holder = new EmpViewHolder();
      
      // Every row inflates the same section layout, which contains both the contact panel and the
      // separator panel, so a recycled view can serve either row type.
      convertView = this.inflater.inflate(R.layout.selectemp_allemp_section, null);
      
      holder.contactPanel = 
        ((RelativeLayout)convertView.findViewById(R.id.contactlistsingle_contactpanel));
      holder.separatePanel = 
        ((RelativeLayout)convertView.findViewById(R.id.contactlistsingle_separatepanel));
      
      holder.nameText = ((TextView)convertView.findViewById(R.id.contactlistsingle_contactpanel_name));
      holder.depNameText = 
        ((TextView)convertView.findViewById(R.id.contactlistsingle_contactpanel_depName));
      holder.mainDepNameText = 
        ((TextView)convertView.findViewById(R.id.contactlistsingle_contactpanel_mainDepName));
      holder.letterText = ((TextView)convertView.findViewById(R.id.contactlistsingle_separatepanel_letter));
      holder.selectButton = ((ImageView)convertView.findViewById(R.id.btnSelectEmp));
      convertView.setTag(holder);
    }
    else
    {
      holder = (EmpViewHolder)convertView.getTag();
    }
    SelEmpEntity item = this.items.elementAt(position);
    // type 0 is an employee row, anything else is a letter separator
    if (item.type == 0)
    {
      holder.contactPanel.setVisibility(View.VISIBLE);
      holder.separatePanel.setVisibility(View.GONE);
      holder.nameText.setText(item.getName());
      holder.depNameText.setText(item.getDepName());
      // The main department appears as "(主:name)" only when it is present and differs from the
      // department.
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
    }
    else
    {
      holder.contactPanel.setVisibility(View.GONE);
      holder.separatePanel.setVisibility(View.VISIBLE);
      holder.letterText.setText(item.nameFirstLetter);
    }
    // This check also runs for separator rows, using whatever IDs those entries hold, and it sets
    // their background as well.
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
  
  // With employee order 5, separator rows (type 1) are not clickable
  public boolean isEnabled(int position)
  {
    // Under any other order every row is enabled. Under order 5 a row is enabled unless its type
    // is 1, so a type 2 row would still be clickable.
    if (this.empOrder != 5) {
      return true;
    }
    if (this.items.get(position).type == 1) {
      return false;
    }
    return true;
  }
  
  public static class EmpViewHolder
  {
    public RelativeLayout contactPanel;
    public RelativeLayout separatePanel;
    public TextView nameText;
    public TextView depNameText;
    public TextView mainDepNameText;
    public TextView letterText;
    public ImageView selectButton;
  }
}
