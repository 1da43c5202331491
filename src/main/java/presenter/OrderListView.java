package presenter;

import java.util.List;

/**
 * The page that shows the usable orders of {@link ProgressController}.
 */
public interface OrderListView {
    /**
     * @param orders the rows: an Integer section (3: usable here, 4: elsewhere) before its orders
     */
    void updateOrders(List<Object> orders);

    void showEmptyState(boolean visible);

    void onStateChanged(OrderListState state);

    /**
     * True once the page's views are gone and must not be updated.
     */
    boolean isBindingReleased();
}
