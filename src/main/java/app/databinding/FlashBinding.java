/*
 * Binds the flash screen, a RelativeLayout root with one required LinearLayout child. Both inflate
 * overloads end in bind, which checks that single child directly, with no labelled block, and
 * throws a NullPointerException with the resource name of its id when it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class FlashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout title;

  public FlashBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_flash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashBinding bind(@NonNull View rootView) {
    // With only one lookup, the missing-id error is raised inline instead of after a labelled
    // block.
    int id = R.id.ll_title;
    LinearLayout title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast after the lookup, so a root of another type surfaces as ClassCastException only once
    // the child is found.
    return new FlashBinding((RelativeLayout) rootView, title);
  }
}
