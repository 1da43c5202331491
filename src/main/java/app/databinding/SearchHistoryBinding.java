/*
 * Binds the search-history section, which has a header, a delete icon and a flow of history tags,
 * to typed fields. There is no inflate method. The section is bound only from an existing tree,
 * and SearchActivityBinding calls bind on its included view. bind casts the root, looks up three
 * children in order, and throws with the resource name of the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.FlowLayout;

public final class SearchHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view found under iv_delete.
   */
  @NonNull
  public final ImageView btnClearHistory;

  /**
   * Holds the root itself, cast in bind, not a separately found child.
   */
  @NonNull
  public final LinearLayout layoutSearchHistory;

  /**
   * Holds the FlowLayout found under list_view_search_history.
   */
  @NonNull
  public final FlowLayout layoutHistoryTags;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Parameter names follow the layout ids, while the fields they fill use different names. The
   * mapping is by position, so the argument order must match the field assignments below.
   */
  public SearchHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout rootLayout, @NonNull FlowLayout listViewSearchHistory,
      @NonNull RelativeLayout rlHeader) {
    this.rootView = rootView;
    this.btnClearHistory = ivDelete;
    this.layoutSearchHistory = rootLayout;
    this.layoutHistoryTags = listViewSearchHistory;
    this.rlHeader = rlHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // The cast runs after the delete icon has been found. A root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.list_view_search_history;
      FlowLayout listViewSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewSearchHistory == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      return new SearchHistoryBinding((LinearLayout) rootView, ivDelete, rootLayout,
          listViewSearchHistory, rlHeader);
    }
    // Reached only through a break. id names the child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
