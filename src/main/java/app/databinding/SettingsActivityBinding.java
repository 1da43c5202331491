/*
 * Binds the activity_settings layout, whose root must be a RelativeLayout. It exposes two
 * FrameLayouts, a LinearLayout and a custom NestedScrollView. The inflate overloads produce the
 * view tree and then hand it to bind(). bind() checks each required id in turn and either
 * constructs the binding or throws with the name of the first id it lacks.
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsActivityBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout aboutApp;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout checkUpdate;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llSetting;

  /**
   * The root cast to RelativeLayout, the same object as rootView.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootContainer;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.NestedScrollView scrollView;

  public SettingsActivityBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout aboutApp,
      @androidx.annotation.NonNull android.widget.FrameLayout checkUpdate,
      @androidx.annotation.NonNull android.widget.LinearLayout llSetting,
      @androidx.annotation.NonNull android.widget.RelativeLayout rootContainer,
      @androidx.annotation.NonNull com.torleren.roaming.view.NestedScrollView scrollView) {
    this.rootView = rootView;
    this.aboutApp = aboutApp;
    this.checkUpdate = checkUpdate;
    this.llSetting = llSetting;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SettingsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SettingsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root comes back and can be passed to
    // bind(). A given parent still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SettingsActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: on a null lookup, break jumps to the error code with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.about_app;
      android.widget.FrameLayout aboutApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.check_update;
      android.widget.FrameLayout checkUpdate = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdate == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      android.widget.LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here. By this point
      // about_app, check_update and ll_setting have already been confirmed.
      android.widget.RelativeLayout rootContainer = (android.widget.RelativeLayout) rootView;

      // This id comes from the Material library's R class, not the app's, so the layout must use
      // that id name for the scroll view.
      id = com.google.android.material.R.id.scrollView;
      com.torleren.roaming.view.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new SettingsActivityBinding((android.widget.RelativeLayout) rootView, aboutApp,
          checkUpdate, llSetting, rootContainer, scrollView);
    }
    // The resource name of the failing id becomes part of the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
