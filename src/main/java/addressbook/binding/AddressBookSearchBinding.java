/*
 * Gives typed access to the views of the address-book search screen through view binding, with no
 * data-bound variables. inflate creates the layout and hands its root to bind. bind looks up each
 * required child by ID and builds the holder only when every one of them is found. When a lookup
 * fails, the labelled block is left early and the failed ID is turned into its resource name for
 * the exception message, so the first missing view in lookup order is the one reported.
 */
package addressbook.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.addressbook.R;
import com.valdavo.widgets.ClearEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AddressBookSearchBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final LinearLayout historyRVLayout;

  @NonNull
  public final LinearLayout loBorder;

  @NonNull
  public final LinearLayout loSearchBar;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RelativeLayout rvHistoryLayout;

  @NonNull
  public final RecyclerView searchHistoryRV;

  @NonNull
  public final RecyclerView searchListRV;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ClearEditText tvSearchInput;

  /**
   * The root returned by getRoot. bind casts the root view to LinearLayout, so the layout must
   * keep that root type.
   */
  @NonNull
  public final LinearLayout rootLayout;

  public AddressBookSearchBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView btnSearch,
      @NonNull LinearLayout historyRVLayout, @NonNull LinearLayout loBorder,
      @NonNull LinearLayout loSearchBar, @NonNull LoadingView loading,
      @NonNull RelativeLayout rvHistoryLayout, @NonNull RecyclerView searchHistoryRV,
      @NonNull RecyclerView searchListRV, @NonNull Toolbar toolBar,
      @NonNull ClearEditText tvSearchInput) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.btnSearch = btnSearch;
    this.historyRVLayout = historyRVLayout;
    this.loBorder = loBorder;
    this.loSearchBar = loSearchBar;
    this.loading = loading;
    this.rvHistoryLayout = rvHistoryLayout;
    this.searchHistoryRV = searchHistoryRV;
    this.searchListRV = searchListRV;
    this.toolBar = toolBar;
    this.tvSearchInput = tvSearchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AddressBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and without any parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand afterwards still lets the
    // parent supply layout parameters. It also ensures that bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.addressbook_layout_address_book_search, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBookSearchBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Any break out of this block skips the return and falls through to the error path below it.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView. The views are checked in this
      // fixed order, and the first null ends the search.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.historyRVLayout;
      LinearLayout historyRVLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyRVLayout == null) {
        break missingId;
      }

      id = R.id.loBorder;
      LinearLayout loBorder = ViewBindings.findChildViewById(rootView, id);
      if (loBorder == null) {
        break missingId;
      }

      id = R.id.loSearchBar;
      LinearLayout loSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (loSearchBar == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rvHistoryLayout;
      RelativeLayout rvHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryLayout == null) {
        break missingId;
      }

      id = R.id.searchHistoryRV;
      RecyclerView searchHistoryRV = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryRV == null) {
        break missingId;
      }

      id = R.id.searchListRV;
      RecyclerView searchListRV = ViewBindings.findChildViewById(rootView, id);
      if (searchListRV == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvSearchInput;
      ClearEditText tvSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInput == null) {
        break missingId;
      }

      // Reached only when all eleven children were found. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new AddressBookSearchBinding((LinearLayout) rootView, appBarLayout, btnSearch,
          historyRVLayout, loBorder, loSearchBar, loading, rvHistoryLayout, searchHistoryRV,
          searchListRV, toolBar, tvSearchInput);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, and that name is
    // appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
