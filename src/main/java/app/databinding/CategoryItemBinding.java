/*
 * Binds the item_category layout: a LinearLayout root plus a tip icon and a category label, each
 * found by id. inflate builds the layout and calls bind, which throws, naming the first absent id,
 * if either child is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root and passes it for both fields.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView categoryText;

  public CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout,
      @NonNull ImageView ivTip, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tipIcon = ivTip;
    this.categoryText = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the item root itself; attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root before any lookup means a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      return new CategoryItemBinding((LinearLayout) rootView, itemLayout, ivTip, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
