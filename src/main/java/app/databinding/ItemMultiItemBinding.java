/*
 * Binds a list item layout with an AnimLinearLayout root holding a logo image and two text views.
 * inflate takes a parent argument, since there is no overload without one, and passes the item
 * root to bind. bind checks iv_area_logo, tv_name and tv_price in that order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMultiItemBinding implements ViewBinding {
  @NonNull
  public final AnimLinearLayout rootView;

  /**
   * ShapeableImageView from the material library, read from iv_area_logo.
   */
  @NonNull
  public final ShapeableImageView areaLogo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  public ItemMultiItemBinding(@NonNull AnimLinearLayout rootView,
      @NonNull ShapeableImageView areaLogo, @NonNull TextView nameText,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.areaLogo = areaLogo;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public AnimLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below so that bind gets the
    // item root.
    View root = inflater.inflate(R.layout.item_multi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.iv_area_logo;
      ShapeableImageView areaLogo = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (areaLogo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The root is cast to AnimLinearLayout only here, so a missing child is reported before a
      // wrong root type.
      return new ItemMultiItemBinding((AnimLinearLayout) rootView, areaLogo, nameText, priceText);
    }
    // For example, with tv_name missing the message carries the full resource name of tv_name, and
    // tv_price is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
