package presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.comparator.ActivatedOrderComparator;
import com.torleren.masterbase.core.util.comparator.PurchasedOrderComparator;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the usable order list from the cached orders: the orders whose plan serves the current
 * location first (section 3), then the others (section 4). Within a section activated orders come
 * before purchased ones, followed by those being refunded.
 */
public class ProgressController {

    public static final int SECTION_HERE = 3;
    public static final int SECTION_ELSEWHERE = 4;

    public final Context context;
    public final OrderListView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable loadTask = this::showOrders;

    public ProgressController(Context context, OrderListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Rebuilds the list after delayMillis; a later call replaces a pending one.
     */
    public void loadOrders(long delayMillis) {
        handler.removeCallbacks(loadTask);
        handler.postDelayed(loadTask, delayMillis);
    }

    /**
     * Shows the cached orders and fetches them from the server; their arrival ("redtea.orders_update")
     * brings the screen back through loadOrders.
     *
     * @param showLoading whether the view is told of the loading state first
     */
    public void refreshOrders(boolean showLoading) {
        if (view.isBindingReleased()) {
            return;
        }
        if (showLoading) {
            view.onStateChanged(OrderListState.LOADING);
        }
        showOrders();
        RoamingManager.fetchOrders(false);
    }

    /**
     * Rebuilds the list from the cached orders.
     */
    public void showOrders() {
        if (view.isBindingReleased()) {
            return;
        }
        List<OrderModel> here = new ArrayList<>();
        List<OrderModel> elsewhere = new ArrayList<>();
        List<OrderModel> orders = RoamingManager.getCachedOrders();
        if (orders != null) {
            for (OrderModel order : orders) {
                if (order == null || order.getDataPlan() == null || !isUsable(order)) {
                    continue;
                }
                (RoamingManager.isPlanInServiceArea(order.getDataPlan()) ? here : elsewhere).add(order);
            }
        }
        List<Object> rows = new ArrayList<>();
        addSection(rows, SECTION_HERE, here);
        addSection(rows, SECTION_ELSEWHERE, elsewhere);
        view.updateOrders(rows);
        view.showEmptyState(rows.isEmpty());
        view.onStateChanged(rows.isEmpty() ? OrderListState.EMPTY : OrderListState.SHOWING);
    }

    public static boolean isUsable(OrderModel order) {
        OrderState state;
        try {
            state = OrderState.of(order.getOrderState());
        } catch (RuntimeException e) {
            // a missing or unknown state is not shown
            return false;
        }
        if (state == OrderState.REFUNDING) {
            return true;
        }
        return (state == OrderState.ACTIVATED || state == OrderState.PURCHASED) && !OrderUtil.isExpireOrder(order);
    }

    public static void addSection(List<Object> rows, int section, List<OrderModel> orders) {
        if (orders.isEmpty()) {
            return;
        }
        List<OrderModel> activated = new ArrayList<>();
        List<OrderModel> purchased = new ArrayList<>();
        List<OrderModel> refunding = new ArrayList<>();
        for (OrderModel order : orders) {
            OrderState state = OrderState.of(order.getOrderState());
            (state == OrderState.ACTIVATED ? activated : state == OrderState.PURCHASED ? purchased : refunding).add(order);
        }
        OrderUtil.sortOrders(activated, new ActivatedOrderComparator());
        OrderUtil.sortOrders(purchased, new PurchasedOrderComparator());
        rows.add(section);
        rows.addAll(activated);
        rows.addAll(purchased);
        rows.addAll(refunding);
    }
}
