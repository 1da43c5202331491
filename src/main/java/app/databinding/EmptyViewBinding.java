/*
 * Binds the empty-state view: an image, two text views and its LinearLayout root, which is also
 * exposed as emptyContainer. It offers only bind, so it works on a view that already exists, such
 * as the included layout that HistoryOrderBinding finds by id and passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyContainer;

  /**
   * Parameter names follow the view ids while the fields use empty-state names: action is stored
   * as emptyButton, statusDesc as emptyText and container as emptyContainer.
   */
  public EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
      @NonNull TextView action, @NonNull TextView statusDesc, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyButton = action;
    this.emptyText = statusDesc;
    this.emptyContainer = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      TextView statusDesc = ViewBindings.findChildViewById(rootView, id);
      if (statusDesc == null) {
        break missingId;
      }

      // The root serves as the container, so only the three children need an id check.
      LinearLayout container = (LinearLayout) rootView;

      return new EmptyViewBinding((LinearLayout) rootView, emptyImage, action, statusDesc,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
