/*
 * Binds a layout whose root is a LinearLayout holding one required FrameLayout under fl_content.
 * inflate creates the tree and hands its root to bind, which checks for that child before building
 * the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPaypalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Read from fl_content; the field name differs from the id, and the two are linked only in bind.
   */
  @NonNull
  public final FrameLayout contentFrame;

  public ActivityPaypalBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaypalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaypalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root itself; attaching is done by
    // addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_paypal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaypalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is cast only after the child was found, so a missing fl_content is reported
      // before a wrong root type would be.
      return new ActivityPaypalBinding((LinearLayout) rootView, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
