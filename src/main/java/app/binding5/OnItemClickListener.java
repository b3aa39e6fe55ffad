package app.binding5;

import android.view.View;

/**
 * User defined interface method for detecting item clicks
 */
public interface OnItemClickListener {

  /**
   * Method to detect item clicks
   *
   * @param view the clicked view
   * @param position position of the clicked item
   */
  void onItemClick (View view, int position);
}
