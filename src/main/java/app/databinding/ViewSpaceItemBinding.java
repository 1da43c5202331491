/*
 * Wraps the spacer item layout, holding only its root view with no child fields. inflate creates
 * the view, optionally attaches it to the parent, and passes it to bind, which only checks it for
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.redteamobile.roaming.R;

public final class ViewSpaceItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewSpaceItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpaceItemBinding bind(@NonNull View rootView) {
    // With no child lookups and no cast, this check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewSpaceItemBinding(rootView);
  }
}
