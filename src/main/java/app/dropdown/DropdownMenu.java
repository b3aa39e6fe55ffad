/*
 * Builds a two-level picker as a popup window: a parent list and, when child groups are supplied,
 * a child list whose contents follow the highlighted parent. Clicking a parent only moves the
 * highlight and swaps in that parent's group from childItems. The pair in selectedParentIndex and
 * selectedChildIndex is committed only when a child is clicked, which also dismisses the popup.
 * Clicks go to parentSelectListener and long presses on either list go to childSelectListener, and
 * each show call first runs syncSelection to restore the committed pair into both adapters.
 */
package app.dropdown;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavo.m2.common.R;

import java.util.List;

public class DropdownMenu extends PopupWindow {
    public ListView parentListView;
    public List<List<PickerItem>> childItems;
    public ListView childListView;
    public ParentMenuAdapter parentAdapter;
    /**
     * Committed selection, where -1 means none; both indices must be set for syncSelection to
     * restore anything.
     */
    public int selectedParentIndex = -1;
    public int selectedChildIndex = -1;


    /**
     * Full-width variant of the next constructor.
     */
    public DropdownMenu(Activity context, List<String> tiles, List<PickerItem> parentMenuItems,
                        List<List<PickerItem>> childItems, int selectedParentIndex,
                        int selectedChildIndex, float fieldTextSize) {
        this(context, tiles, parentMenuItems, childItems, selectedParentIndex,
                selectedChildIndex, WindowManager.LayoutParams.MATCH_PARENT,
                fieldTextSize);
    }
    public DropdownMenu(Activity context, List<String> tiles, List<PickerItem> parentMenuItems,
                        List<List<PickerItem>> childItems, int selectedParentIndex,
                        int selectedChildIndex, int width, float fieldTextSize) {
        this.childItems = childItems;
        this.selectedParentIndex = selectedParentIndex;
        this.selectedChildIndex = selectedChildIndex;
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_widget_dropdown_menu_popupwindow, null);

