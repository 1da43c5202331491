/*
 * Binds the activity_paysuccess layout: a RelativeLayout root with two buttons, an icon, text
 * views, a switch and content containers, all required. inflate creates the tree and passes its
 * root to bind, which looks up each child in a fixed order and builds the instance only when all
 * are present. Several fields are named differently from their ids, for example paySuccessIcon
 * comes from iv_paysuccess and autoEnableSwitch from switch_auto_enable_arrive, so the mapping
 * lives in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;
import com.torleren.roaming.view.AnimSwitch;
import com.torleren.roaming.view.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPaysuccessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCheckOrder;

  @NonNull
  public final Button btnFinish;

  /**
   * Read from iv_paysuccess, not from an id matching the field name.
   */
  @NonNull
  public final ImageView paySuccessIcon;

  @NonNull
  public final AdaptiveLinearLayout layoutBottomAction;

  @NonNull
  public final AdaptiveLinearLayout layoutContent;

  @NonNull
  public final RelativeLayout smartReminderLayout;

  /**
   * Looked up with the material library's scrollView id, the same id ActivityOrderDetailBinding
   * uses.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Bound as the custom AnimSwitch found under switch_auto_enable_arrive; a view of another type
   * under that id makes the cast in bind throw ClassCastException.
   */
  @NonNull
  public final AnimSwitch autoEnableSwitch;

  @NonNull
  public final TextView tvHowNetworking;

  @NonNull
  public final TextView paySuccessText;

  @NonNull
  public final TextView reminderContent;

  /**
   * Plain View, so any view type under view_top is accepted.
   */
  @NonNull
  public final View viewTop;

  /**
   * Assigns the given references without checks; use bind to get the presence checks.
   */
  public ActivityPaysuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCheckOrder, @NonNull Button btnFinish, @NonNull ImageView paySuccessIcon,
      @NonNull AdaptiveLinearLayout layoutBottomAction, @NonNull AdaptiveLinearLayout layoutContent,
      @NonNull RelativeLayout smartReminderLayout, @NonNull NestedScrollView scrollView,
      @NonNull AnimSwitch autoEnableSwitch, @NonNull TextView tvHowNetworking,
      @NonNull TextView paySuccessText, @NonNull TextView reminderContent, @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnCheckOrder = btnCheckOrder;
    this.btnFinish = btnFinish;
    this.paySuccessIcon = paySuccessIcon;
    this.layoutBottomAction = layoutBottomAction;
    this.layoutContent = layoutContent;
    this.smartReminderLayout = smartReminderLayout;
    this.scrollView = scrollView;
    this.autoEnableSwitch = autoEnableSwitch;
    this.tvHowNetworking = tvHowNetworking;
    this.paySuccessText = paySuccessText;
    this.reminderContent = reminderContent;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Variant without a parent, so no layout params from a parent are generated for the root.
   */
  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not forwarded, so the inflater returns the layout root and not the
    // parent; the root is added by hand below when requested.
    View root = inflater.inflate(R.layout.activity_paysuccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaysuccessBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    // Lookup order sets which id is reported: with btn_check_order present but both btn_finish and
    // view_top missing, the message names btn_finish.
    missingId: {
      id = R.id.btn_check_order;
      Button btnCheckOrder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCheckOrder == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      Button btnFinish = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.iv_paysuccess;
      ImageView paySuccessIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paySuccessIcon == null) {
        break missingId;
      }

      id = R.id.layoutBottomAction;
      AdaptiveLinearLayout layoutBottomAction = (AdaptiveLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      AdaptiveLinearLayout layoutContent = (AdaptiveLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // rl_smart_reminder maps to the smartReminderLayout field.
      id = R.id.rl_smart_reminder;
      RelativeLayout smartReminderLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartReminderLayout == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switch_auto_enable_arrive;
      AnimSwitch autoEnableSwitch = (AnimSwitch) ViewBindings.findChildViewById(rootView, id);
      if (autoEnableSwitch == null) {
        break missingId;
      }

      id = R.id.tv_how_networking;
      TextView tvHowNetworking = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHowNetworking == null) {
        break missingId;
      }

      id = R.id.tv_paysuccess;
      TextView paySuccessText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paySuccessText == null) {
        break missingId;
      }

      id = R.id.tv_reminder_content;
      TextView reminderContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderContent == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // All twelve children have been found at this point; the root cast to RelativeLayout comes
      // last.
      return new ActivityPaysuccessBinding((RelativeLayout) rootView, btnCheckOrder, btnFinish,
          paySuccessIcon, layoutBottomAction, layoutContent, smartReminderLayout, scrollView,
          autoEnableSwitch, tvHowNetworking, paySuccessText, reminderContent, viewTop);
    }
    // Builds the message from the full resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
