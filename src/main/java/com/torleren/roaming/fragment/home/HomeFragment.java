/*
 * Runs the home screen: the hot and multi-regional location grids, the advertisement banner, the
 * recommended-plan strip and the current-order card, all filled from cached data. onInitialize
 * registers statusReceiver for local broadcasts and then calls setupViews, which builds the grids
 * before loadHomeOrder, loadBanner and loadData fill them. Each broadcast re-reads one cache
 * (locations, banner or order) or, for card actions, moves the enabling dialog in loadingDialog
 * through its stages and closes it. Tapping the order switch goes through activateOrder, which
 * either asks for permissions and then runs enableOrder, or opens the stop dialog. onDestroy
 * unregisters the receiver, stops the banner loop and closes the dialog.
 */
package com.torleren.roaming.fragment.home;

import adapter.BannerLocationAdapter;
import adapter.RecommendPlanAdapter;
import adapter.SquareLocationAdapter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.banner.BannerAdapter;
import app.banner.LoopBannerAdapter;

import base.BaseFragment;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.LocationController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.core.util.comparator.PriceComparator;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.ApplyRunnable;
import com.torleren.masterbase.remote.model.AdvertisementModel;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.MainActivity;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.EnableProcessInfo;
import com.torleren.roaming.model.LocationType;
import com.torleren.roaming.view.LooperLayoutManager;
import com.torleren.roaming.view.MainHorizontalScrollMoreItem;
import com.torleren.roaming.view.MainLocationItem;
import com.torleren.roaming.view.ToolbarDividerLayout;

import app.databinding.HomeFragmentBinding;

import app.helpers.ActivityCache;
import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.HonorPushUtil;
import app.helpers.UserInfoStore;
import app.helpers.SearchHistoryStore;
import app.helpers.ServiceDialogs;
import app.helpers.FendeVexUtil;
import app.helpers.UiUtil;

import listener.Callback;
import listener.ItemClickListener;
import app.listener.OnSingleClickListener;
import app.callback.SimpleCallback;

import app.ui.CustomAlertDialog;
import app.ui.EnablingDialog;
import app.ui.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Home tab fragment bound to HomeFragmentBinding; the base class supplies context, binding and the
 * toolbar, and it calls createBinding and then onInitialize.
 */
public class HomeFragment extends BaseFragment<HomeFragmentBinding> {

    private static final String TAG = "HomeFragment";
    /**
     * Looked up lazily in loadLocationsFromCache. Within this class showRecommendedPlans runs only
     * from there, after the field is set, so its use of the field there finds it non-null.
     */
    public LocationController locationController;
    /**
     * Progress dialog for an order being enabled. enableOrder's callbacks create it, card actions
     * 97 to 99 advance its stage, and dismissEnablingDialog or onDestroy close it. It is null
     * until the first enable attempt.
     */
    public EnablingDialog loadingDialog;
    /**
     * Enable-failure dialog. showOrderEnableDialog closes a showing one before creating the next,
     * so repeated failures do not stack dialogs.
     */
    public CustomAlertDialog enableDialog;
    /**
     * Set once in onInitialize. bindOrderCard reads it to put the order-card arrow on the left
     * (RTL) or the right.
     */
    public boolean isRtl = false;
    /**
     * These same list objects are passed to the adapters in setupHotList and setupMultiList.
     * updateLocationLists clears and refills them in place rather than replacing them, then
     * refreshes the grid items.
     */
    public final List<LocationModel> hotLocations = new ArrayList<>(),
            multiLocations = new ArrayList<>();
    /**
     * Null until the first showRecommendPlans call. It is rebuilt only when the recommended
     * location's multiregional description changes; otherwise its data is replaced.
     */
    public RecommendPlanAdapter recommendAdapter;
    /**
     * Latest location given to showRecommendPlans. The arrow listener reads this field when
     * clicked, so after a data-only update the arrow still opens the current location.
     */
    private LocationModel recommendedLocation;
    /**
     * Created in setupHotList and setupMultiList. refreshLocationLists updates their column and
     * item counts after the lists change.
     */
    public GridSpacingDecoration hotGridDecoration, multiGridDecoration;
    /**
     * Set by the order-switch listeners just before activateOrder runs, and later passed to
     * OrderUiUtil.showEnableConfirm in enableOrder. Only the click listener on a disabled switch
     * sets it to true.
     */
    public boolean fromUserAction = false;

