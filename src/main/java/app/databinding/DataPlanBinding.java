package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimLinearLayout;
import com.torleren.roaming.view.AnimSwitch;

import v0.a_2;
import v0.b_2;

/**
 * Holds the views of a data plan layout. Only bind is offered here, so the caller passes a view
 * that is already inflated, and its root must be an AnimLinearLayout.
 */
public final class DataPlanBinding implements a_2 {
  @NonNull
  public final AnimLinearLayout rootView;

  @NonNull
  public final AnimLinearLayout contentLayout;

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

  @NonNull
  public final TextView tvUseThisPhone;

  /**
   * Kept as a plain View, so any view type with the view_switch id is accepted.
   */
  @NonNull
  public final View viewSwitch;

  /**
   * No checks are made here. When built by bind, rootView and contentLayout are the same object.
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
    this.contentLayout = contentLayout;
    this.layoutPlanContent = layoutPlanContent;
    this.layoutSwitch = layoutSwitch;
    this.layoutUseDetails = layoutUseDetails;
    this.llDataFlow = llDataFlow;
    this.switchOrder = switchOrder;
    this.tvDataFlow = tvDataFlow;
    this.tvDataPlan = tvDataPlan;
    this.tvNetworkType = tvNetworkType;
    this.tvRemainData = tvRemainData;
    this.tvRemainDataStr = tvRemainDataStr;
    this.tvRemainTime = tvRemainTime;
    this.tvRemainTimeStr = tvRemainTimeStr;
    this.tvStatus = tvStatus;
    this.tvUseThisPhone = tvUseThisPhone;
    this.viewSwitch = viewSwitch;
  }

  @Override
  @NonNull
  public AnimLinearLayout c() {
    return rootView;
  }

  @NonNull
  public static DataPlanBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. After a break, the error names the first view missing in
    // this order.
    int id;
    missingId: {
      // The content layout is the root itself, so it cannot be missing. A root of another type
      // fails here with ClassCastException, not the missing-view error.
      AnimLinearLayout contentLayout = (AnimLinearLayout) rootView;

      id = R.id.layout_plan_content;
      RelativeLayout layoutPlanContent = b_2.a(rootView, id);
      if (layoutPlanContent == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      RelativeLayout layoutSwitch = b_2.a(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_use_details;
      LinearLayout layoutUseDetails = b_2.a(rootView, id);
      if (layoutUseDetails == null) {
        break missingId;
      }

      id = R.id.ll_data_flow;
      LinearLayout llDataFlow = b_2.a(rootView, id);
      if (llDataFlow == null) {
        break missingId;
      }

      id = R.id.switch_order;
      AnimSwitch switchOrder = b_2.a(rootView, id);
      if (switchOrder == null) {
        break missingId;
      }

      id = R.id.tv_data_flow;
      TextView tvDataFlow = b_2.a(rootView, id);
      if (tvDataFlow == null) {
        break missingId;
      }

      id = R.id.tv_data_plan;
      TextView tvDataPlan = b_2.a(rootView, id);
      if (tvDataPlan == null) {
        break missingId;
      }

      id = R.id.tv_network_type;
      TextView tvNetworkType = b_2.a(rootView, id);
      if (tvNetworkType == null) {
        break missingId;
      }

      id = R.id.tv_remain_data;
      TextView tvRemainData = b_2.a(rootView, id);
      if (tvRemainData == null) {
        break missingId;
      }

      id = R.id.tv_remain_data_str;
      TextView tvRemainDataStr = b_2.a(rootView, id);
      if (tvRemainDataStr == null) {
        break missingId;
      }

      id = R.id.tv_remain_time;
      TextView tvRemainTime = b_2.a(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_remain_time_str;
      TextView tvRemainTimeStr = b_2.a(rootView, id);
      if (tvRemainTimeStr == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = b_2.a(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_use_this_phone;
      TextView tvUseThisPhone = b_2.a(rootView, id);
      if (tvUseThisPhone == null) {
        break missingId;
      }

      id = R.id.view_switch;
      View viewSwitch = b_2.a(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      return new DataPlanBinding((AnimLinearLayout) rootView, contentLayout, layoutPlanContent,
          layoutSwitch, layoutUseDetails, llDataFlow, switchOrder, tvDataFlow, tvDataPlan,
          tvNetworkType, tvRemainData, tvRemainDataStr, tvRemainTime, tvRemainTimeStr, tvStatus,
          tvUseThisPhone, viewSwitch);
    }
    // Reached only through a break. The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
