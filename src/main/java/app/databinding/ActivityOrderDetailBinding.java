/*
 * Holds typed references to the views of the activity_order_detail layout so callers avoid
 * repeated id lookups. A caller either calls inflate, which inflates the layout and passes its
 * root to bind, or calls bind directly on a tree that is already inflated. bind looks up each
 * required child by id in a fixed order and wraps the included trade-detail subtree in its own
 * TradeDetailBinding. It builds the instance only once every lookup has succeeded. The fields are
 * final and set once in the constructor, so a binding keeps pointing at the tree it was bound to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;
import com.torleren.roaming.view.AnimLinearLayout;
import com.torleren.roaming.view.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Layout root; bind casts the passed view to RelativeLayout, so a root of any other type fails
   * with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnRefunding;

  /**
   * Holds the nested binding for the include_trade_detail subtree rather than a view, and gives
   * access to that subtree's own views.
   */
  @NonNull
  public final TradeDetailBinding includeTradeDetail;

  @NonNull
  public final AdaptiveLinearLayout layoutBottomAction;

  @NonNull
  public final AnimLinearLayout layoutPlanCard;

  @NonNull
  public final RelativeLayout layoutPlanContent;

  /**
   * Bound as an ImageView; bind casts the found view to that type, so changing its type in the
   * layout needs this field changed as well.
   */
  @NonNull
  public final ImageView layoutSwitch;

  @NonNull
  public final LinearLayout layoutUseDetails;

  @NonNull
  public final LinearLayout llDataFlow;

  /**
   * Found with the scrollView id from the material library's R class rather than the app's R, so
   * the layout must give the scroll view that id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDataFlow;

  @NonNull
  public final TextView tvDataPlan;

  @NonNull
  public final TextView tvNetworkType;

  @NonNull
  public final TextView tvRemainData;

  @NonNull
  public final TextView tvRemainDataStr;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvRemainTimeStr;

  @NonNull
  public final TextView tvStatus;

  /**
   * Kept as a plain View, so bind accepts any view type under view_space without a cast.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Stores the references as given without checks; bind is the path that verifies each one is
   * present before calling this.
   */
  public ActivityOrderDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnRefunding, @NonNull TradeDetailBinding includeTradeDetail,
      @NonNull AdaptiveLinearLayout layoutBottomAction, @NonNull AnimLinearLayout layoutPlanCard,
      @NonNull RelativeLayout layoutPlanContent, @NonNull ImageView layoutSwitch,
      @NonNull LinearLayout layoutUseDetails, @NonNull LinearLayout llDataFlow,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvDataFlow,
      @NonNull TextView tvDataPlan, @NonNull TextView tvNetworkType, @NonNull TextView tvRemainData,
      @NonNull TextView tvRemainDataStr, @NonNull TextView tvRemainTime,
      @NonNull TextView tvRemainTimeStr, @NonNull TextView tvStatus, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnRefunding = btnRefunding;
    this.includeTradeDetail = includeTradeDetail;
    this.layoutBottomAction = layoutBottomAction;
    this.layoutPlanCard = layoutPlanCard;
    this.layoutPlanContent = layoutPlanContent;
    this.layoutSwitch = layoutSwitch;
    this.layoutUseDetails = layoutUseDetails;
    this.llDataFlow = llDataFlow;
    this.scrollView = scrollView;
    this.tvDataFlow = tvDataFlow;
    this.tvDataPlan = tvDataPlan;
    this.tvNetworkType = tvNetworkType;
    this.tvRemainData = tvRemainData;
    this.tvRemainDataStr = tvRemainDataStr;
    this.tvRemainTime = tvRemainTime;
    this.tvRemainTimeStr = tvRemainTimeStr;
    this.tvStatus = tvStatus;
    this.viewSpace = viewSpace;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller adds it wherever needed.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below, so the returned view is
    // the layout root, which bind expects, and not the parent; the parent is still passed so
    // layout params are created for it.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    // For example, if both btn_action and tv_status are absent, only btn_action is reached and
    // named in the exception.
    missingId: {
      id = R.id.btn_action;
      Button btnAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_refunding;
      Button btnRefunding = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRefunding == null) {
        break missingId;
      }

      id = R.id.include_trade_detail;
      // Fetched as a plain View because it is the root of an included layout;
      // TradeDetailBinding.bind checks its children next.
      View includeTradeDetail = ViewBindings.findChildViewById(rootView, id);
      if (includeTradeDetail == null) {
        break missingId;
      }
      // Runs the nested binding before the remaining lookups, so an exception from it surfaces
      // before any later id here is checked.
      TradeDetailBinding binding_includeTradeDetail = TradeDetailBinding.bind(includeTradeDetail);

      id = R.id.layoutBottomAction;
      AdaptiveLinearLayout layoutBottomAction = (AdaptiveLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.layoutPlanCard;
      AnimLinearLayout layoutPlanCard = (AnimLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanCard == null) {
        break missingId;
      }

      id = R.id.layout_plan_content;
      RelativeLayout layoutPlanContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanContent == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      ImageView layoutSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_use_details;
      LinearLayout layoutUseDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutUseDetails == null) {
        break missingId;
      }

      id = R.id.llDataFlow;
      LinearLayout llDataFlow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDataFlow == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_data_flow;
      TextView tvDataFlow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDataFlow == null) {
        break missingId;
      }

      id = R.id.tvDataPlan;
      TextView tvDataPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDataPlan == null) {
        break missingId;
      }

      id = R.id.tv_network_type;
      TextView tvNetworkType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkType == null) {
        break missingId;
      }

      id = R.id.tv_remain_data;
      TextView tvRemainData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemainData == null) {
        break missingId;
      }

      id = R.id.tv_remain_data_str;
      TextView tvRemainDataStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDataStr == null) {
        break missingId;
      }

      id = R.id.tv_remain_time;
      TextView tvRemainTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_remain_time_str;
      TextView tvRemainTimeStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTimeStr == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root cast to RelativeLayout happens
      // here, after all ids were found.
      return new ActivityOrderDetailBinding((RelativeLayout) rootView, btnAction, btnRefunding,
          binding_includeTradeDetail, layoutBottomAction, layoutPlanCard, layoutPlanContent,
          layoutSwitch, layoutUseDetails, llDataFlow, scrollView, tvDataFlow, tvDataPlan,
          tvNetworkType, tvRemainData, tvRemainDataStr, tvRemainTime, tvRemainTimeStr, tvStatus,
          viewSpace);
    }
    // id still holds the id of the lookup that broke out, and getResourceName turns it into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
