package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

/**
 * Binds the trade details that activity_order_detail includes. Offers only bind, as the include
 * inflates the layout.
 */
public final class TradeDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCopyOrderNo;

  @NonNull
  public final TextView btnCopyPaymentOrderId;

  @NonNull
  public final LinearLayout layoutOrderStatus;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDealPrice;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvPaymentOrderId;

  @NonNull
  public final TextView tvPaymentTime;

  @NonNull
  public final TextView tvPurchasedCount;

  public TradeDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopyOrderNo,
      @NonNull TextView btnCopyPaymentOrderId, @NonNull LinearLayout layoutOrderStatus,
      @NonNull TextView tvAmount, @NonNull TextView tvDealPrice, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvPaymentOrderId,
      @NonNull TextView tvPaymentTime, @NonNull TextView tvPurchasedCount) {
    this.rootView = rootView;
    this.btnCopyOrderNo = btnCopyOrderNo;
    this.btnCopyPaymentOrderId = btnCopyPaymentOrderId;
    this.layoutOrderStatus = layoutOrderStatus;
    this.tvAmount = tvAmount;
    this.tvDealPrice = tvDealPrice;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPaymentOrderId = tvPaymentOrderId;
    this.tvPaymentTime = tvPaymentTime;
    this.tvPurchasedCount = tvPurchasedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_copy_order_no;
      TextView btnCopyOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyOrderNo == null) {
        break missingId;
      }

      id = R.id.btn_copy_payment_order_id;
      TextView btnCopyPaymentOrderId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPaymentOrderId == null) {
        break missingId;
      }

      id = R.id.layout_order_status;
      LinearLayout layoutOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_deal_price;
      TextView tvDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDealPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_payment_order_id;
      TextView tvPaymentOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOrderId == null) {
        break missingId;
      }

      id = R.id.tv_payment_time;
      TextView tvPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTime == null) {
        break missingId;
      }

      id = R.id.tv_purchased_count;
      TextView tvPurchasedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasedCount == null) {
        break missingId;
      }

      return new TradeDetailBinding((LinearLayout) rootView, btnCopyOrderNo, btnCopyPaymentOrderId,
          layoutOrderStatus, tvAmount, tvDealPrice, tvOrderNo, tvOrderStatus, tvPaymentOrderId,
          tvPaymentTime, tvPurchasedCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
