/*
 * Shows message options as a plain list of names, each with a fixed arrow icon and the shared list
 * selector background.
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
import com.valdavo.m2.db.sqlite.model.MsgOptionInfo;

import java.util.ArrayList;

public class OptionAdapter
  extends BaseAdapter
{
  /**
   * Read by position. The caller owns the list and must call notifyDataSetChanged after changing
   * it.
   */
  public ArrayList<MsgOptionInfo> options;
  public LayoutInflater inflater;
  
  public OptionAdapter(Context context, ArrayList<MsgOptionInfo> options)
  {
    this.inflater = LayoutInflater.from(context);
    this.options = options;
  }
  
  public int getCount()
  {
    return this.options.size();
  }
  
  public MsgOptionInfo getItem(int position)
  {
    return this.options.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    OptionViewHolder holder = null;
    if (convertView == null)
    {
      holder = new OptionViewHolder();
      convertView = this.inflater.inflate(R.layout.selectemp_option_item, null);
      
      // The background and arrow are the same for every row, so they are set once when the view is
      // created and kept when it is recycled.
      convertView.setBackgroundResource(R.drawable.selector_list_style2);
      
      holder.nameText = ((TextView)convertView.findViewById(R.id.optionname));
      holder.arrowIcon = ((ImageView)convertView.findViewById(R.id.btnSelectEmpOption));
      
      holder.arrowIcon.setImageResource(R.drawable.arrow);
      
      convertView.setTag(holder);
    }
    else
    {
      holder = (OptionViewHolder)convertView.getTag();
    }
    MsgOptionInfo option = getItem(position);
    // Only the option name differs between rows, so it is the single field rebound on every draw.
    holder.nameText.setText(option.getName());
    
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
  
  public static class OptionViewHolder
  {
    public TextView nameText;
    public ImageView arrowIcon;
  }
}
