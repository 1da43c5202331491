/*
 * Binds the common webview screen, whose LinearLayout root is exposed twice, as rootView and as
 * container, along with one required child found by id. Both inflate overloads end in bind, which
 * throws a NullPointerException naming the id when that child is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class CommonWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout webviewLayout;

  public CommonWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout webviewLayout) {
    this.rootView = rootView;
    this.container = container;
    this.webviewLayout = webviewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root; attaching, when requested, is done by
    // addView on the next lines.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebviewBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    missingId: {
      // container is the root itself, so it needs no id check and cannot be missing; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.webview_layout;
      LinearLayout webviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webviewLayout == null) {
        break missingId;
      }

      return new CommonWebviewBinding((LinearLayout) rootView, container, webviewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
