/*
 * Binds the activity_smart_assistant layout, whose root must be a RelativeLayout. It exposes a
 * notification row, a custom NestedScrollView, five AnimSwitch toggles and seven TextViews. The
 * inflate overloads create the tree and pass its root to bind(). bind() resolves each child by id
 * in a set order and throws on the first one missing. The constructor only stores its arguments,
 * so all lookups and type checks happen in bind().
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class SmartAssistantBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout layoutActivityNotification;

  /**
   * Not looked up by id: it is rootView cast to RelativeLayout, so the two fields reference one
   * object.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootContainer;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.NestedScrollView scrollView;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimSwitch switchActivity;

  /**
   * One of five AnimSwitch fields, each filled from the view whose id matches its name, such as
   * switch_auto_enable_arrive here.
   */
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimSwitch switchAutoEnableArrive;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimSwitch switchAutoEnableNext;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimSwitch switchMcc;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimSwitch switchOrder;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvActivityNotification;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvAutoEnableArrive;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvAutoEnableNext;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvMccNotification;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvPlanNotification;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTips1;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTips2;

  /**
   * Takes the views in the same order bind() finds them. Arguments are only assigned, with no
   * runtime null checks.
   */
  public SmartAssistantBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.RelativeLayout layoutActivityNotification,
      @androidx.annotation.NonNull android.widget.RelativeLayout rootContainer,
      @androidx.annotation.NonNull com.torleren.roaming.view.NestedScrollView scrollView,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimSwitch switchActivity,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimSwitch switchAutoEnableArrive,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimSwitch switchAutoEnableNext,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimSwitch switchMcc,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimSwitch switchOrder,
      @androidx.annotation.NonNull android.widget.TextView tvActivityNotification,
      @androidx.annotation.NonNull android.widget.TextView tvAutoEnableArrive,
      @androidx.annotation.NonNull android.widget.TextView tvAutoEnableNext,
      @androidx.annotation.NonNull android.widget.TextView tvMccNotification,
      @androidx.annotation.NonNull android.widget.TextView tvPlanNotification,
      @androidx.annotation.NonNull android.widget.TextView tvTips1,
      @androidx.annotation.NonNull android.widget.TextView tvTips2) {
    this.rootView = rootView;
    this.layoutActivityNotification = layoutActivityNotification;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.switchActivity = switchActivity;
    this.switchAutoEnableArrive = switchAutoEnableArrive;
    this.switchAutoEnableNext = switchAutoEnableNext;
    this.switchMcc = switchMcc;
    this.switchOrder = switchOrder;
    this.tvActivityNotification = tvActivityNotification;
    this.tvAutoEnableArrive = tvAutoEnableArrive;
    this.tvAutoEnableNext = tvAutoEnableNext;
    this.tvMccNotification = tvMccNotification;
    this.tvPlanNotification = tvPlanNotification;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SmartAssistantBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Delegates with a null parent and false. The root therefore gets no parent LayoutParams and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SmartAssistantBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. With attachment the inflater would return parent, not the layout
    // root, and bind() needs the layout root.
    View root = inflater.inflate(R.layout.activity_smart_assistant, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout holding all fourteen ids looked up below; otherwise this
   * throws instead of returning.
   */
  @androidx.annotation.NonNull
  public static SmartAssistantBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id set to the missing view's id. Views
    // found before it are dropped.
    missingId: {
      id = R.id.layout_activity_notification;
      android.widget.RelativeLayout layoutActivityNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivityNotification == null) {
        break missingId;
      }

      // The cast comes right after the first lookup. A missing layout_activity_notification is
      // reported first, but a root of the wrong type fails before any switch is checked.
      android.widget.RelativeLayout rootContainer = (android.widget.RelativeLayout) rootView;

      // This id is taken from the Material library's R class, so the layout's scroll view must use
      // that name.
      id = com.google.android.material.R.id.scrollView;
      com.torleren.roaming.view.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The five switch ids are checked before any TextView. A layout missing both switch_mcc and
      // tv_tips1 reports only switch_mcc.
      id = R.id.switch_activity;
      com.torleren.roaming.view.AnimSwitch switchActivity = ViewBindings.findChildViewById(rootView, id);
      if (switchActivity == null) {
        break missingId;
      }

      id = R.id.switch_auto_enable_arrive;
      com.torleren.roaming.view.AnimSwitch switchAutoEnableArrive = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoEnableArrive == null) {
        break missingId;
      }

      id = R.id.switch_auto_enable_next;
      com.torleren.roaming.view.AnimSwitch switchAutoEnableNext = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoEnableNext == null) {
        break missingId;
      }

      id = R.id.switch_mcc;
      com.torleren.roaming.view.AnimSwitch switchMcc = ViewBindings.findChildViewById(rootView, id);
      if (switchMcc == null) {
        break missingId;
      }

      id = R.id.switch_order;
      com.torleren.roaming.view.AnimSwitch switchOrder = ViewBindings.findChildViewById(rootView, id);
      if (switchOrder == null) {
        break missingId;
      }

      id = R.id.tv_activity_notification;
      android.widget.TextView tvActivityNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityNotification == null) {
        break missingId;
      }

      id = R.id.tv_auto_enable_arrive;
      android.widget.TextView tvAutoEnableArrive = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEnableArrive == null) {
        break missingId;
      }

      id = R.id.tv_auto_enable_next;
      android.widget.TextView tvAutoEnableNext = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEnableNext == null) {
        break missingId;
      }

      id = R.id.tv_mcc_notification;
      android.widget.TextView tvMccNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvMccNotification == null) {
        break missingId;
      }

      // For example, if only tv_plan_notification is missing, the first eleven lookups succeed,
      // break fires here, and the message names tv_plan_notification.
      id = R.id.tv_plan_notification;
      android.widget.TextView tvPlanNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanNotification == null) {
        break missingId;
      }

      id = R.id.tv_tips1;
      android.widget.TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      android.widget.TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root appears twice, as rootView and
      // rootContainer.
      return new SmartAssistantBinding((android.widget.RelativeLayout) rootView,
          layoutActivityNotification, rootContainer, scrollView, switchActivity,
          switchAutoEnableArrive, switchAutoEnableNext, switchMcc, switchOrder,
          tvActivityNotification, tvAutoEnableArrive, tvAutoEnableNext, tvMccNotification,
          tvPlanNotification, tvTips1, tvTips2);
    }
    // Converts the stored id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