    /**
     * Handles the actions listed in onInitialize. Branches that return refresh only their own part
     * of the screen. The card-action and time-scan branches break out of the outer switch instead,
     * so they also reach the location and order refresh at the end of onReceive.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "intent.getAction(): " + intent.getAction());
            switch (intent.getAction()) {
                // A location cache update rebuilds only the grids and the recommended plans.
                case "redtea.locations_update":
                    loadLocationsFromCache();
                    return;
                case "The_current_model_does_not_support":
                    // true selects the missing-UDID panel; showDeviceStatus does nothing once the
                    // device is registered.
                    showDeviceStatus(true);
                    return;
                case "redtea.register_succ":
                    // After registration succeeds, four fresh fetches are requested and a push
                    // token is fetched for this context.
                    RoamingManager.fetchAdvertisements(false);
                    RoamingManager.fetchOrders(false);
                    RoamingManager.fetchLocations(false);
                    RoamingManager.fetchPaymentMethods(false);

                    HonorPushUtil.fetchPushToken(HomeFragment.this.context);
                    return;
                case "redtea.operator_plan":
                    // -1 is the default when the extra is missing; it matches no case below and
                    // falls to default.
                    int cardAction = intent.getIntExtra("card_action", -1);
                    String description = intent.getStringExtra("description");
                    LogUtil.i(TAG,
                            String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, description));
                    switch (cardAction) {
                        // The order card is reloaded and the progress hidden whatever the activity
                        // state. The toasts and dialogs that follow appear only when ActivityCache
                        // reports this screen's activity on top.
                        case 109:
                            loadHomeOrder();
                            hideProgress();
                            if (ActivityCache.isTop(HomeFragment.this.context)) {
                                if ("enable_failed".equals(description)) {
                                    dismissEnablingDialog(false);
                                    String orderInfo = intent.getStringExtra("orderInfo");
                                    OrderModel enableFailOrder = GsonUtil.fromJson(orderInfo, OrderModel.class);
                                    // A null parse result is skipped here rather than shown as a
                                    // generic failure. Type 99 is the plan type bindOrderCard
                                    // treats as free, and it gets no retry dialog.
                                    if (enableFailOrder != null && enableFailOrder.getDataPlan().getType() != 99) {
                                        showOrderEnableDialog(enableFailOrder);
                                    }
                                } else if ("hot_enabled".equals(description)) {
                                    // nothing to show
                                } else if ("USE_UP".equals(description) || "EXPIRE".equals(description)) {
                                    // Used-up and expired orders share one long toast. Other
                                    // descriptions not matched above fall to the disable-success
                                    // toast below.
                                    FormatUtil.showToast(R.string.order_used_up, Toast.LENGTH_LONG);
                                } else if ("enable_failed_in_calling".equals(description)
                                        || "enable_failed_in_airplane".equals(description)) {
                                    // 不处理 已经通知到位
                                } else {
                                    FormatUtil.showToast(R.string.tip_disable_success);
                                }
                            }
                            break;
                        case 113:
                            // 113 dismisses with the success stage after a one-second delay; 114
                            // dismisses at once without it.
                            dismissEnablingDialog(true);
                            break;
                        case 114:
                            dismissEnablingDialog(false);
                            break;
                        case 100:
                            // The order reload comes before the dismiss, so the card reflects the
                            // new state while the success stage is still visible.
                            loadHomeOrder();
                            dismissEnablingDialog(true);
                            if (ActivityCache.isTop(HomeFragment.this.context)) {
                                FormatUtil.showToast(R.string.tip_enable_success);
                            }
                            break;
                        case 102:
                            dismissEnablingDialog(false);
                            // Unless the order ran out or expired, the switch spins with the true
                            // flag, which bindOrderCard also uses for disabling, and the closing
                            // text is shown.
                            if (!"USE_UP".equals(description) && !"EXPIRE".equals(description)) {
                                binding.includeOrderCard.switchOrder.startLoading(true);
                                showProgressText(R.string.tip_closing);
                            }
                            break;
                        case 97:
                            // 97, 98 and 99 move an open enabling dialog through network search,
                            // registration and connection. With no dialog open they do nothing,
                            // and the outer break still triggers the final refresh.
                            if (loadingDialog != null) {
                                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH);
                                loadingDialog.updateProcessInfo(info);
                            }
                            break;
                        case 98:
                            if (loadingDialog != null) {
                                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER);
                                loadingDialog.updateProcessInfo(info);
                            }
                            break;
                        case 99:
                            if (loadingDialog != null) {
                                EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT);
                                loadingDialog.updateProcessInfo(info);
                            }
                            break;
                        case 101:
                            // Each description is tested in turn. The no-IMSI and command-failure
                            // branches do not break, so later tests run too, but they cannot match
                            // the same string. Every path ends at the break after the real-name
                            // branch.
                            if (TextUtils.equals(description, "enable_failed_no_imsi")) {
                                dismissEnablingDialog(false);
                            }
                            if (TextUtils.equals(description, "enable_failed_cmd")) {
                                dismissEnablingDialog(false);

                                if (ActivityCache.isTop(HomeFragment.this.context)) {
                                    String orderInfo = intent.getStringExtra("orderInfo");
                                    OrderModel enableFailOrder = GsonUtil.fromJson(orderInfo, OrderModel.class);
                                    // enableFailOrder may be null if orderInfo is missing or fails
                                    // to parse; showOrderEnableDialog then shows the generic
                                    // enable-failure toast.
                                    showOrderEnableDialog(enableFailOrder);
                                }
                            }
                            if (TextUtils.equals(description, "enable_failed_in_calling")) {
                                dismissEnablingDialog(false);
                                loadHomeOrder();

                                if (ActivityCache.isTop(HomeFragment.this.context)) {
                                    ServiceDialogs.showTipDialog(HomeFragment.this.context,
                                            R.string.tip_calling,
                                            R.string.tip_calling_content);
                                }
                                break;
                            }
                            if (TextUtils.equals(description, "enable_failed_in_airplane")) {
                                dismissEnablingDialog(false);
                                loadHomeOrder();

                                if (ActivityCache.isTop(HomeFragment.this.context)) {
                                    ServiceDialogs.showTipDialog(HomeFragment.this.context,
                                            R.string.tip_start_on_airmode,
                                            R.string.tip_start_on_airmode_content);
                                }

                                break;
                            }
                            if (TextUtils.equals(description,
                                    "desc_enable_failed_in_order_has_been_activated")) {
                                dismissEnablingDialog(false);
                                loadHomeOrder();

                                if (ActivityCache.isTop(HomeFragment.this.context)) {
                                    FormatUtil.showToast(getString(R.string.error_order_has_been_acticated_in_oteher_device));
                                    // -1 means the intent carried no order id, and the suspend
                                    // step is skipped.
                                    int orderId = intent.getIntExtra("orderId", -1);
                                    if (orderId != -1) {
                                        OrderController orderController = RoamingManager.getOrderController();
                                        OrderModel order = orderController.getOrderById(orderId);
                                        // The order is looked up by id, then suspended with the
                                        // reason string used for an order active on another
                                        // device.
                                        FendeVexUtil.suspendOrder(order, "ORDER_ACTIVATED_IN_OTHER_DEVICE");
                                    }
                                }
                                break;
                            }

                            if (TextUtils.equals(description,
                                    "desc_enable_failed_in_real_name_verification_failed")) {
                                dismissEnablingDialog(false);
                                loadHomeOrder();

                                if (ActivityCache.isTop(HomeFragment.this.context)) {
                                    ServiceDialogs.showRealNameFailed(HomeFragment.this.context);
                                    int orderId = intent.getIntExtra("orderId", -1);
                                    if (orderId != -1) {
                                        OrderController orderController = RoamingManager.getOrderController();
                                        OrderModel order = orderController.getOrderById(orderId);
                                        // The order is disabled with the real-name failure reason
                                        // and a false flag, after the failure dialog is shown.
                                        FendeVexUtil.disableOrder2(order, "REAL_NAME_VERIFICATION_FAILED", false);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // Breaking rather than returning sends every card action through the location
                    // and order refresh after the outer switch.
                    break;
                case "redtea.time.scan":
                    // Time scans do no work of their own and only trigger the shared refresh after
                    // the switch.
                    break;
                case "redtea.banner_update":
                    loadBanner();
                    return;
                case "redtea.mcc_changed":
                    // An mcc change can alter both the recommended location and whether the order
                    // is in its service area, so both are reloaded.
                    loadLocationsFromCache();
                    loadHomeOrder();
                    return;
                case "redtea.orders_update":
                case "redtea.update.userinfo.logout":
                    // Order list updates and logout both just rebind the order card from
                    // OrderUtil.
                    loadHomeOrder();
                    return;
                case "redtea.update.userinfo":
                    // A user-info update only requests fresh orders; it does not redraw the card
                    // here.
                    RoamingManager.fetchOrders(false);
                    return;
                default:
                    return;
            }
            // card actions and time scans refresh locations and the order card
            loadLocationsFromCache();
            loadHomeOrder();
        }
    };

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so it is shared by every HomeFragment instance. setupMultiList sets it to 4 on large
     * screens or 2 otherwise, and refreshLocationLists passes it to the multi decoration.
     */
    public static int spanCount = 2;