        setContentView(view);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable still counts as a background, which PopupWindow uses to dismiss
        // on outside touches.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Lets the popup take the soft keyboard and resize for it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout lvTile = (LinearLayout) view.findViewById(R.id.lv_tile);
        // The first title always shows; the second shows only when exactly two titles are given,
        // and any beyond two are ignored.
        if (tiles != null && tiles.size() > 0) {
            lvTile.setVisibility(View.VISIBLE);
            TextView tv1 = (TextView) view.findViewById(R.id.lv_tile_1);
            TextView tv2 = (TextView) view.findViewById(R.id.lv_tile_2);
            tv1.setText(tiles.get(0));
            if (tiles.size() == 2) {
                tv2.setVisibility(View.VISIBLE);
                tv2.setText(tiles.get(1));
            }
        } else {
            lvTile.setVisibility(View.GONE);
        }
        parentListView = (ListView) view.findViewById(R.id.lv_parent_menu);
        parentAdapter = new ParentMenuAdapter(context, parentMenuItems, selectedParentIndex, fieldTextSize);
        parentListView.setAdapter(parentAdapter);
        parentListView.setOnItemClickListener(new ParentItemClickListener());
        parentListView.setOnItemLongClickListener(new ParentItemLongClickListener());
        // Without child groups, childListView and childAdapter stay null, so updateChildItems and
        // refreshAdapters must not be called then. The child list starts on group 0 whatever
        // selectedParentIndex says, and syncSelection corrects it on show.
        if (childItems != null && childItems.size() > 0) {
            childListView = (ListView) view
                    .findViewById(R.id.lv_children_menu);
            childListView.setVisibility(View.VISIBLE);
            childAdapter = new ChildMenuAdapter(context, childItems.get(0), selectedChildIndex, fieldTextSize);
            childListView.setAdapter(childAdapter);
            childListView.setOnItemClickListener(new ChildItemClickListener());
            childListView.setOnItemLongClickListener(new ChildItemLongClickListener());
        }
        // 点击外部消失
        view.findViewById(R.id.lv_children_dis).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                    }
                });

        checkLoading = (ProgressBar) view.findViewById(R.id.check_loading);
    }
    public ChildMenuAdapter childAdapter;

    /**
     * Replaces the child rows and moves the parent highlight to parentIndex. The stored child is
     * highlighted only if parentIndex is the committed parent: with a committed pair of 2 and 3,
     * updateChildItems(2, rows) highlights row 3, while updateChildItems(1, rows) clears the
     * highlight and scrolls to the top. The rows are not written into childItems.
     */
    public void updateChildItems(int parentIndex, List<PickerItem> childMenuItems) {
        childAdapter.setItems(childMenuItems);
        if (selectedParentIndex == parentIndex) {
            childAdapter.setSelectedPosition(selectedChildIndex);
            childAdapter.notifyDataSetChanged();
            childListView.setSelection(selectedChildIndex);
        } else {
            childAdapter.setSelectedPosition(-1);
            childAdapter.notifyDataSetChanged();
            childListView.setSelection(0);
        }
        parentAdapter.setSelectedPosition(parentIndex);
        parentAdapter.notifyDataSetChanged();
    }
    public void refreshAdapters(){
        parentAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }
    public OnChildItemSelectListener childSelectListener;
    public void setChildSelectListener(OnChildItemSelectListener childSelectListener) {
        this.childSelectListener = childSelectListener;
    }

    public ProgressBar checkLoading;
    public void setParentEnabled(boolean enabled){
        parentListView.setEnabled(enabled);
    }
    public void setLoadingVisibility(int visibility){
        checkLoading.setVisibility(visibility);
    }

    public class ParentItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (childItems != null && childItems.size() > 0) {
                // When the clicked parent has no group yet, for example position 2 with only two
                // groups (2 < 3), only the listener hears of it and the parent highlight stays
                // where it was; a later updateChildItems can supply the rows and move the
                // highlight.
                if (childItems.size() < position + 1) {
                    if (parentSelectListener != null) {
                        parentSelectListener.onParentItemSelected(position);
                    }
                    return;
                }
                List<PickerItem> childMenuItems = childItems.get(position);
                childAdapter.setItems(childMenuItems);
                // Returning to the committed parent restores its child highlight; any other parent
                // starts with none and is scrolled to the top.
                if (selectedParentIndex == position) {
                    childAdapter.setSelectedPosition(selectedChildIndex);
                    childAdapter.notifyDataSetChanged();
                    childListView.setSelection(selectedChildIndex);
                } else {
                    childAdapter.setSelectedPosition(-1);
                    childAdapter.notifyDataSetChanged();
                    childListView.setSelection(0);
                }
            }
            // With no child groups at all, a parent click just moves the highlight and notifies.
            parentAdapter.setSelectedPosition(position);
            parentAdapter.notifyDataSetChanged();
            if (parentSelectListener != null) {
                parentSelectListener.onParentItemSelected(position);
            }
        }
    }

    public class ParentItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Parent long presses go to the child listener, whose interface carries both
            // long-press callbacks; returning true consumes the press so no click follows.
            if (childSelectListener != null) {
                childSelectListener.onParentItemLongClick(position);
            }
            return true;
        }
    }

    public class ChildItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            childAdapter.setSelectedPosition(position);
            childAdapter.notifyDataSetChanged();
            // The parent half of the committed pair is whichever parent is highlighted now.
            selectedParentIndex = parentAdapter.getSelectedPosition();
            selectedChildIndex = position;
            if (parentSelectListener != null) {
                parentSelectListener.onChildItemSelected(parentAdapter.getSelectedPosition(), position);
            }
            // Choosing a child ends the interaction, so the popup closes right after notifying.
            dismiss();
        }
    }

    public class ChildItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (childSelectListener != null) {
                childSelectListener.onChildItemLongClick(parentAdapter.getSelectedPosition(), position);
            }
            return true;
        }
    }

    /**
     * Receives plain clicks: every parent click, and child clicks as a parent and child index
     * pair.
     */
    public interface OnParentItemSelectListener {
        void onParentItemSelected(int position);
        void onChildItemSelected(int parentPosition, int childPosition);
    }

    /**
     * Receives long presses on either list; it is separate from the click listener and may be
     * null.
     */
    public interface OnChildItemSelectListener {
        void onChildItemLongClick(int parentPosition, int childPosition);
        void onParentItemLongClick(int position);
    }

    public OnParentItemSelectListener parentSelectListener;

    public void setParentSelectListener(OnParentItemSelectListener parentSelectListener) {
        this.parentSelectListener = parentSelectListener;
    }

    public void showAsDropDownWithDefault(View anchor, int xoff, int yoff) {
        // Restores the committed pair but fills the child list with group 0.
        syncSelection(true);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Restores the committed pair with the committed parent's own group before showing.
        syncSelection(false);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    // showDefault 为 true 时子列表显示第一组子项，否则显示当前选中父项的子项
    public final void syncSelection(boolean showDefault) {
        // Skips everything unless both indices are set. Example: with a committed pair of 1 and 4
        // and three groups, a plain show loads group 1, highlights and scrolls to child 4 and
        // highlights parent 1; with showDefault the child rows come from group 0 but the
        // highlights are still 4 and 1.
        if (this.selectedParentIndex != -1 && this.selectedChildIndex != -1) {
            if (childItems != null && childItems.size() > 0) {
                if (showDefault) {
                    List<PickerItem> childMenuItems = childItems.get(0);
                    childAdapter.setItems(childMenuItems);
                } else if (selectedParentIndex < childItems.size()) {
                    // A group supplied later through updateChildItems is kept as the adapter holds it.
                    List<PickerItem> childMenuItems = childItems.get(selectedParentIndex);
                    childAdapter.setItems(childMenuItems);
                }
                if (selectedChildIndex != -1) {
                    childAdapter.setSelectedPosition(selectedChildIndex);
                    childAdapter.notifyDataSetChanged();
                    childListView.setSelection(selectedChildIndex);
                } else {
                    childAdapter.setSelectedPosition(-1);
                    childAdapter.notifyDataSetChanged();
                    childListView.setSelection(0);
                }
            }
            parentAdapter.setSelectedPosition(selectedParentIndex);
            parentAdapter.notifyDataSetChanged();
        }
    }

}
