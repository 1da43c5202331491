/*
 * Binds one day item: a LinearLayout root, three text views and a plain View field named checkbox,
 * each child found by id. Only the three-argument inflate exists, so callers always supply a
 * parent argument. bind checks the four children in field order and throws a NullPointerException
 * carrying the resource name of the first id it cannot find.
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

public final class DayItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountOrigin;

  @NonNull
  public final TextView day;

  @NonNull
  public final View checkbox;

  public DayItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView amount, @NonNull TextView amountOrigin, @NonNull TextView day,
      @NonNull View checkbox) {
    this.rootView = rootView;
    this.container = container;
    this.amount = amount;
    this.amountOrigin = amountOrigin;
    this.day = day;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lets the inflater create matching layout params here; when attachToParent is
    // true, addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    missingId: {
      // Taking the root as container before any lookup means a missing child never leaves id unset
      // when the block is left.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.tv_amount_origin;
      TextView amountOrigin = ViewBindings.findChildViewById(rootView, id);
      if (amountOrigin == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.view_checkbox;
      View checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new DayItemBinding((LinearLayout) rootView, container, amount, amountOrigin, day,
          checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
