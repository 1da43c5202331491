package com.torleren.masterbase.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.google.gson.JsonObject;
import com.hihonor.iap.sdk.Iap;
import com.hihonor.iap.sdk.bean.OrderStatusCode;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.remote.model.AlipayResponse;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.WechatPayResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.activity.LocationSearchActivity;
import com.torleren.roaming.activity.PayPalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helpers.AppPrefs;
import app.helpers.HonorPayUtil;
import listener.IapCallback2;
import listener.PayCallback;
import standin.server.Backend;

/**
 * The shopping jobs against the stand-in backend, driven the way the screens call the
 * controllers: registration, the catalogue, a plan with days chosen, each payment path, the order
 * lists and a refund.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    /** Registration, then home's hot destinations and all locations with their plans. */
    @Test
    public void registerThenCatalogue() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        String deviceId = RoamingManager.getRegisterController().getDeviceId();
        assertNotNull(backend.device(deviceId));

        RoamingManager.fetchLocations(false);
        assertTrue(ServerJobs.await(() -> RoamingManager.getLocationController().getAllLocationsFromCache() != null));
        List<LocationModel> all = RoamingManager.getLocationController().getAllLocationsFromCache();
        assertEquals(5, all.size());
        assertEquals("Japan", RoamingManager.getLocationController().getLocationByMcc("440").getName());
        PlanModel plan = RoamingManager.getLocationController().findPlanById(1, 102);
        assertEquals("Japan 5GB", plan.getName());

        assertNotNull(RoamingManager.getLocationController().getHotLocations());
        assertEquals(3, RoamingManager.getLocationController().getHotLocationsFromCache().size());
    }

    /** The search screen over the fetched catalogue, and the history that a chosen result leaves. */
    @Test
    public void searchWithHistory() throws Exception {
        ServerJobs.start();
        assertTrue(ServerJobs.register());
        RoamingManager.fetchLocations(false);
        assertTrue(ServerJobs.await(() -> RoamingManager.getLocationController().getAllLocationsFromCache() != null));
        AppPrefs.setSearchHistory("");
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
        search.startSearch("Thai");
        assertTrue(ServerJobs.await(() -> search.searchAdapter.getItemCount() > 0));
        // Location 2 matches MCC 455 alone (LocationController.getLocationByMcc): Japan is id 1.
        LocationModel japan = RoamingManager.getLocationController().getLocationByMcc("440");
        search.recordLocationSelection(japan);
        assertTrue(ServerJobs.await(() -> AppPrefs.getSearchHistory().contains("Japan")));
        search.refreshHistory();
        assertEquals(View.VISIBLE, search.binding.includeSearchHistory.layoutSearchHistory.getVisibility());
    }

    /**
     * A day plan with 7 days chosen, priced as DataPlanDetailActivity does, passes the server's
     * check; the billing stand-in then answers unpaid and no order is made. Only the test marks
     * the IAP page paid: HonorPayUtil's result handling makes the paid order, which the order
     * list, the detail and a refund with its reason then see.
     */
    @Test
    public void honorPayUnpaidThenPaidOrderAndRefund() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        RoamingManager.fetchLocations(false);
        assertTrue(ServerJobs.await(() -> RoamingManager.getLocationController().findPlanById(1, 101) != null));
        PlanModel plan = RoamingManager.getLocationController().findPlanById(1, 101);
        int[] prices = new int[3];
        PlanUtil.calculatePrice(plan, 7, prices);
        assertEquals(1800 * 7 - 1000, prices[0]);
        int before = backend.orders().size();

        List<String> errors = new ArrayList<>();
        // HonorPayUtil holds callbacks weakly, as a screen would hold them; the test keeps them.
        IapCallback2 iapCallback = new IapCallback2() {
            @Override
            public void showLoading() {
            }

            @Override
            public void startPayIntent(Intent intent) {
                errors.add("paid");
            }

            @Override
            public void onError(String message, String errorCode) {
                errors.add(errorCode);
            }
        };
        HonorPayUtil.checkPackageThenPay(Iap.getIapClient(RuntimeEnvironment.getApplication()), 7, plan, prices[0],
                () -> false, iapCallback);
        assertTrue(ServerJobs.await(() -> !errors.isEmpty()));
        Reference.reachabilityFence(iapCallback);
        assertEquals(String.valueOf(OrderStatusCode.ORDER_STATE_CANCEL), errors.get(0));
        assertEquals(before, backend.orders().size());

        // The test stands for the IAP page answering paid.
        Intent data = new Intent().putExtra("purchaseProductInfoSig", "sig").putExtra("purchaseProductInfo",
                "{\"productId\":\"101\",\"price\":\"" + prices[0] + "\",\"purchaseToken\":\"t1\",\"purchaseState\":0}");
        List<HonorPaySuccessResponse> paid = new ArrayList<>();
        PayCallback payCallback = new PayCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(String errorCode) {
            }

            @Override
            public void onSuccess(HonorPaySuccessResponse response) {
                paid.add(response);
            }
        };
        HonorPayUtil.handlePaymentResult(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, data, 7, () -> false,
                payCallback);
        assertTrue(ServerJobs.await(() -> !paid.isEmpty()));
        Reference.reachabilityFence(payCallback);
        JsonObject order = backend.orders().get(backend.orders().size() - 1);
        assertEquals("PURCHASED", order.get("orderState").getAsString());
        assertEquals(7, order.get("purchasedCount").getAsInt());
        assertEquals(prices[0], order.get("amount").getAsInt());
        int orderId = order.get("orderId").getAsInt();

        OrderController orders = RoamingManager.getOrderController();
        RoamingManager.fetchOrders(false);
        assertTrue(ServerJobs.await(() -> orders.getOrderById(orderId) != null));
        assertEquals("PURCHASED", orders.getOrderById(orderId).getOrderState());
        assertEquals(7, orders.getOrderById(orderId).getPurchasedCount());

        assertTrue(orders.refundOrder(orderId, "PLAN_NOT_NEEDED", "changed my trip").success);
        assertEquals("REFUNDED", orders.getOrderById(orderId).getOrderState());
        // The history screen lists the cached orders in finished states.
        assertTrue(RoamingManager.getCachedOrders().stream()
                .anyMatch(o -> o.getOrderId() == orderId && "REFUNDED".equals(o.getOrderState())));
        JsonObject refunded = ServerJobs.order(backend, orderId);
        assertEquals("PLAN_NOT_NEEDED", refunded.get("_refundType").getAsString());
        assertEquals("changed my trip", refunded.get("_refundReason").getAsString());
    }

    /**
     * PayPal: createPayment makes the unpaid order and hands back the approval page, which
     * PayPalActivity shows; its "return" redirect executes the payment.
     */
    @Test
    public void payPalThroughItsPage() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        // createPayment's positions reach RemoteConsole as (amount, dataPlanId, count).
        CreatePaymentResponse created = RoamingManager.getPayController()
                .createPayment(0, 102, 5800, 1, PayMethod.PAY_PAL, "440", "WIFI");
        assertTrue(created.errorMsg, created.success);
        assertEquals("RESERVED", ServerJobs.order(backend, created.getOrderId()).get("orderState").getAsString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPalActivity.class)
                .putExtra("url", created.getApprovalUrl()).putExtra("orderId", created.getOrderId());
        PayPalActivity page = Robolectric.buildActivity(PayPalActivity.class, intent).setup().get();
        assertEquals(created.getApprovalUrl(), shadowOf(page.webView).getLastLoadedUrl());
        String payerId = ServerJobs.order(backend, created.getOrderId()).get("_payerId").getAsString();
        page.webViewClient.shouldOverrideUrlLoading(page.webView, request("roaming://return?PayerID=" + payerId));
        assertTrue(ServerJobs.await(page::isFinishing));
        assertEquals(-100, shadowOf(page).getResultCode());
        assertEquals("PURCHASED", ServerJobs.order(backend, created.getOrderId()).get("orderState").getAsString());
    }

    /**
     * Alipay and WeChat Pay: prepay makes the unpaid order and the parameters their SDKs take; a
     * card order is paid by executing it.
     */
    @Test
    public void prepayAlipayWechatAndCard() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        // prepay's positions reach RemoteConsole as (orderId, dataPlanId, amount, count).
        AlipayResponse ali = RoamingManager.getPayController().prepayAliPay(0, 102, 5800, 1, "440", "WIFI");
        assertTrue(ali.errorMsg, ali.success);
        assertTrue(ali.getRequestStr().contains("out_trade_no=" + ali.getOrderNo()));
        WechatPayResponse wechat = RoamingManager.getPayController().prepayWechatPay(0, 401, 1200, 1, "310", "WIFI", "wx1");
        assertTrue(wechat.errorMsg, wechat.success);
        assertEquals("wx1", wechat.getAppid());
        assertEquals("RESERVED", ServerJobs.order(backend, wechat.getOrderId()).get("orderState").getAsString());
        // A card payment is created, then executed with the card's proof.
        CreatePaymentResponse card = RoamingManager.getPayController()
                .createPayment(0, 401, 1200, 1, PayMethod.STRIPE, "310", "WIFI");
        assertTrue(RoamingManager.getPayController().executePayment(card.getOrderId(), "tok_visa").success);
        assertEquals("PURCHASED", ServerJobs.order(backend, card.getOrderId()).get("orderState").getAsString());
        // A price that isn't the plan's is refused and no order is made.
        int before = backend.orders().size();
        assertEquals("AMOUNT_MISMATCH", RoamingManager.getPayController().prepayAliPay(0, 102, 100, 1, "440", "WIFI").errorCode);
        assertEquals(before, backend.orders().size());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
