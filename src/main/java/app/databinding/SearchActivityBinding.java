/*
 * Binds the search screen's layout to typed fields. These include a search bar, toolbar, list,
 * divider, popular-destinations view and two included sub-layouts. The included parts are not
 * exposed as raw views. Each one is found by id and handed to its own binding's bind, so callers
 * get nested EmptyViewBinding and SearchHistoryBinding objects. inflate builds the tree
 * unattached, optionally adds it to the parent, and calls bind, which throws on the first missing
 * child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.PopularLocationItem;
import com.torleren.roaming.view.RecyclerView;
import com.torleren.roaming.view.SearchBar;
import com.torleren.roaming.view.ToolbarDividerLayout;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the included empty-state layout, created by EmptyViewBinding.bind on the
   * included root.
   */
  @NonNull
  public final EmptyViewBinding includeEmpty;

  @NonNull
  public final SearchHistoryBinding includeSearchHistory;

  @NonNull
  public final PopularLocationItem layoutPopularDestinations;

  @NonNull
  public final ToolbarDividerLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final View viewDivider;

  public SearchActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyViewBinding includeEmpty, @NonNull SearchHistoryBinding includeSearchHistory,
      @NonNull PopularLocationItem layoutPopularDestinations,
      @NonNull ToolbarDividerLayout layoutToolbar, @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.includeEmpty = includeEmpty;
    this.includeSearchHistory = includeSearchHistory;
    this.layoutPopularDestinations = layoutPopularDestinations;
    this.layoutToolbar = layoutToolbar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Success returns inside this block, so code after it runs only when a break left id set to
    // the missing view.
    missingId: {
      id = R.id.include_empty;
      // Fetched as a plain View because only its existence is checked here. The typed children are
      // resolved by the nested bind on the next line.
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, that nested bind throws its own
      // error. That error names the inner view, not include_empty.
      EmptyViewBinding binding_includeEmpty = EmptyViewBinding.bind(includeEmpty);

      id = R.id.include_search_history;
      View includeSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (includeSearchHistory == null) {
        break missingId;
      }
      // The nested bind checks the history layout's delete icon, tag list and header before the
      // lookups below run.
      SearchHistoryBinding binding_includeSearchHistory = SearchHistoryBinding.bind(includeSearchHistory);

      id = R.id.layout_popular_destinations;
      PopularLocationItem layoutPopularDestinations = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopularDestinations == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ToolbarDividerLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The search bar's id comes from the Material library's R class, so the layout's search bar
      // must carry that id.
      id = com.google.android.material.R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new SearchActivityBinding((RelativeLayout) rootView, binding_includeEmpty,
          binding_includeSearchHistory, layoutPopularDestinations, layoutToolbar, recyclerView,
          searchBar, viewDivider);
    }
    // Reports the first missing view by its resource name, in the order the lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
