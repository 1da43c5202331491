/*
 * Binds the day-selection bottom popup layout to typed fields: a toolbar, a list, a "more days"
 * label, and a bottom frame holding a pay button. inflate builds the tree unattached, adds it to
 * the parent on request, and calls bind. bind looks up five children in order, takes the root as
 * rootLayout, and throws with the resource name of the first missing child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.RecyclerView;

public final class SelectDaysBottomPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnPayNow;

  @NonNull
  public final FrameLayout layoutBottom;

  /**
   * The root view again, taken by casting in bind rather than by lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMoreDays;

  public SelectDaysBottomPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPayNow, @NonNull FrameLayout layoutBottom,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvMoreDays) {
    this.rootView = rootView;
    this.btnPayNow = btnPayNow;
    this.layoutBottom = layoutBottom;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvMoreDays = tvMoreDays;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDaysBottomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_select_days_bottom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDaysBottomPopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Success returns inside the block, so falling past it means a break left id pointing at the
    // missing child.
    missingId: {
      id = R.id.btn_pay_now;
      Button btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The cast runs after the button and the bottom frame are found. A root that is not a
      // RelativeLayout fails here, before the list is looked up.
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

      id = R.id.tv_more_days;
      TextView tvMoreDays = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDays == null) {
        break missingId;
      }

      return new SelectDaysBottomPopupBinding((RelativeLayout) rootView, btnPayNow, layoutBottom,
          rootLayout, recyclerView, toolbar, tvMoreDays);
    }
    // Turns the numeric id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
