/*
 * Binds the refund-reason list row, a LinearLayout root holding a reason label and a checkbox
 * view, to typed fields. inflate creates the row, optionally attaches it, and calls bind. bind
 * casts the root first and then looks up the two children, throwing with the resource name of the
 * first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class RefundReasonItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The root itself, stored a second time under the layout's root id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvRefundReason;

  @NonNull
  public final View viewCheckbox;

  public RefundReasonItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvRefundReason,
      @NonNull View viewCheckbox) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvRefundReason = tvRefundReason;
    this.viewCheckbox = viewCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundReasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_refund_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundReasonItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any child is searched.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_refund_reason;
      TextView tvRefundReason = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundReason == null) {
        break missingId;
      }

      id = R.id.view_checkbox;
      // The field is typed as plain View, so any view class with this id satisfies the lookup.
      View viewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckbox == null) {
        break missingId;
      }

      return new RefundReasonItemBinding((LinearLayout) rootView, rootLayout, tvRefundReason,
          viewCheckbox);
    }
    // Reached only by a break from the block above. The message names the missing child's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
