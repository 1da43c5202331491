/*
 * Binds the item_location_hot_item layout, whose root is an AnimLinearLayout holding a
 * ShapeableImageView and two TextViews. inflate hands the new root to bind, which finds the three
 * children by id, throws naming the first one absent, and casts the root last.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimLinearLayout;

public final class ItemLocationHotItemBinding implements ViewBinding {
  @NonNull
  public final AnimLinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivAreaLogo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  public ItemLocationHotItemBinding(@NonNull AnimLinearLayout rootView,
      @NonNull ShapeableImageView ivAreaLogo, @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivAreaLogo = ivAreaLogo;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public AnimLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationHotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location_hot_item, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationHotItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_area_logo;
      ShapeableImageView ivAreaLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaLogo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The AnimLinearLayout cast runs only after all three lookups pass, so a missing child is
      // reported before any mismatch in the root's type.
      return new ItemLocationHotItemBinding((AnimLinearLayout) rootView, ivAreaLogo, tvName,
          tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
