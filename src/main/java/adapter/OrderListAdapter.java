/*
 * Displays a mixed list of Integer section headers and order cards, choosing the row layout from
 * each item's runtime class. Header rows show the current-location or other-location title, and
 * the latter adds a tip icon that opens a bubble popup. Order cards are filled by bindOrderCard,
 * which reads the order state and the controller's enabling, enabled and pausing queries. From
 * these it sets the status text, the switch's enabled, loading and checked state, the text colors
 * and the background, then wires the switch to the order action listener. enabledOrderId carries
 * over between binds and steers the pausing animation.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.databinding.CategoryItemBinding;
import app.databinding.ItemOrderCardBinding;

import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.PriceTextUtil;
import app.helpers.ServiceDialogs;
import app.helpers.UiUtil;

import app.ui.BubblePopup;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;

import listener.Callback;
import app.listener.OnSingleClickListener;

import java.util.Date;

public class OrderListAdapter extends BaseMultiTypeAdapter<Object> {
    /**
     * Used for the bubble popup, the service agreement dialog and resource and color lookups.
     */
    public Activity activity;
    /**
     * Assigned only in the enabled branch, so it keeps the last enabled order id bound until
     * another enabled order replaces it; 0 means none has been seen yet.
     */
    public int enabledOrderId;
    /**
     * View type codes returned by getItemViewType. createViewHolder inflates a header only for
     * TYPE_HEADER and an order card for every other value.
     */
    public final int TYPE_HEADER = 1;
    public final int TYPE_ORDER = 2;
    /**
     * Fetched once at construction. Every enabling, enabled and pausing check in bindOrderCard
     * queries it at bind time.
     */
    public OrderController orderController;

    public OrderListAdapter(Activity ctx) {
        super(ctx);
        this.activity = ctx;
        orderController = RoamingManager.getOrderController();
    }

    @Override
    public void bindViewHolder(ViewBinding holder, Object item, int position) {
        if (holder instanceof CategoryItemBinding) {
            CategoryItemBinding cholder = (CategoryItemBinding) holder;
            // Header rows carry the section type as an Integer
            int type = (int) item;
            // Only 3 and 4 change the header. Any other value leaves the recycled header's text
            // and tip icon as they were.
            if (type == 3) {
                cholder.categoryText.setText(R.string.tv_cur_lcoation);
                cholder.tipIcon.setVisibility(View.GONE);
            } else if (type == 4) {
                cholder.categoryText.setText(R.string.tv_other_location);
                cholder.tipIcon.setVisibility(View.VISIBLE);
                cholder.tipIcon.setContentDescription(context.getString(R.string.arrived_tips));
                cholder.tipIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        BubblePopup popup = new BubblePopup(activity);
                        popup.showAt(v, R.string.arrived_tips);
                    }
                });
            }
        } else if (holder instanceof ItemOrderCardBinding) {
            ItemOrderCardBinding cHolder = (ItemOrderCardBinding) holder;
            OrderModel order = (OrderModel) item;
            bindOrderCard(cHolder, order);
            // The order is captured per bind, so the card opens the detail of the order it
            // currently shows.
            cHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openOrderDetail(context, order, "from_order");
                }
            });
        }
    }

    @Override
    public ViewBinding createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (viewType == TYPE_HEADER) {
            return CategoryItemBinding.inflate(inflater, parent, false);
        } else {
            ItemOrderCardBinding binding = ItemOrderCardBinding.inflate(inflater, parent, false);
            // The enlarged switch touch area is set once at creation, because the binding is
            // reused for many orders.
            UiUtil.expandTouchAreaDefault(binding.switchOrder);
            return binding;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer items become headers and OrderModel items become order cards. Anything else
        // falls back to the base class's view type.
        Object item = items.get(position);
        if (item instanceof Integer) {
            return TYPE_HEADER;
        } else if (item instanceof OrderModel) {
            return TYPE_ORDER;
        }
        return super.getItemViewType(position);
    }

    public void bindOrderCard(ItemOrderCardBinding holder, OrderModel order) {
        // Orders without a data plan are skipped entirely, so a recycled card keeps whatever the
        // previous order left in it.
        if (order == null || order.getDataPlan() == null) {
            return;
        }
        holder.tvDataPlan.setText(OrderUiUtil.getPlanLocationText(activity, order));
        holder.tvDataFlow.setText(OrderUiUtil.getPlanShortName(activity, order));
        // Resets the refund label and the plain background before the state branches. Only
        // REFUNDING shows the label again, and only the enabled case, or pausing with a checked
        // switch, restores the highlighted background.
        holder.tvOrderStatus.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.bg_white_radius_12_padding);
        String tariffStr;
        int orderId = order.getOrderId();
        // States other than activated, purchased and refunding fall to default, which hides the
        // switch and the status line.
        switch (OrderState.of(order.getOrderState())) {
            case ACTIVATED:
                holder.switchOrder.setVisibility(View.VISIBLE);
                holder.tvRemainTimeStr.setText(activity.getText(R.string.text_remain_time));
                holder.layoutUseDetails.setVisibility(View.VISIBLE);
                holder.tvNetworkType.setVisibility(View.GONE);
                // Enabling or an active pilot takes precedence over the enabled and pausing
                // checks, so such an order shows the enabling text with a spinner.
                if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
                    tariffStr = context.getString(R.string.text_status_enabling) + "  " + context.getString(R.string.only_use_this_phone);
                    holder.switchOrder.setEnabled(true);
                    if (!holder.switchOrder.isLoading()) {
                        // Guarded so that rebinding a card that is already loading does not
                        // restart the animation.
                        holder.switchOrder.startLoading(false);
                    }
                } else if (orderController.isEnabled(orderId)) {
                    // The slot last used for this order picks the operator name and network type.
                    // With no operator name, the network label stays hidden and the status shows
                    // the no-network text.
                    int slot = RoamingManager.getPrefSettings2().getLastSlotForOrderId(orderId);
                    String name = UiUtil.getOperatorDisplayName(activity, slot);
                    if (TextUtils.isEmpty(name)) {
                        tariffStr = context.getString(R.string.network_type_null);
                        holder.tvNetworkType.setVisibility(View.GONE);
                    } else {
                        tariffStr = activity.getString(R.string.network_type_str, name);
                        String networkStr = TelephonyUtil.getNetWorkTypeStr(activity, slot);
                        if (TextUtils.isEmpty(networkStr)) {
                            holder.tvNetworkType.setVisibility(View.GONE);
                        } else {
                            holder.tvNetworkType.setVisibility(View.VISIBLE);
                            holder.tvNetworkType.setText(networkStr);
                        }
                    }
                    holder.switchOrder.setEnabled(true);
                    applyTextColors(holder, true);
                    // A switch that was loading finishes into the checked state; otherwise it is
                    // checked directly. Both paths apply the active text colors.
                    if (holder.switchOrder.isLoading()) {
                        holder.switchOrder.finishLoading(true);
                    } else {
                        holder.switchOrder.setChecked(true);
                        applyTextColors(holder, true);
                    }
                    // Recorded for the pausing branch, which passes enabledOrderId > 0 to
                    // startLoading.
                    enabledOrderId = orderId;
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_order_card);
                } else if (orderController.isDisablingOrder(orderId)) {
                    tariffStr = context.getString(R.string.text_status_pausing) + "  " + context.getString(R.string.only_use_this_phone);
                    holder.switchOrder.setEnabled(true);
                    applyTextColors(holder, true);
                    if (!holder.switchOrder.isLoading()) {
                        // True once any order has been bound as enabled in this adapter.
                        holder.switchOrder.startLoading(enabledOrderId > 0);
                    }
                    if (holder.switchOrder.isChecked()) {
                        holder.rootLayout.setBackgroundResource(R.drawable.bg_order_card);
                    }
                } else {
                    tariffStr = context.getString(R.string.text_status_paused) + "  " + context.getString(R.string.only_use_this_phone);
                    // A paused order can be switched on only while its plan's area is in service.
                    // Otherwise the switch is disabled and the disabled-switch handlers below take
                    // the taps.
                    holder.switchOrder.setEnabled(RoamingManager.isPlanInServiceArea(order.getDataPlan()));
                    if (holder.switchOrder.isLoading()) {
                        holder.switchOrder.finishLoading(false);
                    } else {
                        holder.switchOrder.setChecked(false);
                        applyTextColors(holder, false);
                    }
                    applyTextColors(holder, false);
                }
                holder.tvStatus.setText(tariffStr);
                holder.tvStatus.setVisibility(TextUtils.isEmpty(tariffStr) ? View.GONE : View.VISIBLE);
                CharSequence remainTime = OrderUiUtil.formatRemainTimeForOrder(order);
                holder.tvRemainTime.setText(remainTime);
                holder.tvRemainData.setText(OrderUiUtil.formatDataUsage(activity, order));
                // Type 1 plans show used data with a yellow dot, and other types show remaining
                // data with a blue dot.
                boolean isPay = order.getDataPlan().getType() == 1;
                holder.tvRemainDataStr.setCompoundDrawablesWithIntrinsicBounds(isPay ? R.drawable.ic_dot_yellow : R.drawable.ic_dot_blue, 0, 0, 0);
                holder.tvRemainDataStr.setText(isPay ? R.string.text_used_data : R.string.text_remain_data);
                break;
            case PURCHASED:
                holder.tvRemainTimeStr.setText(R.string.data_expired_time);
                holder.switchOrder.setVisibility(View.VISIBLE);
                holder.tvRemainData.setText(R.string.not_used);
                holder.layoutUseDetails.setVisibility(View.VISIBLE);
                holder.tvNetworkType.setVisibility(View.GONE);
                // An order that is purchased but not yet activated shows its expiration time in
                // the time field and "not used" for data.
                holder.tvRemainTime.setText(FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
                if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
                    tariffStr = context.getString(R.string.text_status_enabling);
                    holder.tvStatus.setText(tariffStr);
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.switchOrder.setEnabled(true);
                    if (!holder.switchOrder.isLoading()) {
                        holder.switchOrder.startLoading(false);
                    }
                } else if (orderController.isDisablingOrder(orderId)) {
                    tariffStr = context.getString(R.string.text_status_pausing);
                    holder.tvStatus.setText(tariffStr);
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    // While a purchased order is pausing, the switch is disabled, so taps reach
                    // the disabled-switch handlers.
                    holder.switchOrder.setEnabled(false);
                    applyTextColors(holder, false);
                    if (!holder.switchOrder.isLoading()) {
                        holder.switchOrder.startLoading(false);
                    }
                } else {
                    tariffStr = activity.getString(R.string.usable_before_when, FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.switchOrder.setEnabled(RoamingManager.isPlanInServiceArea(order.getDataPlan()));
                    applyTextColors(holder, false);
                    if (holder.switchOrder.isLoading()) {
                        holder.switchOrder.finishLoading(false);
                    } else {
                        holder.switchOrder.setChecked(false);
                        applyTextColors(holder, false);
                    }
                }
                break;
            case REFUNDING:
                holder.switchOrder.setVisibility(View.GONE);
                holder.layoutUseDetails.setVisibility(View.GONE);
                applyTextColors(holder, false);
                holder.tvOrderStatus.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setText(context.getString(R.string.text_status_refunding));
                holder.tvOrderStatus.setTextColor(context.getColor(R.color.colorStatusRefunding));
                // Refunding orders hide the switch and usage details. The status line shows the
                // order amount formatted with the plan's currency symbol.
                tariffStr = PriceTextUtil.formatPriceWithSymbol(order.getDataPlan().getCurrencySymbol(), FormatUtil.formatPrice(order.getAmount()));
                holder.tvStatus.setText(tariffStr);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvNetworkType.setVisibility(View.GONE);
                break;
            default:
                holder.tvRemainTimeStr.setText(R.string.data_expired_time);
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvNetworkType.setVisibility(View.GONE);
                holder.switchOrder.setVisibility(View.GONE);
                holder.tvRemainData.setText(R.string.not_used);
                applyTextColors(holder, false);
                holder.tvRemainTime.setText(FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
                break;
        }
        // The handler depends on the switch's enabled state set above. An enabled switch sends a
        // plain click with isOn false. Otherwise the disabled-switch handlers are registered: the
        // click handler passes true and the long-click handler passes false.
        if (holder.switchOrder.isEnabled()) {
            holder.switchOrder.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        // The action runs at once when permissions are allowed or the usage
                        // instructions flag is off. Otherwise it runs only after the service
                        // agreement dialog completes.
                        if (AppPrefs.isAllowPermissions() || !AppPrefs.isPermissionUsageInstructions()) {
                            listener.onOrderAction(order, false);
                        } else {
                            ServiceDialogs.showAllServiceAgreement(activity, new Callback() {
                                @Override
                                public void onComplete() {
                                    listener.onOrderAction(order, false);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            holder.switchOrder.setDisabledClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        if (AppPrefs.isAllowPermissions() || !AppPrefs.isPermissionUsageInstructions()) {
                            listener.onOrderAction(order, true);
                        } else {
                            ServiceDialogs.showAllServiceAgreement(activity, new Callback() {
                                @Override
                                public void onComplete() {
                                    listener.onOrderAction(order, true);
                                }
                            });
                        }
                    }
                }
            }, true);
            holder.switchOrder.setDisabledLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        if (AppPrefs.isAllowPermissions() || !AppPrefs.isPermissionUsageInstructions()) {
                            listener.onOrderAction(order, false);
                        } else {
                            ServiceDialogs.showAllServiceAgreement(activity, new Callback() {
                                @Override
                                public void onComplete() {
                                    listener.onOrderAction(order, false);
                                }
                            });
                        }
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            }, true);
        }

        // While an order is enabling or a pilot is active, the switch overlay view is shown and a
        // tap on it opens the stop plan dialog. Otherwise the overlay is hidden.
        if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
            holder.viewSwitch.setVisibility(View.VISIBLE);
            holder.viewSwitch.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    OrderUiUtil.showStopPlanDialog(context, order, "ORDER_LIST");
                }
            });
        } else {
            holder.viewSwitch.setVisibility(View.GONE);
        }

    }

    /**
     * isOn is false for a tap on an enabled switch and for a long press on a disabled one, and
     * true for a tap on a disabled switch.
     */
    public interface OrderActionListener {
        void onOrderAction(OrderModel order, boolean isOn);
    }

    /**
     * Checked at tap time; when it is null, switch taps do nothing.
     */
    public OrderActionListener listener;

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Active cards use the not-dark text colors and a highlight color for the labels. Inactive
     * cards use the standard primary, secondary and third text colors.
     */
    public final void applyTextColors(ItemOrderCardBinding holder, boolean isActive) {
        int primaryColor = isActive ? activity.getColor(R.color.colorTextPrimaryNotDark)
                : activity.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary);
        int secondaryColor = isActive ? activity.getColor(R.color.colorTextSecondaryNotDark)
                : activity.getColor(R.color.colorTextSecondary);
        int thirdColor = isActive ? activity.getColor(R.color.popularDestinationNumColor)
                : activity.getColor(R.color.colorTextThird);
        holder.tvDataPlan.setTextColor(primaryColor);
        holder.tvDataFlow.setTextColor(primaryColor);
        holder.tvRemainData.setTextColor(primaryColor);
        holder.tvRemainTime.setTextColor(primaryColor);
        holder.tvStatus.setTextColor(secondaryColor);
        holder.tvRemainDataStr.setTextColor(thirdColor);
        holder.tvRemainTimeStr.setTextColor(thirdColor);
    }
}
