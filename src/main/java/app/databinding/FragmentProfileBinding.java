/*
 * Binds the fragment_profile layout, whose root is a CoordinatorLayout, to final fields for its
 * buttons, text, image and layout views. inflate builds the layout and passes its root to bind.
 * bind looks up each child id in a fixed order, throws on the first one that is absent, and
 * otherwise builds the binding. One child is an included layout: bind finds that layout's root
 * view and hands it to CollapsingToolbarBinding.bind, so the toolbar field is a nested binding
 * rather than a view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimRelativeLayout;
import com.torleren.roaming.view.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final LinearLayout deviceIdLayout;

  @NonNull
  public final FrameLayout helpCustomService;

  /**
   * Nested binding built by CollapsingToolbarBinding.bind from the view with id include_toolbar.
   */
  @NonNull
  public final CollapsingToolbarBinding toolbar;

  @NonNull
  public final ShapeableImageView accountAvatar;

  @NonNull
  public final ImageView userGuideIcon;

  @NonNull
  public final RelativeLayout ordersLayout;

  @NonNull
  public final LinearLayout layoutVsimPos;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout loginContentLayout;

  @NonNull
  public final AnimRelativeLayout newUserGuide;

  /**
   * Holds the same CoordinatorLayout as rootView; bind casts the passed root separately for each.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout smartAssistant;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView tvAllOrders;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvVsimPos;

  @NonNull
  public final TextView vsimPosText;

  /**
   * Several fields take different names from their parameters: btnLogin to loginButton,
   * deviceIdBtn to deviceIdLayout, includeToolbar to toolbar, ivAccount to accountAvatar,
   * ivUserGuide to userGuideIcon, layoutOrders to ordersLayout, llAccount to accountLayout,
   * llLoginContent to loginContentLayout, tvAccount to accountText, tvSubtitle to subtitleText and
   * vsimPos to vsimPosText. tvVsimPos keeps its name, so it and vsimPosText are two separate
   * views.
   */
  public FragmentProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnLogin,
      @NonNull TextView deviceId, @NonNull LinearLayout deviceIdBtn,
      @NonNull FrameLayout helpCustomService, @NonNull CollapsingToolbarBinding includeToolbar,
      @NonNull ShapeableImageView ivAccount, @NonNull ImageView ivUserGuide,
      @NonNull RelativeLayout layoutOrders, @NonNull LinearLayout layoutVsimPos,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llLoginContent,
      @NonNull AnimRelativeLayout newUserGuide, @NonNull CoordinatorLayout root,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout smartAssistant,
      @NonNull TextView tvAccount, @NonNull TextView tvAllOrders, @NonNull TextView tvSubtitle,
      @NonNull TextView tvVsimPos, @NonNull TextView vsimPos) {
    this.rootView = rootView;
    this.loginButton = btnLogin;
    this.deviceId = deviceId;
    this.deviceIdLayout = deviceIdBtn;
    this.helpCustomService = helpCustomService;
    this.toolbar = includeToolbar;
    this.accountAvatar = ivAccount;
    this.userGuideIcon = ivUserGuide;
    this.ordersLayout = layoutOrders;
    this.layoutVsimPos = layoutVsimPos;
    this.accountLayout = llAccount;
    this.loginContentLayout = llLoginContent;
    this.newUserGuide = newUserGuide;
    this.root = root;
    this.scrollView = scrollView;
    this.smartAssistant = smartAssistant;
    this.accountText = tvAccount;
    this.tvAllOrders = tvAllOrders;
    this.subtitleText = tvSubtitle;
    this.tvVsimPos = tvVsimPos;
    this.vsimPosText = vsimPos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself, which bind needs; parent
    // only supplies layout params, and attaching goes through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id to id before searching, so after a break id names the first
    // absent view; the order of these blocks decides which id is reported when several are absent.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.device_id_btn;
      LinearLayout deviceIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdBtn == null) {
        break missingId;
      }

      id = R.id.help_custom_service;
      FrameLayout helpCustomService = ViewBindings.findChildViewById(rootView, id);
      if (helpCustomService == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any exception thrown by CollapsingToolbarBinding.bind
      // propagates out of this bind unchanged.
      CollapsingToolbarBinding binding_includeToolbar = CollapsingToolbarBinding.bind(includeToolbar);

      id = R.id.iv_account;
      ShapeableImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_user_guide;
      ImageView ivUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivUserGuide == null) {
        break missingId;
      }

      id = R.id.layout_orders;
      RelativeLayout layoutOrders = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrders == null) {
        break missingId;
      }

      id = R.id.layout_vsim_pos;
      LinearLayout layoutVsimPos = ViewBindings.findChildViewById(rootView, id);
      if (layoutVsimPos == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_login_content;
      LinearLayout llLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (llLoginContent == null) {
        break missingId;
      }

      id = R.id.new_user_guide;
      // A view with this id that is not an AnimRelativeLayout fails the assignment with
      // ClassCastException, not the missing-view exception.
      AnimRelativeLayout newUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (newUserGuide == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a CoordinatorLayout fails
      // with ClassCastException only after the twelve lookups above have succeeded.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smart_assistant;
      FrameLayout smartAssistant = ViewBindings.findChildViewById(rootView, id);
      if (smartAssistant == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_all_orders;
      TextView tvAllOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvAllOrders == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_vsim_pos;
      TextView tvVsimPos = ViewBindings.findChildViewById(rootView, id);
      if (tvVsimPos == null) {
        break missingId;
      }

      id = R.id.vsim_pos;
      TextView vsimPos = ViewBindings.findChildViewById(rootView, id);
      if (vsimPos == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded and the toolbar binding was built; the root is
      // cast again here for the rootView argument.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, btnLogin, deviceId,
          deviceIdBtn, helpCustomService, binding_includeToolbar, ivAccount, ivUserGuide,
          layoutOrders, layoutVsimPos, llAccount, llLoginContent, newUserGuide, root, scrollView,
          smartAssistant, tvAccount, tvAllOrders, tvSubtitle, tvVsimPos, vsimPos);
    }
    // getResourceName maps the stored id to its full resource name, so the exception message
    // identifies which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
