/*
 * Binds the activity_main layout: its root LinearLayout, which also serves as llContainer, the
 * FrameLayout under R.id.fragments and the BottomBarLayout under R.id.ll_bottom_nav. inflate hands
 * the new root to bind, which looks up the two child views by id and throws with the missing
 * view's resource name if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.BottomBarLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragments;

  @NonNull
  public final BottomBarLayout llBottomNav;

  @NonNull
  public final LinearLayout llContainer;

  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragments,
      @NonNull BottomBarLayout llBottomNav, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.fragments = fragments;
    this.llBottomNav = llBottomNav;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragments;
      FrameLayout fragments = ViewBindings.findChildViewById(rootView, id);
      if (fragments == null) {
        break missingId;
      }

      id = R.id.ll_bottom_nav;
      BottomBarLayout llBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (llBottomNav == null) {
        break missingId;
      }

      // No lookup is made here: llContainer is the root itself, which findChildViewById does not
      // match because it searches only the root's descendants, so rootView and llContainer refer
      // to the same object.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new ActivityMainBinding((LinearLayout) rootView, fragments, llBottomNav, llContainer);
    }
    // Reached only by a break; id then holds whichever of the two lookups failed, and fragments is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