    /**
     * Closes the enabling dialog, first showing the success stage on success. Success waits 1000
     * ms before dismissing so that stage stays on screen for a second; failure posts with 0 ms.
     */
    private void dismissEnablingDialog(boolean isSuccess) {
        if (loadingDialog == null) {
            return;
        }

        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        if (loadingDialog != null) {
            if (isSuccess) {
                loadingDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
            }
            // The delayed task repeats the null, context and showing checks, because the dialog
            // may be replaced or dismissed, or the screen destroyed, during the delay.
            ThreadManager.getInstance().mainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        return;
                    }

                    if (!ValidationUtil.isContextValid(context)) {
                        return;
                    }

                    if (!loadingDialog.isShowing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                }
            }, isSuccess ? 1000L : 0L);
        }
    }

    /**
     * Shows the enable-failure dialog for one order; its button retries enableOrder with that same
     * order. A null order shows only the generic failure toast.
     */
    private void showOrderEnableDialog(OrderModel order) {
        if (order == null) {
            FormatUtil.showToast(R.string.enable_fail_content);
            return;
        }

        if (enableDialog != null && enableDialog.isShowing()) {
            enableDialog.dismiss();
        }

        enableDialog = ServiceDialogs.showEnableFailDialog(context, order.getOrderNo(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enableOrder(order);
            }
        });
    }

    /**
     * Starts enabling an order. The real-name check in UserInfoStore comes first and stops the
     * flow when it fails. OrderUiUtil.checkRoamingThen runs the rest in its callback, where the
     * activate type is recorded as HOME and the flow branches on whether the plan is in its
     * service area. Both branches open a new enabling dialog at the service-start stage.
     */
    private void enableOrder(OrderModel order) {
        if (!UserInfoStore.isHongKongRealNameVerified()
                && UserInfoStore.isRealNameActive(order.getDataPlan())) {
            ServiceDialogs.showHongKongRealName(context);
            return;
        }

        OrderUiUtil.checkRoamingThen(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VSimUseReportManager instance = VSimUseReportManager.getInstance(context);
                instance.getVSimEnableStatus().setActivateType("HOME");
                if (!RoamingManager.isPlanInServiceArea(order.getDataPlan())) {
                    LogUtil.i(TAG, "this order is not in serviceArea");
                    // Out of the service area, the user confirms first and fromUserAction is
                    // passed along; the switch is not set spinning in this branch.
                    OrderUiUtil.showEnableConfirm(context, order, new SimpleCallback() {
                        @Override
                        public void onComplete() {
                            loadingDialog = EnablingDialog.showEnabling(context,
                                    getString(R.string.tip_enableing));
                            EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                            loadingDialog.updateProcessInfo(info);
                        }
                    }, fromUserAction);
                } else {
                    OrderUiUtil.enableOrder2(context, order, new SimpleCallback() {
                        @Override
                        public void onComplete() {
                            // false is the same flag bindOrderCard passes for an enabling order,
                            // so the switch spins toward the on state.
                            binding.includeOrderCard.switchOrder.startLoading(false);
                            loadingDialog = EnablingDialog.showEnabling(context,
                                    getString(R.string.tip_enableing));
                            EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                            loadingDialog.updateProcessInfo(info);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sorts the cached locations into the two grids in list order, skipping nulls. Multi-regional
     * entries fill up to 4 slots. A location goes to the hot list, up to 8, only if it is hit and
     * not taken by the multi list. For example, with six multi-regional hit locations the first
     * four go to multi, and the fifth and sixth go to hot because the multi list is full.
     */
    private void updateLocationLists(@NonNull List<LocationModel> locations) {
        multiLocations.clear();
        hotLocations.clear();

        for (LocationModel location : locations) {
            if (location == null) {
                continue;
            }

            if (SearchHistoryStore.isMultiRegional(location) && multiLocations.size() < 4) {
                multiLocations.add(location);
            } else if (location.isHit() && hotLocations.size() < 8) {
                hotLocations.add(location);
            }
        }

        // The lists are changed in place, so the grids and decorations must be refreshed to show
        // the new counts.
        refreshLocationLists();
    }

    /**
     * Picks the start-up path. A registered device, or a supportVsim setting of 0, loads cached
     * locations, checks the unsupported-location dialog and, if permissions are allowed, asks
     * MainActivity to check for updates. A value of 1 shows the missing-UDID panel. Any other
     * value hides the content and waits for service init. context is cast to MainActivity, so this
     * fragment must be hosted by it.
     */
    public final void loadData() {
        if (RoamingManager.hasRegistered2()) {
            List<LocationModel> hasLocation = loadLocationsFromCache();
            showUnsupportedLocationDialog(hasLocation);
            if (AppPrefs.isAllowPermissions()) {
                ((MainActivity) context).checkUpdate();
            }
            return;
        }

        if (RoamingManager.getPrefSettings2().getSupportVsim() == 0) {
            List<LocationModel> hasLocation = loadLocationsFromCache();
            showUnsupportedLocationDialog(hasLocation);

            if (AppPrefs.isAllowPermissions()) {
                ((MainActivity) context).checkUpdate();
            }
            return;
        }

        if (RoamingManager.getPrefSettings2().getSupportVsim() == 1) {
            showDeviceStatus(true);
            return;
        }

        // INVISIBLE rather than GONE keeps the layout's space while the progress is shown.
        binding.scrollView.setVisibility(View.INVISIBLE);
        showProgress();
        FendeVexUtil.runAfterServiceInit(new Runnable() {
            @Override
            public void run() {

                // The UDID is read in the service-init callback and then handled on the main
                // thread 1000 ms later. An empty UDID shows the status panel; otherwise the
                // content is shown and the registered path runs.
                String udid = LiteEngine.getInstance().getLiteController().getUDID(RoamingManager.context);
                ThreadManager.getInstance().mainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (TextUtils.isEmpty(udid)) {
                            showDeviceStatus(true);
                        } else {
                            binding.scrollView.setVisibility(View.VISIBLE);
                            List<LocationModel> hasLocation = loadLocationsFromCache();
                            showUnsupportedLocationDialog(hasLocation);

                            if (AppPrefs.isAllowPermissions()) {
                                ((MainActivity) context).checkUpdate();
                            }
                        }
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Warns when no cached location covers where the device is. mccs[0] and mccs[1] are the two
     * codes checked. It returns when both are invalid, when MccUtil calls them domestic, when the
     * location handle finds a supported location for either, or when the context is gone. The
     * dialog cannot be cancelled; feedback opens problem submission with a preset category text.
     */
    public final void showUnsupportedLocationDialog(List<LocationModel> hasLocation) {
        String mccs[] = RoamingManager.getCurrentMccsDefault();
        String mcc = mccs[0];
        String nextMcc = mccs[1];

        // mcc invalid
        if (!MccUtil.isValidMcc(mcc) && !MccUtil.isValidMcc(nextMcc)) {
            return;
        }

        // skip in domestic
        if (MccUtil.isDomestic(mccs)) {
            return;
        }

        // have supported locations
        if (RoamingManager.getLocationHandle().hasSupportedLocations(hasLocation,
                new String[]{mccs[0], mccs[1]})) {
            return;
        }

        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        new CustomAlertDialog.Builder(context)
                .setTitle(R.string.unsupport_location_tip)
                .setMessage(R.string.unsupport_location_tip_details)
                .setCancelable2(false)
                .setNegativeButton(R.string.feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.openProblemSubmitWithText(context,
                                getString(R.string.question_category5));
                    }
                })
                .setPositiveButton(R.string.continue_browse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reads all locations from cache. A null result shows the no-internet panel (false); otherwise
     * the grids and recommended plans are rebuilt. The list, or null, is returned so loadData can
     * pass it to showUnsupportedLocationDialog.
     */
    public final List<LocationModel> loadLocationsFromCache() {
        if (locationController == null) {
            locationController = RoamingManager.getLocationHandle();
        }
        List<LocationModel> hasLocation = locationController.getAllLocationsFromCache(true);
        if (hasLocation == null) {
            showDeviceStatus(false);
        } else {
            updateLocationLists(hasLocation);
            showRecommendedPlans(hasLocation);
        }
        return hasLocation;
    }

    /**
     * Shows banners from the cached advertisement response. The banner area is hidden when the
     * cache is empty, the JSON does not parse, or the list is empty, so showBanners never gets an
     * empty list.
     */
    public final void loadBanner() {
        // banner
        CacheUtil cacheUtil = CacheUtil.getInstance(context);
        String response = cacheUtil.get("redtea_banner");
        if (TextUtils.isEmpty(response)) {
            binding.layoutBanner.setVisibility(View.GONE);
            return;
        }
        AdvertisementResponse advertisementResponse = GsonUtil.fromJson(response, AdvertisementResponse.class);
        if (advertisementResponse == null) {
            binding.layoutBanner.setVisibility(View.GONE);
            return;
        }
        List<AdvertisementModel> advertisements = advertisementResponse.getAdvertisements();

        if (advertisements.isEmpty()) {
            binding.layoutBanner.setVisibility(View.GONE);
            return;
        }
        // showBanners works on this new list rather than on the parsed response's list.
        List<AdvertisementModel> newAdvertisements = new ArrayList<>(advertisements);//copy
        binding.layoutBanner.setVisibility(View.VISIBLE);
        showBanners(newAdvertisements);

    }

    /**
     * Fills the recommended strip for the device's current location. It returns early if no
     * location has been obtained yet, if the list is null, if the codes are domestic and the uid
     * level is 0, or if no cached location matches mccs[0] and then mccs[1].
     */
    public final void showRecommendedPlans(List<LocationModel> hasLocations) {
        if (!RoamingManager.getPrefSettings2().hadGetLocation()) {
            return;
        }

        if (hasLocations == null) {
            return;
        }
        String[] mccs = RoamingManager.getCurrentMccsDefault();
        if (MccUtil.isDomestic(mccs)) {
            if (RoamingManager.getRegisterController().getUidLevel() == 0) {
                return;
            }
        }

        // get first recommended location
        LocationModel recommendLocation = locationController.getLocationByMcc(hasLocations, mccs[0]);
        if (recommendLocation == null) {
            recommendLocation = locationController.getLocationByMcc(hasLocations, mccs[1]);
        }

        if (recommendLocation == null) {
            return;
        }

        // load recommended plans
        List<PlanModel> recommendPlans = recommendLocation.getDataPlans();
        if (recommendPlans == null || recommendPlans.isEmpty()) {
            return;
        }

        List<PlanModel> tagList = new ArrayList<>(), otherList = new ArrayList<>();
        for (PlanModel plan : recommendPlans) {
            // Each plan object in the location's own list gets the location name set on it before
            // sorting.
            plan.setLocationName(recommendLocation.getName());
            if (plan.getTags() != null && !plan.getTags().isEmpty()) {
                tagList.add(plan);
            } else {
                otherList.add(plan);
            }
        }

        if (!tagList.isEmpty()) {
            PlanUtil.sortPlanModel(tagList, new PriceComparator());
        }
        if (!otherList.isEmpty()) {
            PlanUtil.sortPlanModel(otherList, new PriceComparator());
        }

        // Tagged plans come first, each group in PriceComparator order. For plans A (tagged), B
        // (untagged) and C (tagged), the result is A and C in comparator order, then B.
        tagList.addAll(otherList);
        final LocationModel finalRecommendLocation = recommendLocation;
        showRecommendPlans(finalRecommendLocation, tagList);
    }

    /**
     * Large screens use the RecyclerView bannerCycleView and hide the pager; other screens do the
     * reverse. With more than two banners the large-screen view loops with zero side margins; with
     * one or two it shows a fixed non-scrolling grid with default margins on both sides.
     */
    public final void showBanners(List<AdvertisementModel> advertisements) {
        if (UiUtil.isLargeScreenMode(context)) {
            binding.viewBanner.setVisibility(View.GONE);
            binding.bannerCycleView.setVisibility(View.VISIBLE);
            final LooperLayoutManager layoutManager = new LooperLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.bannerCycleView.getLayoutParams();
            // The margins are computed once for both branches: zero when looping, the default
            // margin otherwise.
            layoutParams.leftMargin = advertisements.size() > 2 ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.default_margin);
            layoutParams.rightMargin = advertisements.size() > 2 ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.default_margin);
            if (advertisements.size() > 2) {
                binding.bannerCycleView.setLooperLayoutManager(layoutManager, 0);
                binding.bannerCycleView.setLayoutParams(layoutParams);
                LoopBannerAdapter adapter = new LoopBannerAdapter(context, advertisements);
                binding.bannerCycleView.setAdapter(adapter);

                int itemMargin = UiUtil.dpToPx(context, 18f);
                int screenWidth = UiUtil.getScreenWidth(context);
                // center the items when the screen is wider than 628dp
                if (screenWidth > UiUtil.dpToPx(context, 628f)) {
                    // Example: if the screen is 1600 px wide and 628 dp is 1256 px, the offset
                    // becomes (1600 - 1256) / 2 = 172 px instead of the 18 dp default.
                    itemMargin = (int) (screenWidth - UiUtil.dpToPx(context, 628f)) / 2;
                }
                // 取列表中间，并不是底部
                layoutManager.scrollToPositionWithOffset(Integer.MAX_VALUE / 2, itemMargin);

                // set start banner
                binding.bannerCycleView.startLoop();
            } else {
                // The span equals the banner count (1 or 2), so the items share the row.
                // loadBanner's empty-list guard matters here because a GridLayoutManager needs a
                // span count of at least 1.
                binding.bannerCycleView.setLayoutManager(new GridLayoutManager(context, advertisements.size()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                binding.bannerCycleView.setLayoutParams(layoutParams);
                LoopBannerAdapter adapter = new LoopBannerAdapter(context, advertisements);
                binding.bannerCycleView.setAdapter(adapter);
            }
        } else {
            binding.viewBanner.setVisibility(View.VISIBLE);
            // The pager width is the current screen width less the banner frame's padding.
            int screenWidth = UiUtil.getScreenWidth(context) - binding.layoutBanner.getPaddingLeft()
                    - binding.layoutBanner.getPaddingRight();
            // The width is set only when it is positive, so a screen narrower than the padding
            // keeps the layout's own width.
            if (screenWidth > 0) {
                // 手动设置banner的宽度
                ViewGroup.LayoutParams layoutParams = binding.viewBanner.getLayoutParams();
                layoutParams.width = screenWidth;
                binding.viewBanner.setLayoutParams(layoutParams);
            }

            binding.bannerCycleView.setVisibility(View.GONE);
            // The loop is stopped so a hidden looping view from a larger-screen configuration does
            // not keep scrolling.
            binding.bannerCycleView.stopLoop();
            // The adapter and lifecycle binding are set up only once per pager; later calls just
            // replace the data.
            if (binding.viewBanner.getAdapter() == null) {
                binding.viewBanner.setBannerAdapter(new BannerAdapter(context));
                binding.viewBanner.bindLifecycle(this);
            }
            binding.viewBanner.setBannerData(advertisements);
        }
    }

    /**
     * Builds the 4-column hot grid around hotLocations. At setup the list may still be empty;
     * refreshLocationLists later gives the decoration the real count.
     */
    public final void setupHotList() {
        binding.itemHot.setTitle(R.string.hot_list_item);
        hotGridDecoration = new GridSpacingDecoration(context, 4, hotLocations.size()) {
            @Override
            public void setSpacing(Spacing spacing) {
                int scaleDelta = HomeFragment.this.context.getResources().getDimensionPixelOffset(R.dimen.hot_area_margin_delta);
                // Every spacing field is set to 0.
                spacing.lastRowBottom = 0;
                spacing.topOffset = 0;
                spacing.spacing = 0;
                spacing.sideOffset = 0;
            }
        };
        SquareLocationAdapter hotAdapter = new SquareLocationAdapter(context, hotLocations);
        MainLocationItem.MainLocationItemBuilder builder = new MainLocationItem.MainLocationItemBuilder();
        builder.setAdapter(hotAdapter);
        builder.setLayoutManager(new GridLayoutManager(context, 4));
        builder.setItemDecoration(hotGridDecoration);
        binding.itemHot.setBuilder(builder);
        binding.itemHot.setOnArrowBtnListener(this::onHotArrowClick);

        binding.itemHot.setOnItemClickListener(new ItemClickListener<LocationModel>() {
            @Override
            public void onItemClick(int position, LocationModel data) {
                // The position is checked against the current list before navigating, since the
                // list can be refilled between layout and click.
                if (position >= 0 && position < hotLocations.size()) {
                    Navigator.openLocationDetail(HomeFragment.this.context, data, "home");
                }
            }
        });
    }

    /**
     * Builds the multi-regional grid around multiLocations. It runs again from onReload and
     * onConfigurationChanged, so the span count follows the current large-screen mode.
     */
    public final void setupMultiList() {
        binding.itemMulti.setTitle(R.string.multi_list_title);
        multiGridDecoration = new GridSpacingDecoration(context,
                spanCount, multiLocations.size()) {
            @Override
            public void setSpacing(Spacing spacing) {
                int scaleDelta = HomeFragment.this.context.getResources().getDimensionPixelOffset(R.dimen.multi_area_margin);
                spacing.lastRowBottom = 0;
                spacing.topOffset = 0;
                spacing.spacing = 0;
                spacing.sideOffset = 0;
            }
        };

        // span count on large screens
        spanCount = UiUtil.isLargeScreenMode(context) ? 4 : 2;

        BannerLocationAdapter mAdapter = new BannerLocationAdapter(context, multiLocations);
        MainLocationItem.MainLocationItemBuilder builder = new MainLocationItem.MainLocationItemBuilder();
        builder.setAdapter(mAdapter);
        builder.setLayoutManager(new GridLayoutManager(context, spanCount));
        builder.setItemDecoration(multiGridDecoration);
        binding.itemMulti.setBuilder(builder);
        binding.itemMulti.setOnArrowBtnListener(this::onMultiArrowClick);

        binding.itemMulti.setOnItemClickListener(new ItemClickListener<LocationModel>() {
            @Override
            public void onItemClick(int position, LocationModel data) {
                // Same bounds check as the hot grid, against the multi list.
                if (position >= 0 && position < multiLocations.size()) {
                    Navigator.openLocationDetail(HomeFragment.this.context, data, "home");
                }
            }
        });
    }

    /**
     * Opens the full location list filtered to the hot type.
     */
    public final void onHotArrowClick(View view) {
        Navigator.openAllLocations(context, LocationType.HOT.getValue());
    }

    /**
     * Opens the full location list filtered to the multi-regional type.
     */
    public final void onMultiArrowClick(View view) {
        Navigator.openAllLocations(context, LocationType.MULTI.getValue());
    }

    /**
     * Sets up the toolbar and search, registers the receiver, requests device registration when
     * online, and builds the views. The receiver is registered before registerDevice2 and
     * setupViews run, so any listed action sent from then on reaches it.
     */
    @Override
    public void onInitialize() {
        initToolbar(null);
        binding.includeToolbar.tvTitle.setText(R.string.tab_home);
        isRtl = UiUtil.isRtlLayout();
        ToolbarDividerLayout toolbarDividerLayout = this.toolbarLayout;
        if (toolbarDividerLayout != null) {
            toolbarDividerLayout.bindNestedScrollView(binding.scrollView);
        }

        // These ten actions must match the cases in statusReceiver; a case whose action is not
        // added here is never delivered.
        IntentFilter intentFilter = new IntentFilter("redtea.register_succ");
        intentFilter.addAction("redtea.locations_update");
        intentFilter.addAction("redtea.operator_plan");
        intentFilter.addAction("redtea.orders_update");
        intentFilter.addAction("redtea.banner_update");
        intentFilter.addAction("redtea.update.userinfo");
        intentFilter.addAction("redtea.update.userinfo.logout");
        intentFilter.addAction("redtea.time.scan");
        intentFilter.addAction("The_current_model_does_not_support");
        intentFilter.addAction("redtea.mcc_changed");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(statusReceiver, intentFilter);

        if (NetworkUtil.isOnline(context)) {
            // Registration is requested only when a network is available; loadData still runs
            // either way.
            RoamingManager.registerDevice2(false);
        }
        setupViews();

        binding.includeToolbar.ivSearch.setVisibility(View.VISIBLE);
        binding.includeToolbar.ivSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Navigator.openLocationSearch(context);
                // context is used as an activity here to set the transition animation.
                context.overridePendingTransition(R.anim.activity_alpha_next_in, R.anim.activity_alpha_none);
            }
        });
        UiUtil.expandTouchAreaDefault(binding.includeOrderCard.switchOrder);
    }

    @Override
    public HomeFragmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false; the base class places the returned root.
        return HomeFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * The grids are built before the data loads, so the adapters and decorations exist when
     * loadData fills the lists and refreshLocationLists updates them.
     */
    private void setupViews() {
        // Location list
        setupHotList();
        setupMultiList();

        // Orders
        loadHomeOrder();
        loadBanner();
        loadData();
    }

    @Override
    public void onReload() {
        // On reload the banner and multi grid are rebuilt and the recommended strip is refreshed;
        // the hot grid and order card are left as they are.
        super.onReload();
        loadBanner();
        setupMultiList();
        binding.itemRecommendPlan.refresh();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // After a configuration change the same three parts are rebuilt, so the banner style and
        // multi span count follow the new screen mode.
        super.onConfigurationChanged(newConfig);
        loadBanner();
        setupMultiList();
        binding.itemRecommendPlan.refresh();
    }

    /**
     * Replaces the content with a status panel unless the device is registered. true shows the
     * missing-UDID panel whose link opens the help center; false shows the no-internet panel whose
     * link opens Wi-Fi settings. The listener is replaced on each call.
     */
    public final void showDeviceStatus(boolean noUdid) {
        if (RoamingManager.hasRegistered2()) {
            return;
        }
        binding.viewDeviceStatus.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.INVISIBLE);
        binding.ivDeviceStatus.setImageResource(noUdid ? R.drawable.ic_udid_null : R.drawable.ic_no_internet);
        binding.tvDeviceStatus.setText(noUdid ? R.string.udid_null : R.string.no_internet_connected);
        binding.tvDeviceStatusSub.setText(noUdid ? R.string.help_custom_service : R.string.internet_setting);
        binding.tvDeviceStatusSub.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (noUdid) {
                    Navigator.openHelpCenter(context);
                } else {
                    Navigator.openWifiSettings(context);
                }
            }
        });
    }

    /**
     * Text colors for the order card. The checked set pairs with the bg_order_card background
     * chosen in bindOrderCard, and the unchecked set with the white background.
     */
    public final void updateTextColors(boolean isChecked) {
        if (isChecked) {
            binding.includeOrderCard.tvOrderLocation.setTextColor(context.getColor(R.color.colorTextPrimaryNotDark));
            binding.includeOrderCard.tvOrderPlan.setTextColor(context.getColor(R.color.colorTextPrimaryNotDark));
            binding.includeOrderCard.tvDataValue.setTextColor(context.getColor(R.color.colorTextPrimaryNotDark));
            binding.includeOrderCard.tvTimeValue.setTextColor(context.getColor(R.color.colorTextPrimaryNotDark));
            binding.includeOrderCard.tvOrderStatus.setTextColor(context.getColor(R.color.colorTextSecondaryNotDark));
            binding.includeOrderCard.tvTag.setTextColor(context.getColor(R.color.popularDestinationNumColor));
            binding.includeOrderCard.tvDataLabel.setTextColor(context.getColor(R.color.popularDestinationNumColor));
            binding.includeOrderCard.tvTimeLabel.setTextColor(context.getColor(R.color.popularDestinationNumColor));
        } else {
            binding.includeOrderCard.tvOrderLocation.setTextColor(context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            binding.includeOrderCard.tvOrderPlan.setTextColor(context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            binding.includeOrderCard.tvDataValue.setTextColor(context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            binding.includeOrderCard.tvTimeValue.setTextColor(context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            binding.includeOrderCard.tvOrderStatus.setTextColor(context.getColor(R.color.colorTextSecondary));
            binding.includeOrderCard.tvTag.setTextColor(context.getColor(R.color.colorTextThird));
            binding.includeOrderCard.tvDataLabel.setTextColor(context.getColor(R.color.colorTextThird));
            binding.includeOrderCard.tvTimeLabel.setTextColor(context.getColor(R.color.colorTextThird));
        }
    }

    /**
     * Colors the first location.length() characters of text; this covers the name only when the
     * formatted text begins with it. With an empty location the span covers nothing. The
     * usable-orders button is hidden for the out-of-service header and shown otherwise.
     */
    public final void showLocationHeader(String text, String location) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorAccent)),
                0, location.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.includeRecommendOrder.tvRecommendOrder.setText(builder);
        if (TextUtils.equals(text, getString(R.string.out_of_service))) {
            binding.includeRecommendOrder.btnUsableOrders.setVisibility(View.INVISIBLE);
        } else {
            binding.includeRecommendOrder.btnUsableOrders.setVisibility(View.VISIBLE);
        }

        binding.includeRecommendOrder.btnUsableOrders.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the usable orders list with an empty string argument.
                Navigator.openUsableOrders(context,"");
            }
        });
    }

    /**
     * Shows the recommended strip titled with the location name, or the app name if the name is
     * empty, with the title prefix colored as in showLocationHeader. The arrow appears only when
     * there are more than two plans.
     */
    public final void showRecommendPlans(LocationModel location, List<PlanModel> plans) {
        if (location == null || plans == null || plans.isEmpty()) {
            return;
        }
        String title = location.getName();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(com.torleren.masterbase.sim.R.string.app_name);
        }
        String recommendPlanText = getString(R.string.recommend_plan, title);
        SpannableStringBuilder builder = new SpannableStringBuilder(recommendPlanText);
        builder.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorAccent)),
                0,
                title.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.itemRecommendPlan.setTitle(builder);
        binding.itemRecommendPlan.setSub(R.string.see_all_with_count);
        binding.itemRecommendPlan.setArrowVisible(plans.size() > 2);

        // The adapter and listeners are made on the first call, and again when the location
        // description changes. Other calls replace the plans, and the arrow opens the latest location.
        LocationModel previousLocation = recommendedLocation;
        recommendedLocation = location;
        // In this class recommendAdapter becomes non-null only after recommendedLocation is set,
        // so previousLocation is non-null whenever the second condition is evaluated.
        if (recommendAdapter == null || !Objects.equals(previousLocation.getMultiregionalDescription(),
                location.getMultiregionalDescription())) {
            recommendAdapter = new RecommendPlanAdapter(context,
                    location.getMultiregionalDescription(),
                    plans);
            binding.itemRecommendPlan.setBuilder(new MainHorizontalScrollMoreItem.MainHorizontalScrollMoreItemBuilder().setAdapter(recommendAdapter));
            binding.itemRecommendPlan.setOnArrowBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so the arrow follows later data-only
                    // updates.
                    Navigator.openLocationDetail(context, recommendedLocation, "recommend");
                }
            });
            // Item clicks on recommended plans do nothing here.
            binding.itemRecommendPlan.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int i, Object data) {
                }
            });
        } else {
            // Same description: the existing adapter is kept and only its plans are replaced.
            binding.itemRecommendPlan.updateData(plans);
        }
    }

    /**
     * Redraws both grids after their lists change, passing the fixed 4 columns for hot and the
     * current spanCount for multi to the decorations. It does nothing once the context is no
     * longer valid.
     */
    public void refreshLocationLists() {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        binding.itemHot.refresh();
        if (hotGridDecoration != null) {
            hotGridDecoration.updateLayout(4, hotLocations.size());
        }
        binding.itemMulti.refresh();
        if (multiGridDecoration != null) {
            multiGridDecoration.updateLayout(spanCount, multiLocations.size());
        }
    }

    public final void loadHomeOrder() {
        // The switch is first set from RoamingManager.hasOrder, before the background lookup
        // finishes, so the card does not show a stale state meanwhile.
        binding.includeOrderCard.switchOrder.setChecked(RoamingManager.hasOrder());
        ThreadManager.getInstance()
                .start(new ApplyRunnable<OrderModel>() {
                    @Override
                    public OrderModel onRequest() {
                        // Runs on ThreadManager's worker; the result goes to onSuccess, and errors
                        // go to the two handlers below, which hide both the card and the header.
                        return OrderUtil.getHomeShowOrder(HomeFragment.this.context);
                    }

                    @Override
                    public void onSuccess(OrderModel order) {
                        bindOrderCard(order);
                    }

                    @Override
                    public void onException(Exception e) {
                        binding.includeOrderCard.layoutOrderCard.setVisibility(View.GONE);
                        binding.includeRecommendOrder.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        binding.includeOrderCard.layoutOrderCard.setVisibility(View.GONE);
                        binding.includeRecommendOrder.getRoot().setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Binds one order to the card. The switch state and status text come from the order's state
     * and the order controller. Purchased or activated orders show enabling, pausing, paused or
     * on. Activated orders show operator, network type, remaining time and data. Other orders show
     * the status text and the expiry date. Click handling depends on whether the switch ends up
     * enabled.
     */
    public final void bindOrderCard(final OrderModel order) {
        // plan location in service area
        String locationName = "";
        String locationHeader = getString(R.string.out_of_service);
        if (RoamingManager.isPlanInServiceArea(order.getDataPlan())) {
            locationName = order.getDataPlan().getLocationName();
            locationHeader = getString(R.string.recommend_order,
                    locationName);
        }

        // show location header text
        showLocationHeader(locationHeader.trim(), locationName);

        binding.includeRecommendOrder.getRoot().setVisibility(View.VISIBLE);
        binding.includeOrderCard.layoutOrderCard.setVisibility(View.VISIBLE);

        // is activated
        boolean isOrderActivated = OrderState.ACTIVATED.getState().equals(order.getOrderState());

        OrderController orderController = RoamingManager.getOrderController();
        int orderId = order.getOrderId();
        boolean isPaused = false;
        // -1 means no status text was chosen. It stays -1 for an enabled order, or when the order
        // is neither purchased nor activated.
        int statusResId = -1;
        if (OrderState.PURCHASED.getState().equals(order.getOrderState()) || isOrderActivated) {
            // Enabling, or pilot active: the spinner starts with false. Not enabled but disabling:
            // it starts with true. Not enabled and not disabling: the order is paused and any
            // spinner ends off. Enabled: the spinner ends on. The isLoading checks avoid
            // restarting a spinner that is already running.
            if (orderController.isEnabling(orderId) // is enabling
                    || RoamingManager.isPilotActive(orderId)) {
                if (!binding.includeOrderCard.switchOrder.isLoading()) {
                    binding.includeOrderCard.switchOrder.startLoading(false);
                }
                statusResId = R.string.text_status_enabling;
            } else if (!orderController.isEnabled(orderId)) {
                if (orderController.isDisablingOrder(orderId)) {
                    if (!binding.includeOrderCard.switchOrder.isLoading()) {
                        binding.includeOrderCard.switchOrder.startLoading(true);
                    }
                    statusResId = R.string.text_status_pausing;
                } else {
                    if (binding.includeOrderCard.switchOrder.isLoading()) {
                        binding.includeOrderCard.switchOrder.finishLoading(false);
                    } else {
                        binding.includeOrderCard.switchOrder.setChecked(false);
                    }
                    statusResId = R.string.text_status_paused;
                    isPaused = true;
                }
            } else {
                // slider checked
                if (binding.includeOrderCard.switchOrder.isLoading()) {
                    binding.includeOrderCard.switchOrder.finishLoading(true);
                } else {
                    binding.includeOrderCard.switchOrder.setChecked(true);
                }
            }
        }

        // order name
        binding.includeOrderCard.tvOrderLocation.setText(OrderUiUtil.getPlanLocationText(context, order));
        binding.includeOrderCard.tvOrderPlan.setText(OrderUiUtil.getPlanShortName(context, order));

        // order area icon
        boolean freePlan = order.getDataPlan().getType() == 99;
        if (freePlan) {
            // show free plan without arrow
            binding.includeOrderCard.tvOrderLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // The arrow color follows the switch state set above.
            int drawableRight = binding.includeOrderCard.switchOrder.isChecked() ?
                    R.drawable.ic_arrow_right_38_black : R.drawable.ic_arrow_right_38;

            binding.includeOrderCard.tvOrderLocation.setCompoundDrawablesWithIntrinsicBounds(isRtl ? R.drawable.ic_arrow_left_20 : 0,
                    0,
                    isRtl ? 0 : drawableRight,
                    0);
        }

        // tag
        binding.includeOrderCard.tvTag.setVisibility(View.GONE);

        binding.includeOrderCard.tvNetworkType.setVisibility(View.GONE);

        // remain status text
        boolean isOrderStatusZero = statusResId == -1;
        // Activated orders show live usage. With no status chosen, the status line shows the
        // operator for the order's last slot and, when known, the network type; if the operator
        // name is empty, it shows the network-unknown text instead.
        if (isOrderActivated) {
            binding.includeOrderCard.tvOrderStatus.setVisibility(View.VISIBLE);
            if (isOrderStatusZero) {
                int slot = RoamingManager.getPrefSettings2().getLastSlotForOrderId(orderId);
                String operatorName = UiUtil.getOperatorDisplayName(context, slot);
                if (!TextUtils.isEmpty(operatorName)) {
                    binding.includeOrderCard.tvOrderStatus.setText(context.getString(R.string.network_type_str,
                            operatorName));
                    String networkType = TelephonyUtil.getNetWorkTypeStr(context, slot);
                    if (TextUtils.isEmpty(networkType)) {
                        binding.includeOrderCard.tvNetworkType.setVisibility(View.GONE);
                    } else {
                        binding.includeOrderCard.tvNetworkType.setVisibility(View.VISIBLE);
                        binding.includeOrderCard.tvNetworkType.setText(networkType);
                    }
                } else {
                    binding.includeOrderCard.tvOrderStatus.setText(context.getString(R.string.network_type_null));
                    binding.includeOrderCard.tvNetworkType.setVisibility(View.GONE);
                }
            } else {
                binding.includeOrderCard.tvOrderStatus.setText(context.getString(statusResId));
            }
            binding.includeOrderCard.tvTimeValue.setText(OrderUiUtil.formatRemainTimeForOrder(order));

            binding.includeOrderCard.tvDataValue.setText(OrderUiUtil.formatDataUsage(context, order));
            // Type 1 shows used data with a yellow dot; any other type shows remaining data with a
            // blue dot.
            boolean usedData = order.getDataPlan().getType() == 1;

            if (usedData){
                binding.includeOrderCard.tvDataLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dot_yellow, 0, 0, 0);
            } else {
                binding.includeOrderCard.tvDataLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dot_blue, 0, 0, 0);
            }

            binding.includeOrderCard.tvDataLabel.setText(context.getString(usedData ?
                    R.string.text_used_data : R.string.text_remain_data));
        } else {
            // Resource ids are positive, so this skips the -1 case. Only enabling and pausing keep
            // the status line visible; paused sets the text but hides the line.
            if (statusResId > 0) {
                // enabling or disabling
                boolean visible = statusResId == R.string.text_status_enabling
                        || statusResId == R.string.text_status_pausing;
                binding.includeOrderCard.tvOrderStatus.setVisibility(visible ?
                        View.VISIBLE : View.GONE);
                binding.includeOrderCard.tvOrderStatus.setText(context.getString(statusResId));
            }

            binding.includeOrderCard.tvNetworkType.setVisibility(View.GONE);
            binding.includeOrderCard.tvTimeLabel.setText(context.getString(R.string.data_expired_time));
            binding.includeOrderCard.tvDataValue.setText(context.getString(R.string.not_used));
            // new Date(long) reads the expiration time as milliseconds since the epoch.
            binding.includeOrderCard.tvTimeValue.setText(FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
        }

        // a paused order outside its service area can't be switched on
        binding.includeOrderCard.switchOrder.setEnabled(!isPaused ||
                RoamingManager.isPlanInServiceArea(order.getDataPlan()));

        // Background and text colors follow the final checked state, which the state branches
        // above may have just changed.
        binding.includeOrderCard.layoutOrderCard.setBackgroundResource(binding.includeOrderCard.switchOrder.isChecked() ? R.drawable.bg_order_card : R.drawable.bg_white_radius_12_padding);
        updateTextColors(binding.includeOrderCard.switchOrder.isChecked());

        if (binding.includeOrderCard.switchOrder.isEnabled()) {
            // On an enabled switch a tap runs activateOrder with fromUserAction false.
            binding.includeOrderCard.switchOrder.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    fromUserAction = false;
                    activateOrder(order);
                }
            });
        } else if (!orderController.isDisablingOrder(orderId)) {
            binding.includeOrderCard.switchOrder.setDisabledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromUserAction = true;
                    activateOrder(order);
                }
            }, true);

            binding.includeOrderCard.switchOrder.setDisabledLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    fromUserAction = false;
                    activateOrder(order);
                    return false;
                }
            }, true);

        }

        // stop button while enabling
        if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
            binding.includeOrderCard.btnStopPlan.setVisibility(View.VISIBLE);
            binding.includeOrderCard.btnStopPlan.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    OrderUiUtil.showStopPlanDialog(context, order, "HOME");
                }
            });
        } else {
            binding.includeOrderCard.btnStopPlan.setVisibility(View.GONE);
        }

        if (freePlan) {
            // can not go to order detail for free plan
            binding.includeOrderCard.layoutOrderCard.setEnabled(false);
        } else {
            binding.includeOrderCard.layoutOrderCard.setEnabled(true);
            binding.includeOrderCard.layoutOrderCard.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Navigator.openOrderDetail(context, order, "from_order");
                }
            });
        }
    }

    /**
     * If the order is neither enabled nor enabling, the enable path starts: the service agreement
     * dialog comes first when permissions are not yet allowed and usage instructions are pending,
     * then permissions are requested. An enabled or enabling order opens the stop dialog instead.
     */
    private void activateOrder(OrderModel order) {
        // neither enabled nor enabling: request permissions, then enable
        if (!RoamingManager.getOrderController().isEnabled(order.getOrderId())
                && !RoamingManager.getOrderController().isEnabling(order.getOrderId())) {
            if (!AppPrefs.isAllowPermissions() && AppPrefs.isPermissionUsageInstructions()) {
                ServiceDialogs.showAllServiceAgreement(context, new Callback() {
                    @Override
                    public void onComplete() {
                        requestPermissionsFrom(order);
                    }
                });
                return;
            }
            requestPermissionsFrom(order);
            return;
        }

        OrderUiUtil.showStopPlanDialog(context, order, "HOME");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered from the same LocalBroadcastManager it was registered with.
        // The banner loop is stopped and any open enabling dialog is closed so it does not outlive
        // the screen.
        super.onDestroy();
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(statusReceiver);
        }
        binding.bannerCycleView.stopLoop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks MainActivity for phone state, both location permissions and notifications, then
     * continues in enableAfterPermission with the result.
     */
    private void requestPermissionsFrom(OrderModel order) {
        ((MainActivity) context).requestPermissionsWithCallback(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS
                },
                success -> enableAfterPermission(order, success));
    }

    private void enableAfterPermission(final OrderModel order, boolean success) {
        // If permissions are refused, the flow stops with no message.
        if (!success) {
            return;
        }
        enableOrder(order);
    }
}
