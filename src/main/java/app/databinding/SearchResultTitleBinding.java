/*
 * Binds a list title row whose whole layout is a single TextView. inflate creates and optionally
 * attaches it, and bind wraps the root without any child lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.redteamobile.roaming.R;

public final class SearchResultTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * The same TextView as rootView, stored a second time.
   */
  @NonNull
  public final TextView rootTextView;

  public SearchResultTitleBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.rootTextView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultTitleBinding bind(@NonNull View rootView) {
    // No lookup touches the view, so this explicit check is the only guard against null. A root
    // that is not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SearchResultTitleBinding((TextView) rootView, (TextView) rootView);
  }
}
