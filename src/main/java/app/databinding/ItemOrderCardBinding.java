/*
 * Binds the order card list item: an AnimLinearLayout root with plan, usage and status text views
 * and an AnimSwitch. inflate passes the item root to bind, which casts the root first, then looks
 * up fifteen required children in a fixed order and builds the instance once all are found.
 * Several fields share names with ActivityOrderDetailBinding, but the ids and types differ:
 * llDataFlow comes from ll_data_flow, tvDataPlan from tv_data_plan, and layoutSwitch is a
 * FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimLinearLayout;
import com.torleren.roaming.view.AnimSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOrderCardBinding implements ViewBinding {
  @NonNull
  public final AnimLinearLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the one root cast.
   */
  @NonNull
  public final AnimLinearLayout rootLayout;

  @NonNull
  public final RelativeLayout layoutPlanContent;

  /**
   * A FrameLayout, unlike the ImageView that ActivityOrderDetailBinding binds under the same id.
   */
  @NonNull
  public final FrameLayout layoutSwitch;

  @NonNull
  public final LinearLayout layoutUseDetails;

  @NonNull
  public final LinearLayout llDataFlow;

  /**
   * Custom AnimSwitch read from switch_order; the cast in bind throws ClassCastException if the
   * layout puts another type there.
   */
  @NonNull
  public final AnimSwitch switchOrder;

  @NonNull
  public final TextView tvDataFlow;

  @NonNull
  public final TextView tvDataPlan;

  @NonNull
  public final TextView tvNetworkType;

  @NonNull
  public final TextView tvOrderStatus;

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
   * Plain View under view_switch, accepted whatever its type.
   */
  @NonNull
  public final View viewSwitch;

  /**
   * Stores the references unchecked; bind is the path that checks each one first.
   */
  public ItemOrderCardBinding(@NonNull AnimLinearLayout rootView,
      @NonNull AnimLinearLayout rootLayout, @NonNull RelativeLayout layoutPlanContent,
      @NonNull FrameLayout layoutSwitch, @NonNull LinearLayout layoutUseDetails,
      @NonNull LinearLayout llDataFlow, @NonNull AnimSwitch switchOrder,
      @NonNull TextView tvDataFlow, @NonNull TextView tvDataPlan, @NonNull TextView tvNetworkType,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvRemainData,
      @NonNull TextView tvRemainDataStr, @NonNull TextView tvRemainTime,
      @NonNull TextView tvRemainTimeStr, @NonNull TextView tvStatus, @NonNull View viewSwitch) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.layoutPlanContent = layoutPlanContent;
    this.layoutSwitch = layoutSwitch;
    this.layoutUseDetails = layoutUseDetails;
    this.llDataFlow = llDataFlow;
    this.switchOrder = switchOrder;
    this.tvDataFlow = tvDataFlow;
    this.tvDataPlan = tvDataPlan;
    this.tvNetworkType = tvNetworkType;
    this.tvOrderStatus = tvOrderStatus;
    this.tvRemainData = tvRemainData;
    this.tvRemainDataStr = tvRemainDataStr;
    this.tvRemainTime = tvRemainTime;
    this.tvRemainTimeStr = tvRemainTimeStr;
    this.tvStatus = tvStatus;
    this.viewSwitch = viewSwitch;
  }

  @Override
  @NonNull
  public AnimLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only an overload with a parent exists; passing true for attachToParent requires a non-null
   * parent for addView.
   */
  @NonNull
  public static ItemOrderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not forwarded, so the returned view is the card root that bind casts.
    View root = inflater.inflate(R.layout.item_order_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // The root cast runs before any lookup and before id is set, so a root that is not an
      // AnimLinearLayout throws ClassCastException rather than the missing-view exception.
      AnimLinearLayout rootLayout = (AnimLinearLayout) rootView;

      id = R.id.layout_plan_content;
      RelativeLayout layoutPlanContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanContent == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      FrameLayout layoutSwitch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_use_details;
      LinearLayout layoutUseDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutUseDetails == null) {
        break missingId;
      }

      // Uses ll_data_flow, with underscores, unlike the llDataFlow id used by
      // ActivityOrderDetailBinding.
      id = R.id.ll_data_flow;
      LinearLayout llDataFlow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDataFlow == null) {
        break missingId;
      }

      id = R.id.switch_order;
      AnimSwitch switchOrder = (AnimSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchOrder == null) {
        break missingId;
      }

      id = R.id.tv_data_flow;
      TextView tvDataFlow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDataFlow == null) {
        break missingId;
      }

      id = R.id.tv_data_plan;
      TextView tvDataPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDataPlan == null) {
        break missingId;
      }

      id = R.id.tv_network_type;
      TextView tvNetworkType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkType == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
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

      id = R.id.view_switch;
      View viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the already cast rootLayout.
      return new ItemOrderCardBinding((AnimLinearLayout) rootView, rootLayout, layoutPlanContent,
          layoutSwitch, layoutUseDetails, llDataFlow, switchOrder, tvDataFlow, tvDataPlan,
          tvNetworkType, tvOrderStatus, tvRemainData, tvRemainDataStr, tvRemainTime,
          tvRemainTimeStr, tvStatus, viewSwitch);
    }
    // For example, with switch_order missing, the four lookups before it have succeeded, the rest
    // are skipped, and the message names switch_order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
