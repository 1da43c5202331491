/*
 * Holds typed references to the views of the activity_about layout, so callers can reach them
 * without repeated lookups. An instance comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind directly on a root that is already inflated. bind looks up
 * each required child by id in a fixed order. It either builds the object from the root plus all
 * sixteen children, or throws on the first id it cannot find. All fields are final and set once in
 * the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout attentionUser;

  @NonNull
  public final FrameLayout collectPersonalData;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout llAboutBottom;

  @NonNull
  public final LinearLayout llAboutTop;

  @NonNull
  public final FrameLayout openSourceLicenses;

  @NonNull
  public final FrameLayout privacy;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout shareThirdData;

  @NonNull
  public final FrameLayout stopGlobalService;

  @NonNull
  public final FrameLayout thirdSdk;

  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView rightStatementText;

  @NonNull
  public final TextView stopServiceText;

  @NonNull
  public final TextView versionText;

  /**
   * Stores each view as given, but the last three parameters land in fields with other names:
   * tvRightStatement in rightStatementText, tvStopService in stopServiceText and tvVersion in
   * versionText.
   */
  public AboutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout attentionUser,
      @NonNull FrameLayout collectPersonalData, @NonNull ImageView ivLogo,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout llAboutBottom,
      @NonNull LinearLayout llAboutTop, @NonNull FrameLayout openSourceLicenses,
      @NonNull FrameLayout privacy, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout shareThirdData, @NonNull FrameLayout stopGlobalService,
      @NonNull FrameLayout thirdSdk, @NonNull TextView tvIcp,
      @NonNull TextView tvRightStatement, @NonNull TextView tvStopService,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.attentionUser = attentionUser;
    this.collectPersonalData = collectPersonalData;
    this.ivLogo = ivLogo;
    this.layoutBottom = layoutBottom;
    this.llAboutBottom = llAboutBottom;
    this.llAboutTop = llAboutTop;
    this.openSourceLicenses = openSourceLicenses;
    this.privacy = privacy;
    this.scrollView = scrollView;
    this.shareThirdData = shareThirdData;
    this.stopGlobalService = stopGlobalService;
    this.thirdSdk = thirdSdk;
    this.tvIcp = tvIcp;
    this.rightStatementText = tvRightStatement;
    this.stopServiceText = tvStopService;
    this.versionText = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's parent-dependent layout attributes get no layout
    // params and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, which bind
    // needs; parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so a break out of this labeled block
    // leaves id naming the first view that was absent; the order of these blocks decides which
    // single id is reported when several are absent.
    missingId: {
      id = R.id.attention_user;
      FrameLayout attentionUser = ViewBindings.findChildViewById(rootView, id);
      if (attentionUser == null) {
        break missingId;
      }

      id = R.id.collect_personal_data;
      FrameLayout collectPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (collectPersonalData == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.ll_about_bottom;
      LinearLayout llAboutBottom = ViewBindings.findChildViewById(rootView, id);
      if (llAboutBottom == null) {
        break missingId;
      }

      id = R.id.ll_about_top;
      LinearLayout llAboutTop = ViewBindings.findChildViewById(rootView, id);
      if (llAboutTop == null) {
        break missingId;
      }

      id = R.id.open_source_licenses;
      FrameLayout openSourceLicenses = ViewBindings.findChildViewById(rootView, id);
      if (openSourceLicenses == null) {
        break missingId;
      }

      id = R.id.privacy;
      FrameLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // This id comes from the Material library's R class, not the app's R, so the layout must
      // give the scroll view that id for the lookup to succeed.
      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_third_data;
      FrameLayout shareThirdData = ViewBindings.findChildViewById(rootView, id);
      if (shareThirdData == null) {
        break missingId;
      }

      id = R.id.stop_global_service;
      FrameLayout stopGlobalService = ViewBindings.findChildViewById(rootView, id);
      if (stopGlobalService == null) {
        break missingId;
      }

      id = R.id.third_sdk;
      FrameLayout thirdSdk = ViewBindings.findChildViewById(rootView, id);
      if (thirdSdk == null) {
        break missingId;
      }

      id = R.id.tv_icp;
      TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvIcp == null) {
        break missingId;
      }

      id = R.id.tv_right_statement;
      TextView tvRightStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvRightStatement == null) {
        break missingId;
      }

      id = R.id.tv_stop_service;
      TextView tvStopService = ViewBindings.findChildViewById(rootView, id);
      if (tvStopService == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the cast throws
      // ClassCastException if the root passed in is not a RelativeLayout.
      return new AboutBinding((RelativeLayout) rootView, attentionUser, collectPersonalData,
          ivLogo, layoutBottom, llAboutBottom, llAboutTop, openSourceLicenses, privacy, scrollView,
          shareThirdData, stopGlobalService, thirdSdk, tvIcp, tvRightStatement, tvStopService,
          tvVersion);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // exception message names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
