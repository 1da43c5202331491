/*
 * Gives typed access to the views of the home fragment layout. Either inflate builds the layout
 * and passes its root to bind, or a caller passes an already inflated root straight to bind. bind
 * walks the required ids in a fixed order and wraps each included sub-layout in its own nested
 * binding. It then either returns one holder of all the references or throws an exception naming
 * the first id it could not find. Every field is final and set once by the constructor, so a
 * binding stays tied to the view tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.LooperRecycleView;
import com.torleren.roaming.view.MainHorizontalScrollMoreItem;
import com.torleren.roaming.view.MainLocationItem;
import com.torleren.roaming.view.MainLocationItemMulti;
import com.torleren.roaming.view.NestedScrollView;
import com.torleren.roaming.view.banner.AutoBanner;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot.
 */
public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the same root object for coordinatorLayout too, so both
   * fields refer to one view.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LooperRecycleView bannerCycleView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * This field and the two include fields after it hold nested bindings for included sub-layouts
   * rather than views; their own fields reach the views inside each include.
   */
  @NonNull
  public final DataPlanBinding includeOrderCard;

  @NonNull
  public final ItemTitleMoreBinding includeRecommendOrder;

  @NonNull
  public final ToolbarLayoutBinding includeToolbar;

  @NonNull
  public final MainLocationItem itemHot;

  @NonNull
  public final MainLocationItemMulti itemMulti;

  @NonNull
  public final MainHorizontalScrollMoreItem itemRecommendPlan;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvDeviceStatusSub;

  @NonNull
  public final AutoBanner viewBanner;

  @NonNull
  public final LinearLayout viewDeviceStatus;

  public HomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LooperRecycleView bannerCycleView, @NonNull LinearLayout contentView,
      @NonNull DataPlanBinding includeOrderCard,
      @NonNull ItemTitleMoreBinding includeRecommendOrder, @NonNull ToolbarLayoutBinding includeToolbar,
      @NonNull MainLocationItem itemHot, @NonNull MainLocationItemMulti itemMulti,
      @NonNull MainHorizontalScrollMoreItem itemRecommendPlan, @NonNull ImageView ivDeviceStatus,
      @NonNull FrameLayout layoutBanner, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvDeviceStatus,
      @NonNull TextView tvDeviceStatusSub, @NonNull AutoBanner viewBanner,
      @NonNull LinearLayout viewDeviceStatus) {
    this.rootView = rootView;
    this.bannerCycleView = bannerCycleView;
    this.contentView = contentView;
    this.includeOrderCard = includeOrderCard;
    this.includeRecommendOrder = includeRecommendOrder;
    this.includeToolbar = includeToolbar;
    this.itemHot = itemHot;
    this.itemMulti = itemMulti;
    this.itemRecommendPlan = itemRecommendPlan;
    this.ivDeviceStatus = ivDeviceStatus;
    this.layoutBanner = layoutBanner;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvDeviceStatusSub = tvDeviceStatusSub;
    this.viewBanner = viewBanner;
    this.viewDeviceStatus = viewDeviceStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root itself, which bind needs, whereas
    // attaching here would return the parent instead; parent is still passed so the root gets
    // layout parameters from it, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup break out to the single error path below, with id
    // still holding the id that failed; if every lookup succeeds the block returns and the throw
    // is never reached.
    missingId: {
      id = R.id.bannerCycleView;
      // Lookups run in this fixed order, so when several views are absent the first one in this
      // order is the one reported.
      LooperRecycleView bannerCycleView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCycleView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.include_order_card;
      // An include is looked up as a plain View and handed to the nested binding's bind, which
      // maps the views inside that sub-layout.
      View includeOrderCard = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderCard == null) {
        break missingId;
      }
      DataPlanBinding binding_includeOrderCard = DataPlanBinding.bind(includeOrderCard);

      id = R.id.include_recommend_order;
      View includeRecommendOrder = ViewBindings.findChildViewById(rootView, id);
      if (includeRecommendOrder == null) {
        break missingId;
      }
      ItemTitleMoreBinding binding_includeRecommendOrder = ItemTitleMoreBinding.bind(includeRecommendOrder);

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_includeToolbar = ToolbarLayoutBinding.bind(includeToolbar);

      id = R.id.item_hot;
      MainLocationItem itemHot = ViewBindings.findChildViewById(rootView, id);
      if (itemHot == null) {
        break missingId;
      }

      id = R.id.item_multi;
      MainLocationItemMulti itemMulti = ViewBindings.findChildViewById(rootView, id);
      if (itemMulti == null) {
        break missingId;
      }

      id = R.id.item_recommend_plan;
      MainHorizontalScrollMoreItem itemRecommendPlan = ViewBindings.findChildViewById(rootView, id);
      if (itemRecommendPlan == null) {
        break missingId;
      }

      id = R.id.ivDeviceStatus;
      ImageView ivDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      // This field is filled by casting rootView itself rather than by a lookup, since
      // findChildViewById searches only beneath the root; a root that is not a CoordinatorLayout
      // fails here with ClassCastException instead of the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatus;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatusSub;
      TextView tvDeviceStatusSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatusSub == null) {
        break missingId;
      }

      id = R.id.view_banner;
      AutoBanner viewBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner == null) {
        break missingId;
      }

      id = R.id.viewDeviceStatus;
      LinearLayout viewDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceStatus == null) {
        break missingId;
      }

      // Reached only when every required view was found; the argument order must match the
      // constructor's parameters, with the root cast again for rootView.
      return new HomeFragmentBinding((CoordinatorLayout) rootView, bannerCycleView, contentView,
          binding_includeOrderCard, binding_includeRecommendOrder, binding_includeToolbar, itemHot,
          itemMulti, itemRecommendPlan, ivDeviceStatus, layoutBanner, coordinatorLayout, scrollView,
          tvDeviceStatus, tvDeviceStatusSub, viewBanner, viewDeviceStatus);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example one ending in id/scroll_view when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
