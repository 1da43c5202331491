/*
 * Builds price strings that combine a plan's currency symbol with a price formatted by FormatUtil.
 * Optional wrappers add per-day or how-much wording. bindSearchTags fills a FlowLayout with one
 * clickable tag per location name.
 */
package app.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.view.FlowLayout;

import java.util.List;

public class PriceTextUtil {

    public static String formatPrice(Context context, PlanModel plan, int price) {
        // Both branches return the currency symbol plus the formatted price, whatever the data
        // volume.
        String priceString = FormatUtil.formatPrice(price);
        if (plan.getDataVolume() > 0) {
            return formatPriceWithSymbol(plan.getCurrencySymbol(), priceString);
        } else {
            return formatPriceWithSymbol(plan.getCurrencySymbol(), priceString);
        }
    }

    public static String formatPriceWithSymbol(String currencySymbol, String priceString) {
        // The string is resolved through RoamingManager.context, not the caller's context, so that
        // context's locale applies.
        return RoamingManager.context.getString(R.string.currency_symbol_price, currencySymbol, priceString);
    }

    public static String formatPlanPrice(Context context, PlanModel plan, int price) {
        return formatPlanPriceOption(context, plan, price, false);
    }

    public static String formatPlanPriceOption(Context context, PlanModel plan, int price, boolean isDaily) {
        String priceString = FormatUtil.formatPrice(price);
        // Per-day wording applies only when the plan type is 1 and isDaily is true. Any other
        // combination returns the bare price with its symbol.
        if (plan.getType() == 1 && isDaily) {
            return context.getString(R.string.price_per_day, formatPriceWithSymbol(plan.getCurrencySymbol(), priceString));
        } else {
            return formatPriceWithSymbol(plan.getCurrencySymbol(), priceString);
        }
    }

    public static String formatPriceHowMuch(Context context, PlanModel plan, int price) {
        String priceString = FormatUtil.formatPrice(price);
        String value = formatPriceWithSymbol(plan.getCurrencySymbol(), priceString);
        return context.getString(R.string.price_how_much, value);
    }

    public static void bindSearchTags(Context context, FlowLayout flowLayout, List<LocationModel> locationModelList) {
        // Clearing first keeps repeated binds from stacking duplicate tags. A null or empty list
        // hides the layout.
        flowLayout.removeAllViews();
        if (locationModelList == null || locationModelList.isEmpty()) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < locationModelList.size(); i++) {
            // The first entry with an empty name ends the loop. Tags already added stay visible.
            if (TextUtils.isEmpty(locationModelList.get(i).getName())) {
                return;
            }
            TextView textView = (TextView) View.inflate(context, R.layout.layout_tag_history, null);
            textView.setText(locationModelList.get(i).getName());
            flowLayout.addView(textView);
            // Copied into a local so the click listener opens the location tied to this tag.
            LocationModel locationModel = locationModelList.get(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openLocationDetailById(context, locationModel.getId(), "search_result");
                }
            });
        }
    }
}
