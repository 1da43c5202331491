/*
 * Hosts a PayPal approval page in a WebView and turns its redirects into an activity result.
 * onCreate checks that the "url" extra is non-empty and the "orderId" extra is positive, builds
 * the WebView and installs a client that watches navigations. A redirect to host "cancel" finishes
 * with failure. A redirect to host "return" takes the PayerID query parameter and starts a
 * background request to execute the payment. Exits through finishWithResult return the order id
 * with code -99 for failure or cancel, -100 for success, or -101 for a failed execute request, and
 * onDestroy tears down the WebView and cancels any pending request.
 */
package com.torleren.roaming.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.ActivityPaypalBinding;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.ExecutePaymentResponse;
import com.torleren.roaming.RoamingManager;

public class PayPalActivity extends BaseActivity<ActivityPaypalBinding> {
    public WebView webView;
    public RequestServerTask<ExecutePaymentResponse> executeTask;
    public WebViewClient webViewClient;
    /**
     * Read from the "orderId" extra, it must be positive or the activity finishes at once; it is
     * echoed back in the result intent.
     */
    public int orderId;

    /**
     * The view is added to the content frame and starts loading before its settings are changed;
     * JavaScript is enabled and the cache is bypassed.
     */
    public WebView createWebView(String str) {
        WebView webView = new WebView(this);
        webView.setVisibility(View.VISIBLE);
        binding.contentFrame.addView(webView);
        webView.loadUrl(str);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("PayPal");

        Intent intent = getIntent();
        if (intent == null) {
            finishWithFailure();
            return;
        }
        String url = intent.getStringExtra("url");
        // A missing or empty url finishes with -99 before any WebView is created.
        if (TextUtils.isEmpty(url)) {
            finishWithFailure();
            LogUtil.e("PayPalActivity", "url is null");
            return;
        }
        // Defaults to 0 when the extra is absent, so a missing id fails the check below.
        this.orderId = intent.getIntExtra("orderId", 0);
        LogUtil.i("PayPalActivity", String.format("pay orderId: %s", Integer.valueOf(orderId)));
        if (this.orderId <= 0) {
            finishWithFailure();
            LogUtil.e("PayPalActivity", "orderId is error");
            return;
        }

        showLoading3();

        webView = createWebView(url);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest == null) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
                Uri url = webResourceRequest.getUrl();
                if (url == null) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
                String host = url.getHost();
                if (TextUtils.isEmpty(host)) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
                // 拦截支付页跳转的 cancel / return 地址
                if (host.equals("cancel")) {
                    PayPalActivity.onPayCancel(PayPalActivity.this);
                    return true;
                }
                if (host.equals("return")) {
                    // For example, a redirect to host "return" with query PayerID=X passes X to
                    // executePayment2; if the parameter is absent, null is passed.
                    PayPalActivity.notifyPayerApproved(PayPalActivity.this, url.getQueryParameter("PayerID"));
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    public static void notifyPayerApproved(PayPalActivity payPalActivity, String str) {
        payPalActivity.onPayerApproved(str);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only when no history is left does it finish
        // with -99.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finishWithFailure();
    }

    private void finishWithFailure() {
        finishWithResult(-99);
    }

    public static int getOrderId(PayPalActivity payPalActivity) {
        return payPalActivity.orderId;
    }

    public static void onPayCancel(PayPalActivity payPalActivity) {
        payPalActivity.onPaymentCancelled();
    }

    public static void notifyPaymentResult(PayPalActivity payPalActivity, int i) {
        payPalActivity.finishWithResult(i);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is detached from its parent, stopped and cleared before destroy, and then the
        // field is nulled.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.stopLoading();
            webView.clearView();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (webViewClient != null) {
            webViewClient = null;
        }
        // Cancels an execute request that is still running when the activity is destroyed.
        if (executeTask != null) {
            executeTask.cancel(true);
            executeTask = null;
        }
    }

    public final void onPaymentCancelled() {
        LogUtil.i("PayPalActivity", "onCancel");
        finishWithFailure();
    }

    public final void onPayerApproved(String payerId) {
        executePayment2(payerId);
    }

    public final void executePayment2(final String payerId) {
        // Any earlier request is cancelled before it is replaced, so repeated return redirects
        // leave only the newest request active.
        if (executeTask != null) {
            executeTask.cancel(true);
        }
        this.executeTask = new RequestServerTask<ExecutePaymentResponse>(ExecutePaymentResponse.class) {

            @Override
            public boolean onFailure(ExecutePaymentResponse executePaymentResponse) {
                // A failed execute finishes with -101 and a successful one with -100, both through
                // finishWithResult.
                notifyPaymentResult(PayPalActivity.this, -101);
                return true;
            }

            @Override
            public void onSuccess(ExecutePaymentResponse executePaymentResponse) {
                notifyPaymentResult(PayPalActivity.this, -100);
            }

            @Override
            public ExecutePaymentResponse requestServer() {
                // Runs the execute call with the stored order id and the payer id captured from
                // the return redirect.
                return RoamingManager.getPayController().executePayment(getOrderId(PayPalActivity.this), payerId);
            }
        };
        this.executeTask.start();
    }

    /**
     * The order id goes into the result intent whatever the result code, so the caller can match
     * the outcome to its order.
     */
    public final void finishWithResult(int i) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        setResult(i, intent);
        finish();
    }


    @Override
    public ActivityPaypalBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityPaypalBinding.inflate(layoutInflater);
    }
}
