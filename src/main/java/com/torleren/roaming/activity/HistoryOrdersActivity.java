/*
 * Lists finished orders taken from RoamingManager's order cache. onCreate builds the views,
 * including a RecyclerView whose adapter starts on the shared orders list, and runs a first load.
 * It then registers a local receiver whose order-update and operator-plan actions trigger the load
 * again. loadOrders keeps only history states, puts refunding orders first and sorts the rest,
 * running this through ThreadManager with an ApplyRunnable. Its onSuccess callback swaps in the
 * result and switches between the list and the empty view. The receiver is unregistered in
 * onDestroy.
 */
package com.torleren.roaming.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HistoryOrderAdapter;
import app.broadcast.LocalBroadcast;
import app.databinding.HistoryOrderBinding;
import app.helpers.ActivityCache;
import app.helpers.ImageLoader;
import app.helpers.Navigator;
import app.listener.OnSingleClickListener;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.comparator.FinishedOrderComparator;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.ApplyRunnable;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrdersActivity extends BaseActivity<HistoryOrderBinding>{

    /**
     * Created in initViews before the receiver is registered, so every reload triggered by a
     * broadcast finds it set.
     */
    public HistoryOrderAdapter adapter;
    /**
     * Starts empty and is handed to the adapter. A successful load replaces the reference with the
     * new result list.
     */
    public List<OrderModel> orders = new ArrayList<>();

    @Override
    public HistoryOrderBinding inflateBinding(LayoutInflater inflater) {
        return HistoryOrderBinding.inflate(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        IntentFilter dFilter = new IntentFilter();
        dFilter.addAction("redtea.orders_update");
        dFilter.addAction("redtea.operator_plan");
        // Registration comes after initViews, so the first load has already started when
        // broadcasts begin to arrive.
        LocalBroadcast.getInstance(this).registerReceiver(orderUpdateReceiver, dFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcast.getInstance(this).unregisterReceiver(orderUpdateReceiver);
    }

    private void initViews() {
        initToolbar(getString(R.string.title_order_history), binding.listView);

        // The empty view explains that there is no plan data and offers a button to buy.
        binding.emptyView.emptyText.setText(R.string.tip_no_data_plan_status);
        binding.emptyView.emptyButton.setText(R.string.go_to_buy);
        ImageLoader.loadResourceImage(R.drawable.no_data_plan, binding.emptyView.emptyImage);

        binding.emptyView.emptyButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the main screen on tab index 0.
                Navigator.openMainTab(HistoryOrdersActivity.this, 0);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setItemAnimator(new DefaultItemAnimator());
        binding.listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing below every order item
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.content_horizontal_padding);
            }
        });

        adapter = new HistoryOrderAdapter(this, orders);
        binding.listView.setAdapter(adapter);

        // Runs the first load once the adapter is attached.
        loadOrders();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HistoryOrdersActivity.class));
    }

    private void setEmptyViewVisible(boolean visible) {
        // The container and its button are shown and hidden together.
        binding.emptyView.emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.emptyView.emptyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void loadOrders() {
        final List<OrderModel> cachedOrders = RoamingManager.getCachedOrders();
        // A null or empty cache shows the empty view without starting any background work.
        if (cachedOrders == null || cachedOrders.isEmpty()) {
            setEmptyViewVisible(true);
            return;
        }

        // cachedOrders is final so the anonymous runnable can read it; onRequest builds the list
        // and hands it to onSuccess, or onFailure runs instead.
        ThreadManager.getInstance().start(new ApplyRunnable<List<OrderModel>>() {
            @Override
            public List<OrderModel> onRequest() {
                // express collects the history orders that are not refunding; refundings collects
                // the refunding ones so they can be placed first.
                List<OrderModel> express = new ArrayList<>();
                List<OrderModel> refundings = new ArrayList<>();
                for (OrderModel orderModel : cachedOrders) {
                    String orderState = orderModel.getOrderState();
                    // Only orders in the used-up, expired, refunded, refunding or obsolete states go
                    // into the history. Every other state is dropped.
                    if (OrderState.USEDUP.getState().equals(orderState)
                            || OrderState.REFUNDING.getState().equals(orderState)
                            || OrderState.EXPIRED.getState().equals(orderState)
                            || OrderState.REFUNDED.getState().equals(orderState)
                            || OrderState.OBSOLETE.getState().equals(orderState)) {
                        if (OrderState.REFUNDING.getState().equals(orderState)) {
                            refundings.add(orderModel);
                        } else {
                            express.add(orderModel);
                        }
                    }
                }

                // Only the non-refunding orders are sorted; refunding orders keep the order they
                // had in the cache.
                OrderUtil.sortOrders(express, new FinishedOrderComparator());
                // Prepends the refunding orders. Example: a cache of USEDUP A, REFUNDING B,
                // EXPIRED C and D in some other state gives refundings [B] and express as A and C
                // in comparator order. The result is B followed by those two, and D is dropped.
                express.addAll(0, refundings);
                return express;
            }

            @Override
            public void onSuccess(List<OrderModel> responses) {
                LogUtil.i("HistoryOrdersActivity",
                        String.format("history order size = [%1d]", responses.size()));

                // Orders can exist while none qualify for the history, so an empty result also
                // shows the empty view.
                if (responses.isEmpty()) {
                    setEmptyViewVisible(true);
                    return;
                }

                // Clears the previous list before the field is pointed at the new result, which is
                // also given to the adapter.
                HistoryOrdersActivity.this.orders.clear();
                HistoryOrdersActivity.this.orders = responses;
                setEmptyViewVisible(false);
                adapter.setOrders(responses);

                // Let the toolbar react to scrolling only when the list overflows the screen
                if (toolbarLayout != null) {
                    // getChildCount counts the rows currently attached. With 12 orders and 8
                    // attached rows the toolbar follows the list's scrolling; with 3 orders and 3
                    // rows it is detached.
                    if (adapter.getItemCount() > binding.listView.getChildCount()) {
                        toolbarLayout.bindScrollable(binding.listView);
                    } else {
                        toolbarLayout.detachScrollable(binding.listView);
                    }
                }
            }

            @Override
            public void onFailure() {
                // On a failed load the empty view is shown.
                setEmptyViewVisible(true);
            }
        });
    }

    public final BroadcastReceiver orderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored before the switch, which needs a non-null string.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            LogUtil.i("HistoryOrdersActivity", String.format("Action - %s", intent.getAction()));
            switch (intent.getAction()) {
                case "redtea.orders_update":
                    loadOrders();
                    break;
                case "redtea.operator_plan":
                    // Reload only for card action 102 while this screen is on top
                    if (intent.getIntExtra("card_action", 0)
                            == 102 && ActivityCache.isTop(HistoryOrdersActivity.this)) {
                        loadOrders();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
