/*
 * Holds typed references to the views of the plan-detail screen layout, so callers avoid repeated
 * id lookups. Both inflate overloads build R.layout.activity_plan_detail and pass the new root to
 * bind. bind can also be called directly on a hierarchy that is already inflated. bind looks up
 * twenty child views by id in a fixed order, then passes them, with the root cast to
 * RelativeLayout, to the constructor. The first view that is absent stops the lookups with a
 * NullPointerException naming its resource. Every field is final and is set once in the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;
import com.torleren.roaming.view.FlowLayout;
import com.torleren.roaming.view.NestedScrollView;
import com.torleren.roaming.view.PlanDescriptionLayout;
import com.torleren.roaming.view.RecyclerView;

/**
 * Implementing ViewBinding lets generic code get the layout root through getRoot without knowing
 * this concrete class.
 */
public final class ActivityPlanDetailBinding implements ViewBinding {
    /**
     * Found under id btn_pay_now. Like every view field here, it is non-null when the object comes
     * from bind, because bind throws rather than return with a view missing.
     */
    @NonNull
    public final Button btnPayNow;

    /**
     * Looked up by the camel-case id layoutBottomAction, while most other fields use snake_case
     * ids. The problem-submit binding looks up the same id.
     */
    @NonNull
    public final AdaptiveLinearLayout layoutBottomAction;

    @NonNull
    public final AdaptiveLinearLayout layoutContent;

    @NonNull
    public final CardView layoutDaySelect;

    @NonNull
    public final PlanDescriptionLayout layoutPlanDescription;

    @NonNull
    public final RelativeLayout layoutPlanDetail;

    @NonNull
    public final FlowLayout llTags;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Its id constant comes from the Material library's R class, not the app's own R. The lookup
     * therefore matches only if the layout's scroll view carries that same id value.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View spaceDivider;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLocationName;

    @NonNull
    public final TextView tvMoreDays;

    @NonNull
    public final TextView tvPlanFinalPrice;

    @NonNull
    public final TextView tvPlanName;

    @NonNull
    public final TextView tvPlanPrice;

    @NonNull
    public final TextView tvSelectDays;

    @NonNull
    public final TextView tvShortDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewDivider;

    /**
     * The view bind was called with, not a child found by id, and the value getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootView;

    public ActivityPlanDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPayNow,
            @NonNull AdaptiveLinearLayout layoutBottomAction,
            @NonNull AdaptiveLinearLayout layoutContent, @NonNull CardView layoutDaySelect,
            @NonNull PlanDescriptionLayout layoutPlanDescription,
            @NonNull RelativeLayout layoutPlanDetail, @NonNull FlowLayout llTags,
            @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
            @NonNull View spaceDivider, @NonNull TextView tvContent,
            @NonNull TextView tvLocationName, @NonNull TextView tvMoreDays,
            @NonNull TextView tvPlanFinalPrice, @NonNull TextView tvPlanName,
            @NonNull TextView tvPlanPrice, @NonNull TextView tvSelectDays,
            @NonNull TextView tvShortDesc, @NonNull TextView tvTitle, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnPayNow = btnPayNow;
        this.layoutBottomAction = layoutBottomAction;
        this.layoutContent = layoutContent;
        this.layoutDaySelect = layoutDaySelect;
        this.layoutPlanDescription = layoutPlanDescription;
        this.layoutPlanDetail = layoutPlanDetail;
        this.llTags = llTags;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.spaceDivider = spaceDivider;
        this.tvContent = tvContent;
        this.tvLocationName = tvLocationName;
        this.tvMoreDays = tvMoreDays;
        this.tvPlanFinalPrice = tvPlanFinalPrice;
        this.tvPlanName = tvPlanName;
        this.tvPlanPrice = tvPlanPrice;
        this.tvSelectDays = tvSelectDays;
        this.tvShortDesc = tvShortDesc;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so LayoutInflater has no parent to build LayoutParams from. It
     * therefore ignores the layout_* attributes on the layout's root element.
     */
    @NonNull
    public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false, so the parent only shapes the LayoutParams. Adding to the
     * parent happens by hand when attachToParent is set. attachToParent true needs a non-null
     * parent, or parent.addView throws NullPointerException.
     */
    @NonNull
    public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_plan_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing-view error can be thrown while the root
        // already sits inside parent.
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches only the descendants of rootView, never rootView
     * itself. It returns null when rootView is not a ViewGroup, in which case the very first
     * lookup fails.
     */
    @NonNull
    public static ActivityPlanDetailBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, naming its id.
        int id;
        // id always holds the id of the latest lookup, so on a break it names exactly the view
        // that was missing. Lookups stop at the first miss, so only one id is reported even when
        // several views are absent.
        missingId: {
            id = R.id.btn_pay_now;
            Button btnPayNow = ViewBindings.findChildViewById(rootView, id);
            if (btnPayNow == null) {
                break missingId;
            }

            id = R.id.layoutBottomAction;
            AdaptiveLinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAction == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            AdaptiveLinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_day_select;
            CardView layoutDaySelect = ViewBindings.findChildViewById(rootView, id);
            if (layoutDaySelect == null) {
                break missingId;
            }

            id = R.id.layout_plan_description;
            PlanDescriptionLayout layoutPlanDescription = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanDescription == null) {
                break missingId;
            }

            id = R.id.layout_plan_detail;
            RelativeLayout layoutPlanDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanDetail == null) {
                break missingId;
            }

            id = R.id.ll_tags;
            FlowLayout llTags = ViewBindings.findChildViewById(rootView, id);
            if (llTags == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.space_divider;
            View spaceDivider = ViewBindings.findChildViewById(rootView, id);
            if (spaceDivider == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_location_name;
            TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationName == null) {
                break missingId;
            }

            id = R.id.tv_more_days;
            TextView tvMoreDays = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDays == null) {
                break missingId;
            }

            id = R.id.tv_plan_final_price;
            TextView tvPlanFinalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanFinalPrice == null) {
                break missingId;
            }

            id = R.id.tv_plan_name;
            TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanName == null) {
                break missingId;
            }

            id = R.id.tv_plan_price;
            TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanPrice == null) {
                break missingId;
            }

            id = R.id.tv_select_days;
            TextView tvSelectDays = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectDays == null) {
                break missingId;
            }

            id = R.id.tv_short_desc;
            TextView tvShortDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvShortDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The cast throws ClassCastException, not the missing-view error, if rootView is not a
            // RelativeLayout. It runs only after all twenty lookups have succeeded.
            return new ActivityPlanDetailBinding((RelativeLayout) rootView, btnPayNow,
                    layoutBottomAction, layoutContent, layoutDaySelect, layoutPlanDescription,
                    layoutPlanDetail, llTags, recyclerView, scrollView, spaceDivider, tvContent,
                    tvLocationName, tvMoreDays, tvPlanFinalPrice, tvPlanName, tvPlanPrice,
                    tvSelectDays, tvShortDesc, tvTitle, viewDivider);
        }
        // getResourceName returns the full package:type/entry form. For example, a missing title
        // view yields a name ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
