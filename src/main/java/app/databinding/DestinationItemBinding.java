/*
 * Binds one destination list item: a RelativeLayout root, a dividing line, an arrow image, an
 * inner RelativeLayout and two HighlightTextView name fields. The inflate method always inflates
 * without attaching and then adds the root to parent only on request, before handing it to bind.
 * bind looks up the five children in order and, on the first miss, throws a NullPointerException
 * with the resource name of that id; the root is exposed both as rootView and as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.HighlightTextView;

public final class DestinationItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final ImageView arrow;

  /**
   * A child RelativeLayout found by id, distinct from the root; container below is the root
   * itself.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final HighlightTextView placeMainName;

  @NonNull
  public final HighlightTextView placeSecondName;

  @NonNull
  public final RelativeLayout container;

  public DestinationItemBinding(@NonNull RelativeLayout rootView, @NonNull View dividingLine,
      @NonNull ImageView arrow, @NonNull RelativeLayout layout,
      @NonNull HighlightTextView placeMainName, @NonNull HighlightTextView placeSecondName,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.arrow = arrow;
    this.layout = layout;
    this.placeMainName = placeMainName;
    this.placeSecondName = placeSecondName;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DestinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DestinationItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Lookups run in field order and break at the first null, leaving id set to that view's id for
    // the message below.
    missingId: {
      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.place_main_name;
      HighlightTextView placeMainName = ViewBindings.findChildViewById(rootView, id);
      if (placeMainName == null) {
        break missingId;
      }

      id = R.id.place_second_name;
      HighlightTextView placeSecondName = ViewBindings.findChildViewById(rootView, id);
      if (placeSecondName == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a
      // RelativeLayout fails here with ClassCastException rather than with a missing-id error.
      RelativeLayout container = (RelativeLayout) rootView;

      return new DestinationItemBinding((RelativeLayout) rootView, dividingLine, arrow, layout,
          placeMainName, placeSecondName, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
