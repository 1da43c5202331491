/*
 * Holds typed references to the views of a single plan entry in R.layout.item_plan. inflate only
 * builds the layout, optionally adds it to a parent, and then calls bind. bind looks up six child
 * views by id in order and takes the root itself as the container. A NullPointerException naming
 * the first missing id stops the process. When all lookups succeed, the constructor receives the
 * views with the root cast to RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AnimTextView;
import com.torleren.roaming.view.FlowLayout;

/**
 * Offers only the three-argument inflate, so callers always state a parent and whether to attach.
 */
public final class ItemPlanBinding implements ViewBinding {
    @NonNull
    public final LinearLayout layoutPrice;

    @NonNull
    public final FlowLayout llTags;

    /**
     * Same object as rootView. bind assigns the root to it directly instead of searching by id, so
     * it can never be reported missing.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Typed as AnimTextView. A plain TextView under tv_plan_final_price would fail with
     * ClassCastException when assigned, not with the missing-view error.
     */
    @NonNull
    public final AnimTextView tvPlanFinalPrice;

    @NonNull
    public final TextView tvPlanName;

    @NonNull
    public final TextView tvPlanPrice;

    @NonNull
    public final TextView tvShortDesc;

    @NonNull
    public final RelativeLayout rootView;

    public ItemPlanBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layoutPrice,
            @NonNull FlowLayout llTags, @NonNull RelativeLayout container,
            @NonNull AnimTextView tvPlanFinalPrice, @NonNull TextView tvPlanName,
            @NonNull TextView tvPlanPrice, @NonNull TextView tvShortDesc) {
        this.rootView = rootView;
        this.layoutPrice = layoutPrice;
        this.llTags = llTags;
        this.container = container;
        this.tvPlanFinalPrice = tvPlanFinalPrice;
        this.tvPlanName = tvPlanName;
        this.tvPlanPrice = tvPlanPrice;
        this.tvShortDesc = tvShortDesc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only shapes LayoutParams, because inflation never attaches. attachToParent true
     * with a null parent makes parent.addView throw NullPointerException.
     */
    @NonNull
    public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches below rootView, not rootView itself. A root that is not a
     * ViewGroup fails at the first id, layout_price.
     */
    @NonNull
    public static ItemPlanBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, naming its id.
        int id;
        missingId: {
            id = R.id.layout_price;
            LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrice == null) {
                break missingId;
            }

            id = R.id.ll_tags;
            FlowLayout llTags = ViewBindings.findChildViewById(rootView, id);
            if (llTags == null) {
                break missingId;
            }

            // This cast runs after the first two lookups. A root that is not a RelativeLayout
            // therefore throws ClassCastException here, once layout_price and ll_tags have been
            // found.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.tv_plan_final_price;
            AnimTextView tvPlanFinalPrice = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.tv_short_desc;
            TextView tvShortDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvShortDesc == null) {
                break missingId;
            }

            // container and rootView end up as the same RelativeLayout instance.
            return new ItemPlanBinding((RelativeLayout) rootView, layoutPrice, llTags, container,
                    tvPlanFinalPrice, tvPlanName, tvPlanPrice, tvShortDesc);
        }
        // id still holds the last id tried, so the message names the view whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
