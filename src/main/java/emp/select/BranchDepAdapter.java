/*
 * Shows a tree of branches and departments as list rows, each indented by its depth, with a folder
 * icon that reflects its type and expanded state and a trailing button whose role depends on mode.
 * In mode 2 the button toggles the row's index in checkedPositions and the list is redrawn, and
 * getCheckedItems later maps those indices back to items. In other modes a click hands the row's
 * item to the OnBranchDepSelectListener. getView reads mode and checkedPositions on every draw.
 */
package emp.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BranchDepAdapter
  extends BaseAdapter
{
  /**
   * Backing rows, read by index. Checked positions refer to indices in this list, so reordering or
   * replacing it changes which items count as checked.
   */
  public List<BranchDepItem> items;
  public LayoutInflater inflater;
  public Context context;
  public int mode;
  public OnBranchDepSelectListener listener;
  /**
   * Keys are the indices of checked rows, and every value put is true, so the presence of a key
   * alone marks a row. It is created only in mode 2 and is null otherwise.
   */
  public HashMap<Integer, Boolean> checkedPositions;
  
  public BranchDepAdapter(Context context, List<BranchDepItem> items, int mode, OnBranchDepSelectListener listener)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.mode = mode;
    this.listener = listener;
    // mode 2 allows checking several branches
    if (mode == 2) {
      this.checkedPositions = new HashMap<>();
    }
  }
  
  public HashMap<Integer, Boolean> getCheckedPositions()
  {
    return this.checkedPositions;
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public BranchDepItem getItem(int index)
  {
    return this.items.get(index);
  }
  
  /**
   * One instance is made per drawn button, bound to the row index at draw time.
   */
  public class BranchDepClickListener
    implements View.OnClickListener
  {
    public int position;
    
    public BranchDepClickListener(int position)
    {
      this.position = position;
    }
    
    public void onClick(View v)
    {
      if (BranchDepAdapter.this.mode == 2)
      {
        // Toggles the row: tapping row 4 twice first adds key 4 and then removes it. The redraw
        // that follows swaps the button between its on and off images.
        if (BranchDepAdapter.this.checkedPositions.containsKey(Integer.valueOf(this.position)))
        {
          BranchDepAdapter.this.checkedPositions.remove(Integer.valueOf(this.position));
        }
        else
        {
          BranchDepAdapter.this.checkedPositions.put(Integer.valueOf(this.position), Boolean.valueOf(true));
        }
        BranchDepAdapter.this.notifyDataSetChanged();
      }
      else if (BranchDepAdapter.this.listener != null)
      {
        BranchDepAdapter.this.listener.onBranchDepSelected(BranchDepAdapter.this.getItem(this.position));
      }
    }
  }
  
  /**
   * Only usable in mode 2, the only mode that creates checkedPositions. HashMap iteration order is
   * unspecified, so the result is not in row order.
   */
  public ArrayList<BranchDepItem> getCheckedItems()
  {
    Iterator<Integer> iterator = this.checkedPositions.keySet().iterator();
    ArrayList<BranchDepItem> list = new ArrayList<>();
    while (iterator.hasNext()) {
      list.add(this.items.get(iterator.next().intValue()));
    }
    return list;
  }
  
  public long getItemId(int index)
  {
    return index;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    BranchDepViewHolder holder = null;
    if (convertView == null)
    {
      holder = new BranchDepViewHolder();
      
      // With a non-null root, inflate attaches the layout to that new LinearLayout and returns the
      // LinearLayout. So convertView is the wrapper, and the ids are found through it.
      convertView = this.inflater.inflate(R.layout.selectemp_branchdep_item, new LinearLayout(this.context));
      
      holder.folderIcon = ((ImageView)convertView.findViewById(R.id.imgFolder));
      holder.nameText = ((TextView)convertView.findViewById(R.id.name));
      holder.actionButton = ((ImageButton)convertView.findViewById(R.id.btnSelectEmpBranchDep));
      
      convertView.setTag(holder);
    }
    else
    {
      holder = (BranchDepViewHolder)convertView.getTag();
    }
    BranchDepItem item = getItem(position);
    // Type 3 rows get no folder icon. Type 2 rows use the branch folder images and other types the
    // department ones, open or closed according to isExpanded.
    if (item.getTypeID() != 3) {
      holder.folderIcon.setVisibility(View.VISIBLE);
    } else {
      holder.folderIcon.setVisibility(View.GONE);
    }
    if (item.isExpanded()) {
      if (item.getTypeID() == 2) {
        holder.folderIcon.setImageResource(R.drawable.folder_open_new2);
      } else {
        holder.folderIcon.setImageResource(R.drawable.folder_depopen_new2);
      }
    } else if (item.getTypeID() == 2) {
      holder.folderIcon.setImageResource(R.drawable.folder_closed_new2);
    } else {
      holder.folderIcon.setImageResource(R.drawable.folder_depclosed_new2);
    }
    holder.nameText.setText(item.getObjName());
    
    // indent the row by its depth in the tree
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The left margin grows by 25 pixels per indent level: indent 2 gives 10 + 50 = 60.
    iconParams.setMargins(10 + item.getIndent() * 25, 0, 10, 0);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
    holder.folderIcon.setLayoutParams(iconParams);
    
    float scaleDensity = this.context.getResources().getDisplayMetrics().density;
    // Places the name past the icon: the icon's left margin, its right margin of 10, and 32 scaled
    // by screen density. For indent 2 at density 2.0 this is 10 + 50 + 10 + 64 = 134 pixels.
    int marginLeft = 
      (int)(10 + item.getIndent() * 25 + 10 + 32.0F * scaleDensity);
    


    RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    nameParams.setMargins(marginLeft, 0, 0, 0);
    nameParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
    holder.nameText.setLayoutParams(nameParams);
    // In mode 0 the button shows on every row as an arrow. In other modes it shows only on type 2
    // rows, and mode 2 draws it on or off from checkedPositions.
    if ((this.mode == 0) || (item.getTypeID() == 2))
    {
      if (this.mode == 0) {
        holder.actionButton.setImageResource(R.drawable.main_more_arrow);
      } else if (this.mode == 2) {
        if (this.checkedPositions.containsKey(Integer.valueOf(position))) {
          holder.actionButton.setImageResource(R.drawable.btn_select_on);
        } else {
          holder.actionButton.setImageResource(R.drawable.btn_select_off);
        }
      }
      holder.actionButton.setVisibility(View.VISIBLE);
      holder.actionButton.setOnClickListener(new BranchDepClickListener(position));
    }
    else
    {
      holder.actionButton.setVisibility(View.GONE);
    }
    if (item.getTypeID() != 3) {
      convertView.setBackgroundResource(R.drawable.selector_list_style2);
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
  
  public static abstract interface OnBranchDepSelectListener
  {
    public abstract void onBranchDepSelected(BranchDepItem item);
  }
  
  public static class BranchDepViewHolder
  {
    public ImageView folderIcon;
    public TextView nameText;
    public ImageButton actionButton;
  }
}
