/*
 * Binds the activity_new_user_guide layout: a CoordinatorLayout root holding a LinearLayout, a
 * NestedScrollView and three UserGuideAutoBanner views. The inflate overloads end in bind, which
 * searches for the five children in a fixed order and throws with the resource name of the first
 * missing one. The binding is built only when all five are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.NestedScrollView;
import com.torleren.roaming.view.banner.UserGuideAutoBanner;

public final class ActivityNewUserGuideBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llNewUserGuide;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UserGuideAutoBanner viewBanner1;

  @NonNull
  public final UserGuideAutoBanner viewBanner2;

  @NonNull
  public final UserGuideAutoBanner viewBanner3;

  public ActivityNewUserGuideBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llNewUserGuide, @NonNull NestedScrollView scrollView,
      @NonNull UserGuideAutoBanner viewBanner1, @NonNull UserGuideAutoBanner viewBanner2,
      @NonNull UserGuideAutoBanner viewBanner3) {
    this.rootView = rootView;
    this.llNewUserGuide = llNewUserGuide;
    this.scrollView = scrollView;
    this.viewBanner1 = viewBanner1;
    this.viewBanner2 = viewBanner2;
    this.viewBanner3 = viewBanner3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root; attaching it afterwards,
    // when asked for, still lets bind work on that root.
    View root = inflater.inflate(R.layout.activity_new_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_new_user_guide;
      LinearLayout llNewUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (llNewUserGuide == null) {
        break missingId;
      }

      // This id comes from the Material library's R class rather than the app's; the view in the
      // layout must carry that same id, or the lookup fails and the error reports that id.
      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The three banners are looked up one at a time and kept as separate fields rather than in a
      // collection, so each one must exist; e.g. a layout with only view_banner1 and view_banner2
      // fails at view_banner3.
      id = R.id.view_banner1;
      UserGuideAutoBanner viewBanner1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner1 == null) {
        break missingId;
      }

      id = R.id.view_banner2;
      UserGuideAutoBanner viewBanner2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner2 == null) {
        break missingId;
      }

      id = R.id.view_banner3;
      UserGuideAutoBanner viewBanner3 = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner3 == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityNewUserGuideBinding((CoordinatorLayout) rootView, llNewUserGuide,
          scrollView, viewBanner1, viewBanner2, viewBanner3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
