/*
 * Shows the user's usable data-plan orders and drives enabling them. A ProgressController loads
 * the orders and hands them back through updateOrders, which refills both the shared items list
 * (read by the item decoration) and the adapter. Tapping an order goes through enableOrder, a
 * permission request and enableOrderNow, which opens an enabling dialog. Enable progress then
 * arrives as local broadcasts, and actionReceiver maps each "card_action" code onto dialog states,
 * toasts and list refreshes. When started with a "jump_uri" extra, the screen first claims an
 * order from that URI with ReceiveOrderTask. The receivers registered in onCreate are
 * unregistered, and any open dialogs dismissed, in onDestroy.
 */
package com.torleren.roaming.activity;

import adapter.OrderListAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.ReceiveOrderResponse;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.EnableProcessInfo;

import app.databinding.UsableOrderBinding;

import app.helpers.ActivityCache;
import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.ImageLoader;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.UserInfoStore;
import app.helpers.ServiceDialogs;
import app.helpers.FendeVexUtil;

import app.listener.OnSingleClickListener;
import app.callback.SimpleCallback;

import presenter.OrderListState;
import presenter.OrderListView;
import presenter.ProgressController;

import app.ui.EnablingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class UsableOrdersActivity extends BaseActivity<UsableOrderBinding> implements OrderListView {
  private static final String TAG = "UsableOrdersActivity";

  public OrderListAdapter orderAdapter;
  /**
   * Mirrors the list last given to the adapter so the item decoration can look up each position's
   * type by index.
   */
  public List<Object> items = new ArrayList<>();
  public ProgressController statusView;
  /**
   * Set to true when onCreate starts receiving the order at once, so that a later register_succ
   * broadcast does not start a second receive.
   */
  public boolean registering;
  public EnablingDialog enableDialog;
  /**
   * Separate from enableDialog because the pilot flow and the enable flow can both be open, and
   * some broadcast codes update both.
   */
  public EnablingDialog pilotDialog;
  public RequestServerTask<ReceiveOrderResponse> receiveTask;
  /**
   * Overwritten by the adapter's isMainAction flag on every tap, then passed to the enable-confirm
   * flow when the plan is outside the service area.
   */
  public boolean autoEnable = false;

  @Override
  public UsableOrderBinding inflateBinding(LayoutInflater layoutInflater) {
    return UsableOrderBinding.inflate(layoutInflater);
  }

  @Override
  public void showEmptyState(boolean visible) {
    // The empty illustration and the buy button are always shown and hidden together.
    binding.viewEmptyOrder.setVisibility(visible ? View.VISIBLE : View.GONE);
    binding.tvAction.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void initViews() {
    binding.tvStatusDesc.setText(R.string.tip_no_data_plan_status);
    binding.tvAction.setText(R.string.go_to_buy);
    ImageLoader.loadResourceImage(R.drawable.no_data_plan, binding.ivEmpty);
    binding.tvAction.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        Navigator.openMainTab(UsableOrdersActivity.this, 0);
      }
    });

    statusView = new ProgressController(this, this);

    LinearLayoutManager llm = new LinearLayoutManager(this);
    binding.recyclerView.setLayoutManager(llm);
    binding.recyclerView.setItemAnimator(new DefaultItemAnimator());

    binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION comes back for views being removed or not yet bound, and returning early
        // keeps items.get from being called with -1.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) return;
        // Indexes items, not the adapter, so items must stay in step with the adapter contents;
        // updateOrders keeps them in step by filling both from the same list.
        Object item = items.get(pos);
        // Integer entries act as section headers and get space above and below, OrderModel rows
        // get space only below, and any other type keeps zero offsets.
        if (item instanceof Integer) {
          outRect.top = getResources().getDimensionPixelOffset(R.dimen.title_tip);
          outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.common_tab_layout_height);
        } else if (item instanceof OrderModel) {
          outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.text_tip);
        }
      }
    });

    orderAdapter = new OrderListAdapter(this);
    binding.recyclerView.setAdapter(orderAdapter);
    orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
      @Override
      public void onOrderAction(OrderModel order, boolean isMainAction) {
        // Stored before enableOrder runs, so that enableOrderNow's out-of-area confirm sees the
        // flag from this tap.
        autoEnable = isMainAction;
        enableOrder(order);
      }
    });

    setActionOneButton(R.drawable.ic_history, getString(R.string.title_order_history), new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // With no valid user info, and outside test mode, the history button asks the user to log
        // in instead of opening history.
        if (!LoginUtil.hasValidUserInfo() && !RoamingManager.isTestMode()) {
          Navigator.requestHonorLogin(UsableOrdersActivity.this);
        } else {
          Navigator.openHistoryOrders(UsableOrdersActivity.this);
        }
      }
    });

    setActionTwoButton(R.drawable.ic_customer_service_toolbar,
        getString(R.string.help_custom_service), new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          Navigator.openHelpCenterWithDivider(UsableOrdersActivity.this, false);
        }
      });

    // Called last, because reloadOrdersWithScroll dereferences statusView, which is created above.
    reloadOrders();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.all_orders);
    initViews();

    // Starts with orders_update. The register actions are added below only when a jump URI must
    // wait for registration.
    IntentFilter filter = new IntentFilter("redtea.orders_update");
    String jumpUri = null;
    // Any exception while reading the extra leaves jumpUri null, which takes the plain refresh
    // path.
    try {
      jumpUri = getIntent().getStringExtra("jump_uri");
    } catch (Exception e) {
      // ignored
    }
    // With no jump URI the screen just refreshes. With one, the order is received at once if
    // hasRegistered2 is true, or after register_succ otherwise.
    if (TextUtils.isEmpty(jumpUri)) {
      if (statusView != null) statusView.refreshOrders(false);
    } else {
      if (RoamingManager.hasRegistered2()) {
        // The flag is set before the receive starts so that register_succ, if it arrives later, is
        // ignored.
        registering = true;
        receiveOrderFromUri();
      } else {
        // register_fail is registered here but falls to the default branch of actionReceiver,
        // which does nothing.
        filter.addAction("redtea.register_succ");
        filter.addAction("redtea.register_fail");
      }
    }
    filter.addAction("redtea.mcc_changed");
    filter.addAction("redtea.operator_plan");
    filter.addAction("redtea.time.scan");
    filter.addAction("redtea.network_online");
    LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    // The RECEIVER_EXPORTED constant exists only from API 33, so older versions use the
    // two-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED), Context.RECEIVER_EXPORTED);
    } else {
      registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
    }

    // The network check runs only once the stored preference says permissions are allowed.
    if (AppPrefs.isAllowPermissions()) {
      checkNetwork();
    }
  }

  /**
   * On success the dialog is first switched to the network-success state, and its dismissal is
   * delayed 1000 ms so that state stays visible. On failure it is dismissed with no delay.
   */
  public final void dismissEnableDialog(boolean success) {
    if (enableDialog == null) return;
    if (!ValidationUtil.isContextValid(this)) return;

    if (enableDialog != null) {
      if (success) {
        enableDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
      }
      ThreadManager.getInstance().mainThread(new Runnable() {
        @Override
        public void run() {
          // Rechecked when the runnable runs, because during the delay the field may be cleared,
          // the activity may be finishing or the dialog may already be closed.
          if (UsableOrdersActivity.this.enableDialog == null) return;
          if (!ValidationUtil.isContextValid(UsableOrdersActivity.this)) return;
          if (!UsableOrdersActivity.this.enableDialog.isShowing()) return;
          UsableOrdersActivity.this.enableDialog.dismiss();
        }
      }, success ? 1000 : 0);
    }

  }

  /**
   * Same timing as dismissEnableDialog, applied to the pilot dialog: 1000 ms after a success
   * state, or at once on failure.
   */
  public final void dismissPilotDialog(boolean success) {
    if (pilotDialog == null) return;
    if (!ValidationUtil.isContextValid(this)) return;
    if (pilotDialog != null) {
      if (success) {
        pilotDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
      }
      ThreadManager.getInstance().mainThread(new Runnable() {
        @Override
        public void run() {
          if (UsableOrdersActivity.this.pilotDialog == null) return;
          if (!ValidationUtil.isContextValid(UsableOrdersActivity.this)) return;
          if (!UsableOrdersActivity.this.pilotDialog.isShowing()) return;
          UsableOrdersActivity.this.pilotDialog.dismiss();
        }
      }, success ? 1000 : 0);
    }
  }

  public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any change to the system clock triggers a quiet order refresh.
      statusView.refreshOrders(false);
    }
  };

  public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtil.i(TAG, String.format("Action - %s", intent.getAction()));
      String action = intent.getAction();
      // A broadcast with no action fails here with a NullPointerException before reaching the
      // string switch.
      Objects.requireNonNull(action);
      switch (action) {
        case "redtea.orders_update":
        case "redtea.mcc_changed":
          reloadOrders();
          break;

        case "redtea.register_succ":
          // Receives the order only if onCreate did not already start it, which prevents two
          // receive requests.
          if (!registering) {
            receiveOrderFromUri();
          }
          break;

        case "redtea.operator_plan": {
          // Defaults to -1 when the extra is missing, which lands in the default branch and only
          // redraws the rows.
          int cardAction = intent.getIntExtra("card_action", -1);
          String body = intent.getStringExtra("description");
          LogUtil.i(TAG, String.format(Locale.ENGLISH, "cardAction - %d: %s",
              cardAction, body));
          // Dispatch on the card action code carried by the broadcast
          switch (cardAction) {
            // Creates and shows a new pilot dialog in the service-start state, replacing any
            // dialog reference held before.
            case 95: {
              pilotDialog = EnablingDialog.createAndShow(UsableOrdersActivity.this, getString(R.string.msg_progress_enable_pilot), true);
              EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
              pilotDialog.updateProcessInfo(info);
            }
            break;

            case 96: {
              // Codes that only update a dialog's state are no-ops when that dialog was never
              // opened.
              if (pilotDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_PILOT_ENABLE);
                pilotDialog.updateProcessInfo(info);
              }
            }
            break;

            // Both codes close the pilot dialog at once. The failure dialog appears only when this
            // screen is on top.
            case 106:
            case 114: {
              dismissPilotDialog(false);
              if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                showEnableFailDialog();
              }
            }
            break;

            // Shows a toast when on top, then closes the pilot dialog with no success delay.
            case 118: {
              if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                FormatUtil.showToast(R.string.pilot_success_has_useful_order, Toast.LENGTH_LONG);
              }
              dismissPilotDialog(false);
            }
            break;

            case 121: {
              dismissPilotDialog(false);
              if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                // The dialog text comes straight from the broadcast's description extra.
                showNoRemainTimesDialog(body);
              }
            }
            break;

            case 105: {
              if (pilotDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH);
                pilotDialog.updateProcessInfo(info);
              }
            }
            break;

            // Both dialogs show success and close after the 1000 ms delay, while the list reloads
            // straight away.
            case 113: {
              dismissEnableDialog(true);
              dismissPilotDialog(true);
              reloadOrders();
            }
            break;

            case 97: {
              // Reloads with a scroll to the top, then moves whichever dialogs are open to the
              // network-search state.
              reloadOrdersWithScroll(true);
              if (enableDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH);
                enableDialog.updateProcessInfo(info);
              }
              if (pilotDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH);
                pilotDialog.updateProcessInfo(info);
              }
            }
            break;

            case 98: {
              if (enableDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER);
                enableDialog.updateProcessInfo(info);
              }
              if (pilotDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER);
                pilotDialog.updateProcessInfo(info);
              }
            }
            break;

            case 99: {
              if (enableDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT);
                enableDialog.updateProcessInfo(info);
              }
              if (pilotDialog != null) {
                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT);
                pilotDialog.updateProcessInfo(info);
              }
            }
            break;

            // Marks the enable dialog successful and only redraws the rows; a full reload is not
            // requested here.
            case 100: {
              dismissEnableDialog(true);
              notifyOrdersChanged();
              if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                FormatUtil.showToast(R.string.tip_enable_success);
              }
            }
            break;

            // The description selects the failure kind. The checks are independent, but the
            // strings differ, so at most one matches. An unknown description leaves the enable
            // dialog open.
            case 101: {
              if (TextUtils.equals(body, "enable_failed_no_imsi")) {
                dismissEnableDialog(false);
              }
              if (TextUtils.equals(body, "enable_failed_cmd")) {
                dismissEnableDialog(false);
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  String orderInfo = intent.getStringExtra("orderInfo");
                  // orderInfo is JSON for the order; if parsing gives null,
                  // showEnableFailureDialog falls back to a generic toast.
                  OrderModel model = GsonUtil.fromJson(orderInfo, OrderModel.class);
                  showEnableFailureDialog(model);
                }
              }
              if (TextUtils.equals(body, "enable_failed_in_calling")) {
                dismissEnableDialog(false);
                notifyOrdersChanged();
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  ServiceDialogs.showTipDialog(UsableOrdersActivity.this, R.string.tip_calling, R.string.tip_calling_content);
                }
              }
              if (TextUtils.equals(body, "enable_failed_in_airplane")) {
                dismissEnableDialog(false);
                notifyOrdersChanged();
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  ServiceDialogs.showTipDialog(UsableOrdersActivity.this, R.string.tip_start_on_airmode, R.string.tip_start_on_airmode_content);
                }
              }
              if (TextUtils.equals(body, "desc_enable_failed_in_order_has_been_activated")) {
                dismissEnableDialog(false);
                notifyOrdersChanged();
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  FormatUtil.showToast2(getString(R.string.error_order_has_been_acticated_in_oteher_device));
                  // A missing orderId extra yields -1, and the suspend call is skipped.
                  int orderId = intent.getIntExtra("orderId", -1);
                  if (orderId != -1) {
                    FendeVexUtil.suspendOrder(RoamingManager.getOrderController().getOrderById(orderId), "ORDER_ACTIVATED_IN_OTHER_DEVICE");
                  }
                }
              }
              if (TextUtils.equals(body, "desc_enable_failed_in_real_name_verification_failed")) {
                dismissEnableDialog(false);
                notifyOrdersChanged();
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  ServiceDialogs.showRealNameFailed(UsableOrdersActivity.this);
                  // As above, the order is disabled only when the broadcast names an order id.
                  int orderId = intent.getIntExtra("orderId", -1);
                  if (orderId != -1) {
                    FendeVexUtil.disableOrder2(RoamingManager.getOrderController().getOrderById(orderId),
                        "REAL_NAME_VERIFICATION_FAILED", false);
                  }
                }
              }
            }
            break;

            case 102:
              notifyOrdersChanged();
              dismissEnableDialog(false);
              // For USE_UP or EXPIRE the list reloads. Any other description shows a closing
              // progress dialog, which a later 103 or 109 broadcast dismisses.
              if (TextUtils.equals("USE_UP", body)
                  || TextUtils.equals("EXPIRE", body)) {
                reloadOrders();
              } else {
                showLoading2(R.string.tip_closing);
              }
              break;

            case 103:
            case 109: {
              notifyOrdersChanged();
              // "enable_failed" shows the failure dialog and "hot_enabled" only redraws the rows.
              // Any other description closes the loading dialog and, when this screen is on top,
              // shows a toast. For example, "EXPIRE" gives the used-up toast, while
              // "enable_failed_in_calling" gives no toast at all.
              if (TextUtils.equals(body, "enable_failed")) {
                dismissEnableDialog(false);
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  String orderInfo = intent.getStringExtra("orderInfo");
                  OrderModel model = GsonUtil.fromJson(orderInfo, OrderModel.class);
                  showEnableFailureDialog(model);
                }
              } else if (!TextUtils.equals(body, "hot_enabled")) {
                dismissLoadingDialog();
                if (ActivityCache.isTop(UsableOrdersActivity.this)) {
                  if (TextUtils.equals("USE_UP", body)
                      || TextUtils.equals("EXPIRE", body)) {
                    FormatUtil.showToast(R.string.order_used_up, Toast.LENGTH_LONG);
                  } else if (!TextUtils.equals(body, "enable_failed_in_calling")
                      && !TextUtils.equals(body, "enable_failed_in_airplane")) {
                    FormatUtil.showToast(R.string.tip_disable_success);
                  }
                }
              }
            }
            break;

            default:
              notifyOrdersChanged();
              break;
          }
        }
        break;

        case "redtea.time.scan": {
          // Does a full reload only while visible on top; in the background it just rebinds the
          // existing rows.
          if (ActivityCache.isTop(UsableOrdersActivity.this)) {
            reloadOrders();
          } else {
            notifyOrdersChanged();
          }
        }
        break;

        case "redtea.network_online":
          // Coming back online closes any purchase dialog still showing.
          dismissPurchaseDialog();
          break;

        default:
          break;
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Each receiver is unregistered through the same manager it was registered with in onCreate.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    unregisterReceiver(timeReceiver);
    // Closes dialogs still showing so that none outlives the activity window.
    if (enableDialog != null && enableDialog.isShowing()) enableDialog.dismiss();
    if (pilotDialog != null && pilotDialog.isShowing()) pilotDialog.dismiss();
  }

  @Override
  public boolean isBindingReleased() {
    // Reports the binding as released once either view is gone.
    return binding.viewEmptyOrder == null || binding.recyclerView == null;
  }

  /**
   * As an inner class it holds the activity, which it uses for statusView and the loading dialog.
   * requestServer passes the jump URI to the order controller, and both outcomes refresh the list.
   */
  @SuppressLint("StaticFieldLeak")
  public class ReceiveOrderTask extends RequestServerTask<ReceiveOrderResponse> {
    public String jumpUri;
    public Context context;

    public ReceiveOrderTask(Context context, String jumpUri) {
      super(ReceiveOrderResponse.class);
      this.jumpUri = jumpUri;
      this.context = context;
    }

    @Override
    public ReceiveOrderResponse requestServer() {
      return RoamingManager.getOrderController().receiveOrder(jumpUri);
    }

    @Override
    public void onSuccess(ReceiveOrderResponse receiveOrderResponse) {
      // When statusView is absent, the loading dialog is closed only if no order is still
      // enabling.
      if (statusView != null) statusView.refreshOrders(false);
      else if (!RoamingManager.getOrderController().hasEnablingOrder()) {
        dismissLoadingDialog();
      }
    }

    @Override
    public boolean onFailure(ReceiveOrderResponse failed) {
      if (statusView != null) statusView.refreshOrders(false);
      // A server response gives a toast with its error message and returns false; with no
      // response, a default message is shown and true is returned.
      if (failed != null) {
        Toast.makeText(context, failed.errorMsg, Toast.LENGTH_SHORT).show();
        return false;
      } else {
        FormatUtil.showToast2(R.string.default_request_server_fail);
      }
      return true;
    }
  }

  /**
   * Reads jump_uri from the intent again rather than taking a parameter, so the register_succ path
   * sees the same value as onCreate.
   */
  public final void receiveOrderFromUri() {
    String jumpUri = null;
    try {
      jumpUri = getIntent().getStringExtra("jump_uri");
    } catch (Exception ignore) {}
    LogUtil.i(TAG, ">>>>>> receiveOrder: " + jumpUri);
    if (TextUtils.isEmpty(jumpUri)) {
      if (statusView != null) {
        statusView.refreshOrders(false);
        return;
      }
    }
    Uri uri = Uri.parse(jumpUri);
    String moduleId = uri.getQueryParameter("business_t");
    // Only a URI whose business_t query parameter equals this exact id starts a receive; any other
    // URI just refreshes the list.
    if (!TextUtils.equals("18101", moduleId)) {
      statusView.refreshOrders(false);
      return;
    }
    // The loading dialog opened here is closed by the refresh or by onSuccess.
    showLoading3();
    receiveTask = new ReceiveOrderTask(this, jumpUri);
    receiveTask.start();
  }

  @Override
  public void onStateChanged(OrderListState state) {
  }

  public void notifyOrdersChanged() {
    // Rebinds every row from the adapter's current data without fetching anything.
    orderAdapter.notifyDataSetChanged();
  }

  public final void showEnableFailureDialog(OrderModel order) {
    if (order == null) {
      FormatUtil.showToast(R.string.enable_fail_content);
      return;
    }

    // The dialog's button retries the same order through enableOrderNow.
    ServiceDialogs.showEnableFailDialog(this, order.getOrderNo(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        enableOrderNow(order);
      }
    });
  }

  public final void enableOrderNow(OrderModel order) {
    // The real-name gate runs first: if the order's plan needs real-name verification and the user
    // has none, only the verification dialog is shown.
    if (!UserInfoStore.isHongKongRealNameVerified() && UserInfoStore.isRealNameActive(order.getDataPlan())) {
      ServiceDialogs.showHongKongRealName(UsableOrdersActivity.this);
      return;
    }
    OrderUiUtil.checkRoamingThen(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Tags the usage report with "ORDER_LIST" as the activation source before either enable
        // path runs.
        VSimUseReportManager.getInstance(UsableOrdersActivity.this).getVSimEnableStatus().setActivateType("ORDER_LIST");
        // Plans outside the service area go through a confirm step. Both paths end by opening an
        // enabling dialog in the service-start state, stored in enableDialog so later broadcasts
        // can update and dismiss it.
        if (!RoamingManager.isPlanInServiceArea(order.getDataPlan())) {
          LogUtil.i(TAG, "this order is not in serviceArea");
          OrderUiUtil.showEnableConfirm(UsableOrdersActivity.this, order, new SimpleCallback() {
            @Override
            public void onComplete() {
              enableDialog = EnablingDialog.showEnabling(UsableOrdersActivity.this, getString(R.string.tip_enableing));
              EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
              enableDialog.updateProcessInfo(info);
            }
          }, autoEnable);
          return;
        }

        OrderUiUtil.enableOrder2(UsableOrdersActivity.this, order, new SimpleCallback() {
          @Override
          public void onComplete() {
            enableDialog = EnablingDialog.showEnabling(UsableOrdersActivity.this, getString(R.string.tip_enableing));
            EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
            enableDialog.updateProcessInfo(info);
          }
        });
      }
    }
    );
  }

  public final void enableOrder(OrderModel order) {

    // Only one order may be enabling at a time; a second tap just shows a wait toast.
    if (RoamingManager.getOrderController().hasEnablingOrder()) {
      FormatUtil.showToast(R.string.wait_for_enable_success);
      return;
    }

    // An order that is neither enabled nor enabling asks for phone-state, location and
    // notification permissions and continues only if they are granted. An enabled order instead
    // gets the stop-plan dialog.
    if (!RoamingManager.getOrderController().isEnabled(order.getOrderId())
        && !RoamingManager.getOrderController().isEnabling(order.getOrderId())) {
      requestPermissionsWithCallback(new String[] {
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.POST_NOTIFICATIONS,
      }, granted -> {
        if (granted) {
          enableOrderNow(order);
        }
      });
    } else {
      OrderUiUtil.showStopPlanDialog(this, order, "ORDER_LIST");
    }
  }

  public void reloadOrders() {
    reloadOrdersWithScroll(false);
  }

  public void reloadOrdersWithScroll(boolean needScrollToTop) {
    // The loaded orders come back asynchronously through updateOrders; the scroll below runs at
    // once, on the current rows.
    statusView.loadOrders(1000);
    if (needScrollToTop) {
      binding.recyclerView.scrollToPosition(0);
    }
  }

  @Override
  public void updateOrders(List<Object> orders) {
    if (orderAdapter == null) return;
    // items is refilled from the same list passed to the adapter, keeping the item decoration's
    // indexes aligned.
    items.clear();
    items.addAll(orders);
    orderAdapter.setItems(orders);
    // Only hides the empty view; showing it again is left to showEmptyState.
    if (!orders.isEmpty() && binding.viewEmptyOrder.getVisibility() == View.VISIBLE) {
      binding.viewEmptyOrder.setVisibility(View.GONE);
    }
    if (toolbarLayout != null) {
      // The toolbar follows scrolling only when there are more items than child views on screen.
      // For example, 12 orders with 8 visible rows binds it, while 3 orders with 3 rows detaches
      // it.
      if (orderAdapter.getItemCount() > binding.recyclerView.getChildCount()) {
        toolbarLayout.bindScrollable(binding.recyclerView);
      } else {
        toolbarLayout.detachScrollable(binding.recyclerView);
      }
    }
  }

  public static void launch(Context context, String jumpUri) {
    Intent intent = new Intent(context, UsableOrdersActivity.class);
    intent.putExtra("jump_uri", jumpUri);
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
