/*
 * Binds the empty location view, a RelativeLayout root with a single required tips text view.
 * inflate inflates without attaching, adds to parent when asked, and passes the root to bind,
 * which throws a NullPointerException naming the id if the text view is absent.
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

import com.hihonor.redteamobile.roaming.R;

public final class LocationEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tips;

  public LocationEmptyBinding(@NonNull RelativeLayout rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root that bind expects.
    View root = inflater.inflate(R.layout.view_location_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationEmptyBinding bind(@NonNull View rootView) {
    // One lookup only, so the error is thrown inline without a labelled block.
    int id = R.id.tv_tips;
    TextView tips = ViewBindings.findChildViewById(rootView, id);
    if (tips == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LocationEmptyBinding((RelativeLayout) rootView, tips);
  }
}
