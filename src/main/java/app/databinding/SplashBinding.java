/*
 * Binds the activity_splash layout, whose root must be a RelativeLayout. It exposes two scroll
 * containers of different types, a logo ImageView, an AdaptiveLinearLayout, two Buttons and four
 * TextViews. The inflate overloads produce the tree and pass its root to bind(). bind() looks up
 * ten ids in order and either builds the binding or throws naming the first missing one. This
 * binding has no separate container field; the root is reached through rootView or getRoot().
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootView;

  /**
   * Found by id inner_scrollview; it is a MaxHeightScrollView, a different type from the
   * scrollview field.
   */
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.MaxHeightScrollView innerScrollview;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivLogo;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AdaptiveLinearLayout layoutBottomSplash;

  /**
   * An androidx NestedScrollView found by id scrollview, distinct from innerScrollview.
   */
  @androidx.annotation.NonNull
  public final androidx.core.widget.NestedScrollView scrollview;

  /**
   * tvAgree and tvCancel are Buttons despite their prefix, so code using them gets Button's API.
   */
  @androidx.annotation.NonNull
  public final android.widget.Button tvAgree;

  @androidx.annotation.NonNull
  public final android.widget.Button tvCancel;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvGlobalInternet;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTips;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvUserTips;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvWelcome;

  public SplashBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull com.torleren.roaming.view.MaxHeightScrollView innerScrollview,
      @androidx.annotation.NonNull android.widget.ImageView ivLogo,
      @androidx.annotation.NonNull com.torleren.roaming.view.AdaptiveLinearLayout layoutBottomSplash,
      @androidx.annotation.NonNull androidx.core.widget.NestedScrollView scrollview,
      @androidx.annotation.NonNull android.widget.Button tvAgree,
      @androidx.annotation.NonNull android.widget.Button tvCancel,
      @androidx.annotation.NonNull android.widget.TextView tvGlobalInternet,
      @androidx.annotation.NonNull android.widget.TextView tvTips,
      @androidx.annotation.NonNull android.widget.TextView tvUserTips,
      @androidx.annotation.NonNull android.widget.TextView tvWelcome) {
    this.rootView = rootView;
    this.innerScrollview = innerScrollview;
    this.ivLogo = ivLogo;
    this.layoutBottomSplash = layoutBottomSplash;
    this.scrollview = scrollview;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvGlobalInternet = tvGlobalInternet;
    this.tvTips = tvTips;
    this.tvUserTips = tvUserTips;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SplashBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SplashBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, which bind() needs. A given
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Requires a non-null parent when attaching, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SplashBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: break exits with id holding the view that was not found. Views resolved
    // before it are discarded.
    missingId: {
      id = R.id.inner_scrollview;
      com.torleren.roaming.view.MaxHeightScrollView innerScrollview = ViewBindings.findChildViewById(rootView, id);
      if (innerScrollview == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      android.widget.ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layoutBottomSplash;
      com.torleren.roaming.view.AdaptiveLinearLayout layoutBottomSplash = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSplash == null) {
        break missingId;
      }

      // The lookup covers descendants of the root by id, so inner_scrollview and scrollview must
      // be different ids to bind two separate containers.
      id = R.id.scrollview;
      androidx.core.widget.NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      android.widget.Button tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      android.widget.Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_global_internet;
      android.widget.TextView tvGlobalInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalInternet == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      android.widget.TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_user_tips;
      android.widget.TextView tvUserTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTips == null) {
        break missingId;
      }

      // Final lookup; all nine earlier ids must already be present for this check to run.
      id = R.id.tv_welcome;
      android.widget.TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A missing view is therefore reported
      // before a root that is not a RelativeLayout, which throws ClassCastException.
      return new SplashBinding((android.widget.RelativeLayout) rootView, innerScrollview, ivLogo,
          layoutBottomSplash, scrollview, tvAgree, tvCancel, tvGlobalInternet, tvTips, tvUserTips,
          tvWelcome);
    }
    // For example, if tv_agree is missing, id holds that id, and the message reads "Missing
    // required view with ID: pkg:id/tv_agree".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
