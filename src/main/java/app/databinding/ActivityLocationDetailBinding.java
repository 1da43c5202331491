/*
 * Holds typed references to the views of the activity_location_detail layout, so callers can reach
 * them without repeated id lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already-inflated root to bind directly.
 * bind looks up each of the twelve child views by id, stops at the first one that is absent and
 * reports its resource name, and otherwise hands every view to the constructor. All fields are
 * final and set once, so a binding keeps the views as they were found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimTextView;
import com.torleren.roaming.view.RecyclerView;

public final class ActivityLocationDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final AnimTextView btnGoRealname;

  @NonNull
  public final ScrollView innerScrollView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivOpenMore;

  @NonNull
  public final RelativeLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutMore;

  @NonNull
  public final LinearLayout layoutRealName;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tvAreaDetail;

  @NonNull
  public final TextView tvAreaName;

  public ActivityLocationDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnDelete, @NonNull AnimTextView btnGoRealname,
      @NonNull ScrollView innerScrollView, @NonNull ImageView ivHeader,
      @NonNull ImageView ivOpenMore, @NonNull RelativeLayout layoutHeader,
      @NonNull RelativeLayout layoutMore, @NonNull LinearLayout layoutRealName,
      @NonNull LinearLayout layoutTitle, @NonNull RecyclerView listView,
      @NonNull TextView tvAreaDetail, @NonNull TextView tvAreaName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnGoRealname = btnGoRealname;
    this.innerScrollView = innerScrollView;
    this.ivHeader = ivHeader;
    this.ivOpenMore = ivOpenMore;
    this.layoutDetail = layoutHeader;
    this.layoutMore = layoutMore;
    this.layoutRealName = layoutRealName;
    this.layoutTitle = layoutTitle;
    this.listView = listView;
    this.tvAreaDetail = tvAreaDetail;
    this.tvAreaName = tvAreaName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent; attaching, when asked for, is done below by hand.
    View root = inflater.inflate(R.layout.activity_location_detail, parent, false);
    // With a true flag, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // naming the first missing view; e.g. if btn_delete and btn_go_realname are present but
    // inner_scrollView is absent, the search stops at the third step and iv_header is never looked
    // up.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_go_realname;
      AnimTextView btnGoRealname = ViewBindings.findChildViewById(rootView, id);
      if (btnGoRealname == null) {
        break missingId;
      }

      id = R.id.inner_scrollView;
      ScrollView innerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (innerScrollView == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_open_more;
      ImageView ivOpenMore = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenMore == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_more;
      RelativeLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layout_realName;
      LinearLayout layoutRealName = ViewBindings.findChildViewById(rootView, id);
      if (layoutRealName == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_area_detail;
      TextView tvAreaDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaDetail == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, but only after all twelve lookups have succeeded.
      return new ActivityLocationDetailBinding((FrameLayout) rootView, btnDelete, btnGoRealname,
          innerScrollView, ivHeader, ivOpenMore, layoutHeader, layoutMore, layoutRealName,
          layoutTitle, listView, tvAreaDetail, tvAreaName);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
