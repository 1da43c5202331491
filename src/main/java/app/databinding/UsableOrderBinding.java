/*
 * Binds the activity_usable_order layout, whose root must be a RelativeLayout. It exposes an
 * empty-state ImageView, a custom RecyclerView, two TextViews and a LinearLayout. The inflate
 * overloads build the tree and pass its root to bind(). bind() resolves five ids in order and
 * throws naming the first one missing. The root is not looked up; it is cast only when the binding
 * is built.
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class UsableOrderBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivEmpty;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvAction;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvStatusDesc;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout viewEmptyOrder;

  public UsableOrderBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView ivEmpty,
      @androidx.annotation.NonNull com.torleren.roaming.view.RecyclerView recyclerView,
      @androidx.annotation.NonNull android.widget.TextView tvAction,
      @androidx.annotation.NonNull android.widget.TextView tvStatusDesc,
      @androidx.annotation.NonNull android.widget.LinearLayout viewEmptyOrder) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.tvAction = tvAction;
    this.tvStatusDesc = tvStatusDesc;
    this.viewEmptyOrder = viewEmptyOrder;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static UsableOrderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static UsableOrderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root for bind()
    // instead of parent.
    View root = inflater.inflate(R.layout.activity_usable_order, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must contain all five ids below and must be a RelativeLayout, or this method throws.
   */
  @androidx.annotation.NonNull
  public static UsableOrderBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: break jumps past the return with id still naming the view that was not found.
    missingId: {
      id = R.id.iv_empty;
      android.widget.ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      com.torleren.roaming.view.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      android.widget.TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      android.widget.TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      // Last lookup; for example, if only view_empty_order is missing, the four views already
      // found are dropped and the error names it.
      id = R.id.view_empty_order;
      android.widget.LinearLayout viewEmptyOrder = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyOrder == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here. A missing id is therefore reported before a
      // root of the wrong type, which throws ClassCastException.
      return new UsableOrderBinding((android.widget.RelativeLayout) rootView, ivEmpty, recyclerView,
          tvAction, tvStatusDesc, viewEmptyOrder);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
