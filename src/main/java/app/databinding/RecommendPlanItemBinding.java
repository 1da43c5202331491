/*
 * Gives typed access to the views of the recommended-plan list item so callers skip repeated id
 * lookups. inflate builds the view tree without attaching it, optionally adds it to the parent,
 * and passes the root to bind. bind looks up each required child in a fixed order and throws on
 * the first one that is missing. The root is exposed twice, as rootView and as rootLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimRelativeLayout;

public final class RecommendPlanItemBinding implements ViewBinding {
  @NonNull
  public final AnimRelativeLayout rootView;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivImageBanner;

  @NonNull
  public final FrameLayout layoutRecommend;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child with
   * this id.
   */
  @NonNull
  public final AnimRelativeLayout rootLayout;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPrice;

  public RecommendPlanItemBinding(@NonNull AnimRelativeLayout rootView,
      @NonNull ImageView ivDetail, @NonNull ImageView ivImageBanner,
      @NonNull FrameLayout layoutRecommend, @NonNull AnimRelativeLayout rootLayout,
      @NonNull TextView tvLocationName, @NonNull TextView tvPlanName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivDetail = ivDetail;
    this.ivImageBanner = ivImageBanner;
    this.layoutRecommend = layoutRecommend;
    this.rootLayout = rootLayout;
    this.tvLocationName = tvLocationName;
    this.tvPlanName = tvPlanName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public AnimRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and only lets it use parent for
    // layout parameters. Attaching is done by addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendPlanItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The only way out of this block is a break, because success returns from inside it. After a
    // break, id holds the first missing view's id in lookup order.
    missingId: {
      id = R.id.ivDetail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.iv_image_banner_item;
      ImageView ivImageBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBanner == null) {
        break missingId;
      }

      id = R.id.layoutRecommend;
      FrameLayout layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }

      // This cast runs only after three lookups have succeeded. A root of another type therefore
      // fails with ClassCastException, not with the missing-view error.
      AnimRelativeLayout rootLayout = (AnimRelativeLayout) rootView;

      id = R.id.tvLocationName;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new RecommendPlanItemBinding((AnimRelativeLayout) rootView, ivDetail, ivImageBanner,
          layoutRecommend, rootLayout, tvLocationName, tvPlanName, tvPrice);
    }
    // Turns the numeric id into its package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
