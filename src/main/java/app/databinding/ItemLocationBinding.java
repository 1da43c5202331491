/*
 * Binds one row of the item_location layout. It exposes a divider, a country flag image, two text
 * views and two RelativeLayouts, one of which is the row root itself. Callers either inflate
 * through the three-argument inflate, which is the only inflate overload here, or bind an existing
 * row. bind checks five children by id and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hihonor.redteamobile.roaming.R;

public final class ItemLocationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ShapeableImageView ivCountryFlag;

  /**
   * Same object as rootView; it is assigned from the root without any lookup.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final TextView tvMuti;

  @NonNull
  public final TextView tvName;

  public ItemLocationBinding(@NonNull RelativeLayout rootView, @NonNull View dividerLine,
      @NonNull ShapeableImageView ivCountryFlag, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlLocation, @NonNull TextView tvMuti, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.ivCountryFlag = ivCountryFlag;
    this.rlContainer = rlContainer;
    this.rlLocation = rlLocation;
    this.tvMuti = tvMuti;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_line;
      // Typed as a plain View, so the divider can be any view class in the layout.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_country_flag;
      ShapeableImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only descendants. This cast
      // runs before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even when later views are also missing.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rl_location;
      RelativeLayout rlLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlLocation == null) {
        break missingId;
      }

      id = R.id.tv_muti;
      TextView tvMuti = ViewBindings.findChildViewById(rootView, id);
      if (tvMuti == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemLocationBinding((RelativeLayout) rootView, dividerLine, ivCountryFlag,
          rlContainer, rlLocation, tvMuti, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
