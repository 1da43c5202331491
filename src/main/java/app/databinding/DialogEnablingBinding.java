/*
 * Inflates the layout_dialog_enabling layout, or wraps a tree that is already inflated, and
 * exposes fifteen views as final fields: a LinearLayout root, two FrameLayouts, a ProgressBar,
 * five TextViews and five plain Views. Both inflate overloads end in bind(). bind() resolves each
 * child by id in a fixed order and either builds the binding or throws on the first id it cannot
 * find. Nothing here changes the views; callers work through the public fields.
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class DialogEnablingBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout layoutDotEnablingStart;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout layoutEnablePilot;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * Not a child: it is the root view cast to LinearLayout, so it always equals rootView.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootContainer;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvEnablePilot;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvEnablingStart;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvMessage;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvProgress;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTip;

  @androidx.annotation.NonNull
  public final android.view.View viewEnablingConnect;

  @androidx.annotation.NonNull
  public final android.view.View viewEnablingPilot;

  @androidx.annotation.NonNull
  public final android.view.View viewEnablingRegister;

  @androidx.annotation.NonNull
  public final android.view.View viewEnablingSearch;

  @androidx.annotation.NonNull
  public final android.view.View viewEnablingStart;

  public DialogEnablingBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout layoutDotEnablingStart,
      @androidx.annotation.NonNull android.widget.FrameLayout layoutEnablePilot,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar,
      @androidx.annotation.NonNull android.widget.LinearLayout rootContainer,
      @androidx.annotation.NonNull android.widget.TextView tvEnablePilot,
      @androidx.annotation.NonNull android.widget.TextView tvEnablingStart,
      @androidx.annotation.NonNull android.widget.TextView tvMessage,
      @androidx.annotation.NonNull android.widget.TextView tvProgress,
      @androidx.annotation.NonNull android.widget.TextView tvTip,
      @androidx.annotation.NonNull android.view.View viewEnablingConnect,
      @androidx.annotation.NonNull android.view.View viewEnablingPilot,
      @androidx.annotation.NonNull android.view.View viewEnablingRegister,
      @androidx.annotation.NonNull android.view.View viewEnablingSearch,
      @androidx.annotation.NonNull android.view.View viewEnablingStart) {
    this.rootView = rootView;
    this.layoutDotEnablingStart = layoutDotEnablingStart;
    this.layoutEnablePilot = layoutEnablePilot;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.tvEnablePilot = tvEnablePilot;
    this.tvEnablingStart = tvEnablingStart;
    this.tvMessage = tvMessage;
    this.tvProgress = tvProgress;
    this.tvTip = tvTip;
    this.viewEnablingConnect = viewEnablingConnect;
    this.viewEnablingPilot = viewEnablingPilot;
    this.viewEnablingRegister = viewEnablingRegister;
    this.viewEnablingSearch = viewEnablingSearch;
    this.viewEnablingStart = viewEnablingStart;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes then get no parent LayoutParams, and
   * nothing is attached.
   */
  @androidx.annotation.NonNull
  public static DialogEnablingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogEnablingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching. A non-null parent still supplies
    // LayoutParams, and the inflater returns the layout's own root instead of parent, which is the
    // view bind() expects.
    View root = inflater.inflate(R.layout.layout_dialog_enabling, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but the root must be a LinearLayout and must contain every id below, or this
   * method throws instead of returning.
   */
  @androidx.annotation.NonNull
  public static DialogEnablingBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each null lookup leaves through break with id naming the missing view. Later lookups are
    // skipped, and the views already found are discarded.
    missingId: {
      id = R.id.layoutDotEnablingStart;
      android.widget.FrameLayout layoutDotEnablingStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutDotEnablingStart == null) {
        break missingId;
      }

      id = R.id.layoutEnablePilot;
      android.widget.FrameLayout layoutEnablePilot = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnablePilot == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast sits between lookups. If layoutDotEnablingStart is missing, that is reported
      // first. If the root is not a LinearLayout, ClassCastException comes before any check on
      // tvEnablePilot.
      android.widget.LinearLayout rootContainer = (android.widget.LinearLayout) rootView;

      id = R.id.tvEnablePilot;
      android.widget.TextView tvEnablePilot = ViewBindings.findChildViewById(rootView, id);
      if (tvEnablePilot == null) {
        break missingId;
      }

      id = R.id.tvEnablingStart;
      android.widget.TextView tvEnablingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvEnablingStart == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      android.widget.TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTip;
      android.widget.TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.viewEnablingConnect;
      View viewEnablingConnect = ViewBindings.findChildViewById(rootView, id);
      if (viewEnablingConnect == null) {
        break missingId;
      }

      id = R.id.viewEnablingPilot;
      View viewEnablingPilot = ViewBindings.findChildViewById(rootView, id);
      if (viewEnablingPilot == null) {
        break missingId;
      }

      id = R.id.viewEnablingRegister;
      View viewEnablingRegister = ViewBindings.findChildViewById(rootView, id);
      if (viewEnablingRegister == null) {
        break missingId;
      }

      id = R.id.viewEnablingSearch;
      View viewEnablingSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewEnablingSearch == null) {
        break missingId;
      }

      // Last lookup; if viewEnablingStart is absent, the message names it even though the fourteen
      // earlier views were found.
      id = R.id.viewEnablingStart;
      View viewEnablingStart = ViewBindings.findChildViewById(rootView, id);
      if (viewEnablingStart == null) {
        break missingId;
      }

      // The same root object fills both rootView and rootContainer.
      return new DialogEnablingBinding((android.widget.LinearLayout) rootView,
          layoutDotEnablingStart, layoutEnablePilot, progressBar, rootContainer, tvEnablePilot,
          tvEnablingStart, tvMessage, tvProgress, tvTip, viewEnablingConnect, viewEnablingPilot,
          viewEnablingRegister, viewEnablingSearch, viewEnablingStart);
    }
    // Converts the saved id into its resource name for the message. For example, a missing tvTip
    // gives "Missing required view with ID: pkg:id/tvTip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
