/*
 * Binds a layout whose root is itself the only bound view, a TextView, so bind does no child
 * lookups and just casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBinding;

public final class ItemLocationTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView titleView;

  public ItemLocationTitleBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationTitleBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    // The same TextView fills both fields, so rootView and titleView always refer to one object.
    return new ItemLocationTitleBinding(textView, textView);
  }
}
