/*
 * Binds one invalid-order card whose root is an AnimRelativeLayout, also exposed as container,
 * holding four text views for invoice status, order status, title and price. The inflate method
 * inflates without attaching, adds the root to parent only on request, and passes it to bind. bind
 * checks the four text views in field order and throws a NullPointerException carrying the
 * resource name of the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimRelativeLayout;

public final class InvalidOrderCardBinding implements ViewBinding {
  /**
   * getRoot returns this field with the AnimRelativeLayout type, so callers get that subtype
   * without casting.
   */
  @NonNull
  public final AnimRelativeLayout rootView;

  @NonNull
  public final AnimRelativeLayout container;

  @NonNull
  public final TextView invoiceStatus;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final TextView price;

  public InvalidOrderCardBinding(@NonNull AnimRelativeLayout rootView,
      @NonNull AnimRelativeLayout container, @NonNull TextView invoiceStatus,
      @NonNull TextView orderStatus, @NonNull TextView orderTitle, @NonNull TextView price) {
    this.rootView = rootView;
    this.container = container;
    this.invoiceStatus = invoiceStatus;
    this.orderStatus = orderStatus;
    this.orderTitle = orderTitle;
    this.price = price;
  }

  @Override
  @NonNull
  public AnimRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvalidOrderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invalid_order_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvalidOrderCardBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any id is checked.
      AnimRelativeLayout container = (AnimRelativeLayout) rootView;

      // These four ids are looked up in this order; the first one missing ends the block with id
      // still set to it.
      id = R.id.tvInvoiceStatus;
      TextView invoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderTitle;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new InvalidOrderCardBinding((AnimRelativeLayout) rootView, container, invoiceStatus,
          orderStatus, orderTitle, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
