/*
 * Binds one order item: a LinearLayout root, exposed again as itemLayout, with a status
 * LinearLayout and ten text views covering counts, date, copy actions, order number, status,
 * totals, translate number and unit price. It offers only bind, so it works on a view the caller
 * has already inflated. bind looks up the children one by one in a fixed order and, at the first
 * that cannot be found, throws a NullPointerException with the resource name of that id; the
 * binding is built only when all eleven are present.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout orderStatusLayout;

  /**
   * Same object as rootView; it is taken from the root, not found by id.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView buyCounts;

  @NonNull
  public final TextView buyDate;

  @NonNull
  public final TextView copyOrderNo;

  @NonNull
  public final TextView copyTranslateNo;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderStatusStr;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final TextView translateNumber;

  @NonNull
  public final TextView unitPrice;

  public OrderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orderStatusLayout, @NonNull LinearLayout itemLayout,
      @NonNull TextView buyCounts, @NonNull TextView buyDate, @NonNull TextView copyOrderNo,
      @NonNull TextView copyTranslateNo, @NonNull TextView orderNo, @NonNull TextView orderStatus,
      @NonNull TextView orderStatusStr, @NonNull TextView priceTotal,
      @NonNull TextView translateNumber, @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.orderStatusLayout = orderStatusLayout;
    this.itemLayout = itemLayout;
    this.buyCounts = buyCounts;
    this.buyDate = buyDate;
    this.copyOrderNo = copyOrderNo;
    this.copyTranslateNo = copyTranslateNo;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.orderStatusStr = orderStatusStr;
    this.priceTotal = priceTotal;
    this.translateNumber = translateNumber;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Each lookup assigns id before searching, so a break always leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.ll_order_status;
      LinearLayout orderStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLayout == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException after ll_order_status is found but before any text view is checked.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_buy_counts;
      TextView buyCounts = ViewBindings.findChildViewById(rootView, id);
      if (buyCounts == null) {
        break missingId;
      }

      id = R.id.tv_buy_date;
      TextView buyDate = ViewBindings.findChildViewById(rootView, id);
      if (buyDate == null) {
        break missingId;
      }

      id = R.id.tv_copy_order_no;
      TextView copyOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (copyOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_copy_translate_no;
      TextView copyTranslateNo = ViewBindings.findChildViewById(rootView, id);
      if (copyTranslateNo == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_status_str;
      TextView orderStatusStr = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusStr == null) {
        break missingId;
      }

      id = R.id.tv_price_total;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      id = R.id.tv_translate_number;
      TextView translateNumber = ViewBindings.findChildViewById(rootView, id);
      if (translateNumber == null) {
        break missingId;
      }

      id = R.id.tv_unit_price;
      TextView unitPrice = ViewBindings.findChildViewById(rootView, id);
      if (unitPrice == null) {
        break missingId;
      }

      // Reached only when all ten text views and the status layout were found; the constructor
      // argument order must match the field list.
      return new OrderItemBinding((LinearLayout) rootView, orderStatusLayout, itemLayout,
          buyCounts, buyDate, copyOrderNo, copyTranslateNo, orderNo, orderStatus, orderStatusStr,
          priceTotal, translateNumber, unitPrice);
    }
    // getResourceName turns the id left by the break into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
