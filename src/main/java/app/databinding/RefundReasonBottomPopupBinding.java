/*
 * Binds the refund-reason bottom popup layout, which has a toolbar, a list, and a bottom frame
 * holding an OK button, to typed fields. inflate creates the tree unattached, adds it to the
 * parent only on request, and delegates to bind. bind checks four children in order and exits the
 * labelled block on the first miss. It then throws with that view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.RecyclerView;

public final class RefundReasonBottomPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final FrameLayout layoutBottom;

  /**
   * Refers to the same view as rootView, because bind takes it from the root instead of a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public RefundReasonBottomPopupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull FrameLayout layoutBottom, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutBottom = layoutBottom;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundReasonBottomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than through the inflater, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_refund_reason_bottom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundReasonBottomPopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Returning from inside the block is the success path. Any break leaves id set to the missing
    // child, which the lines after the block report.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The root is cast before the list and toolbar are looked up. A root that is not a
      // RelativeLayout fails here once the button and the bottom frame have been found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RefundReasonBottomPopupBinding((RelativeLayout) rootView, btnOk, layoutBottom,
          rootLayout, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
