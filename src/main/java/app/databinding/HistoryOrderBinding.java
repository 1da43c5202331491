/*
 * Binds the history order screen: a RelativeLayout root, a list view and an included empty-state
 * layout wrapped in its own EmptyViewBinding. bind first finds the include's root by id and hands
 * it to EmptyViewBinding.bind, then looks up the list. A missing include or list is reported here
 * by id, while a child missing inside the include is reported by the nested bind with the inner
 * id.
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
import com.torleren.roaming.view.RecyclerView;

public final class HistoryOrderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView listView;

  public HistoryOrderBinding(@NonNull RelativeLayout rootView, @NonNull EmptyViewBinding emptyView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryOrderBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    missingId: {
      // A null here means the include_empty view itself is absent from this layout, not one of its
      // children.
      id = R.id.include_empty;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // If the included view lacks one of its own children, this call throws before the list is
      // looked up, and the message names the inner id rather than include_empty.
      EmptyViewBinding emptyView = EmptyViewBinding.bind(includeEmpty);

      id = R.id.listview;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new HistoryOrderBinding((RelativeLayout) rootView, emptyView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
