/*
 * Binds the item_location_detail_header layout: a RelativeLayout root that also serves as
 * rlContainer, plus an ImageView, a TextView and a plain View. bind searches for the three
 * children in the order header, tv_area_name, view_bottom and throws with the resource name of the
 * first one missing. The root itself is cast rather than looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class ItemLocationDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView header;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final View viewBottom;

  public ItemLocationDetailHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView header, @NonNull RelativeLayout rlContainer, @NonNull TextView tvAreaName,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.header = header;
    this.rlContainer = rlContainer;
    this.tvAreaName = tvAreaName;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately, so bind receives
    // the header's own root.
    View root = inflater.inflate(R.layout.item_location_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast sits between the lookups: with a root that is not a RelativeLayout and a missing
      // tv_area_name, the ClassCastException from this line surfaces instead of the missing-view
      // message.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_area_name;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      return new ItemLocationDetailHeaderBinding((RelativeLayout) rootView, header, rlContainer,
          tvAreaName, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
