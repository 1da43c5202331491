/*
 * Binds the views of a card whose root is an AnimLinearLayout, exposing its layouts, its
 * AnimSwitch and its text views as final fields. Instances come from bind, called on a view the
 * caller has already inflated. bind checks fifteen child ids in a fixed order and throws, naming
 * the first id it cannot find, before any object is built.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimLinearLayout;
import com.torleren.roaming.view.AnimSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataPlanBinding implements ViewBinding {
  @NonNull
  public final AnimLinearLayout rootView;

  /**
   * This is the root view itself: bind casts the root and passes it as both rootView and this
   * field.
   */
  @NonNull
  public final AnimLinearLayout layoutOrderCard;

  @NonNull
  public final RelativeLayout layoutPlanContent;

  @NonNull
  public final RelativeLayout layoutSwitch;

  @NonNull
  public final LinearLayout layoutUseDetails;

  @NonNull
  public final LinearLayout llDataFlow;

  @NonNull
  public final AnimSwitch switchOrder;

  @NonNull
  public final TextView tvOrderLocation;

  @NonNull
  public final TextView tvOrderPlan;

  @NonNull
  public final TextView tvNetworkType;

  @NonNull
  public final TextView tvDataValue;

  @NonNull
  public final TextView tvDataLabel;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvTag;

  /**
   * Declared as a plain View, so the view with id view_switch may be of any view class.
   */
  @NonNull
  public final View btnStopPlan;

  /**
   * Parameter names follow the layout ids while fields use other names, so values map by position:
   * tvDataFlow to tvOrderLocation, tvDataPlan to tvOrderPlan, tvRemainData and tvRemainDataStr to
   * tvDataValue and tvDataLabel, tvRemainTime and tvRemainTimeStr to tvTimeValue and tvTimeLabel,
   * tvStatus to tvOrderStatus, tvUseThisPhone to tvTag and viewSwitch to btnStopPlan.
   */
  public DataPlanBinding(@NonNull AnimLinearLayout rootView,
      @NonNull AnimLinearLayout contentLayout, @NonNull RelativeLayout layoutPlanContent,
      @NonNull RelativeLayout layoutSwitch, @NonNull LinearLayout layoutUseDetails,
      @NonNull LinearLayout llDataFlow, @NonNull AnimSwitch switchOrder,
      @NonNull TextView tvDataFlow, @NonNull TextView tvDataPlan, @NonNull TextView tvNetworkType,
      @NonNull TextView tvRemainData, @NonNull TextView tvRemainDataStr,
      @NonNull TextView tvRemainTime, @NonNull TextView tvRemainTimeStr,
      @NonNull TextView tvStatus, @NonNull TextView tvUseThisPhone, @NonNull View viewSwitch) {
    this.rootView = rootView;
    this.layoutOrderCard = contentLayout;
    this.layoutPlanContent = layoutPlanContent;
    this.layoutSwitch = layoutSwitch;
    this.layoutUseDetails = layoutUseDetails;
    this.llDataFlow = llDataFlow;
    this.switchOrder = switchOrder;
    this.tvOrderLocation = tvDataFlow;
    this.tvOrderPlan = tvDataPlan;
    this.tvNetworkType = tvNetworkType;
    this.tvDataValue = tvRemainData;
    this.tvDataLabel = tvRemainDataStr;
    this.tvTimeValue = tvRemainTime;
    this.tvTimeLabel = tvRemainTimeStr;
    this.tvOrderStatus = tvStatus;
    this.tvTag = tvUseThisPhone;
    this.btnStopPlan = viewSwitch;
  }

  @Override
  @NonNull
  public AnimLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the descendants of rootView for each id; findChildViewById returns null when no
   * descendant has that id, which triggers the break.
   */
  @NonNull
  public static DataPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not an AnimLinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      AnimLinearLayout contentLayout = (AnimLinearLayout) rootView;

      id = R.id.layout_plan_content;
      RelativeLayout layoutPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanContent == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      RelativeLayout layoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_use_details;
      LinearLayout layoutUseDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutUseDetails == null) {
        break missingId;
      }

      id = R.id.ll_data_flow;
      LinearLayout llDataFlow = ViewBindings.findChildViewById(rootView, id);
      if (llDataFlow == null) {
        break missingId;
      }

      id = R.id.switch_order;
      // The found view is assigned as an AnimSwitch, so a view with this id of another class
      // causes a ClassCastException here rather than a null result.
      AnimSwitch switchOrder = ViewBindings.findChildViewById(rootView, id);
      if (switchOrder == null) {
        break missingId;
      }

      id = R.id.tv_data_flow;
      TextView tvDataFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvDataFlow == null) {
        break missingId;
      }

      id = R.id.tv_data_plan;
      TextView tvDataPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPlan == null) {
        break missingId;
      }

      id = R.id.tv_network_type;
      TextView tvNetworkType = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkType == null) {
        break missingId;
      }

      id = R.id.tv_remain_data;
      TextView tvRemainData = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainData == null) {
        break missingId;
      }

      id = R.id.tv_remain_data_str;
      TextView tvRemainDataStr = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDataStr == null) {
        break missingId;
      }

      id = R.id.tv_remain_time;
      TextView tvRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_remain_time_str;
      TextView tvRemainTimeStr = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTimeStr == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_use_this_phone;
      TextView tvUseThisPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUseThisPhone == null) {
        break missingId;
      }

      id = R.id.view_switch;
      View viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed, so every field is non-null from here on.
      return new DataPlanBinding((AnimLinearLayout) rootView, contentLayout, layoutPlanContent,
          layoutSwitch, layoutUseDetails, llDataFlow, switchOrder, tvDataFlow, tvDataPlan,
          tvNetworkType, tvRemainData, tvRemainDataStr, tvRemainTime, tvRemainTimeStr, tvStatus,
          tvUseThisPhone, viewSwitch);
    }
    // id still holds the value assigned just before the break, which is the first absent view;
    // getResourceName converts it to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
