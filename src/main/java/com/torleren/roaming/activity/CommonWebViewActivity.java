/*
 * Hosts a single web page inside a WebView and handles the navigation, file-upload and
 * JavaScript-bridge needs of that page. onCreate checks the start URI, then setupWebView builds
 * the view, setupWebClients attaches the callbacks, and loadUri starts loading; this order is
 * required because the later two steps read the webView field. A pending file-chooser callback is
 * stored in fileChooserCallback and passes through the agreement dialogs, the document picker and
 * onActivityResult before the page receives it. Loading-dialog state links onPageFinished, the
 * page's own finishLoading call and the network-error dialog. Back, home and finish all step back
 * through WebView history before the activity closes.
 */
package com.torleren.roaming.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.redteamobile.roaming.R;

import app.databinding.CommonWebviewBinding;

import app.helpers.AppPrefs;
import app.helpers.Navigator;
import app.helpers.SchemeRouter;
import app.helpers.ServiceDialogs;
import app.helpers.UiUtil;

import listener.Callback;

import app.ui.CustomAlertDialog;
import app.ui.LoadingDialog;

import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;
import com.torleren.masterbase.lite.util.IntentUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity<CommonWebviewBinding> {
    public TextView titleView;
    public WebView webView;
    /**
     * Holds the WebView's pending upload callback from onShowFileChooser until a dialog or
     * onActivityResult answers it; answering with null tells the page that nothing was picked.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public String uri;
    /**
     * Only ever set to true in this class, by onPageFinished; the loading dialog's cancel listener
     * reads it to decide whether to offer the network-error dialog.
     */
    public boolean pageFinished;

    @Override
    public CommonWebviewBinding inflateBinding(LayoutInflater i) {
        return CommonWebviewBinding.inflate(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = IntentUtil.getStringExtra(getIntent(), "uri");
        // Validation is skipped entirely when isLocalUri is true; otherwise an empty URI or one
        // whose host SchemeRouter does not accept closes the activity before any WebView is built.
        if (!IntentUtil.getBooleanExtra(getIntent(), "isLocalUri", false)) {
            if (TextUtils.isEmpty(uri) || !SchemeRouter.isTrustedHost(uri)) {
                LogUtil.i("CommonWebViewActivity", "uri is empty or is not in white list");
                finish();
                return;
            }
        }
        setupWebView();
        setupWebClients();
        loadUri();
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public void applyWindowInsetsToDecor() {
    }

    /**
     * Any scheme other than http, https or file is not loaded, but the toolbar is still set up so
     * the screen keeps a title bar.
     */
    private void loadUri() {
        if (webView == null) {
            Navigator.openUriExternally(this, uri);
            finish();
            return;
        }
        // Reads the extra again directly from the intent, so the value used here is the raw extra
        // rather than the one read through IntentUtil in onCreate.
        uri = getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.i("CommonWebViewActivity", "uri is empty");
            finish();
            return;
        }
        Uri parser_uri = Uri.parse(uri);
        LogUtil.i("CommonWebViewActivity", "parserUri: " + uri);
        if ("http".equals(parser_uri.getScheme()) || "https".equals(parser_uri.getScheme())
                || "file".equals(parser_uri.getScheme())) {
            // File pages skip the loading dialog, so only network loads show it and rely on
            // onPageFinished or the page's finishLoading call to dismiss it.
            if (!"file".equals(parser_uri.getScheme())) {
                showLoadingDialog();
            }
            if (webView != null) {
                webView.loadUrl(uri);
            }
        }
        // dividerLine defaults to true when the extra is absent, in which case the WebView is
        // passed to initToolbar; false passes null instead.
        if (IntentUtil.getBooleanExtra(getIntent(), "dividerLine", true)) {
            titleView = initToolbar("", webView);
        } else {
            titleView = initToolbar("", null);
        }
    }

    private void setupWebView() {

        // Construction is tried twice; if the second attempt also throws, the method returns with
        // webView null, and setupWebClients then falls back to opening the URI outside the app.
        try {
            webView = new WebView(this);
        } catch (Throwable webViewException) {
            LogUtil.e("CommonWebViewActivity", "new WebView: " + webViewException);
            try {
                webView = new WebView(this);
            } catch (Throwable e) {
                return;
            }
        }
        if (webView == null) {
            Navigator.openUriExternally(this, uri);
            finish();
            return;
        }

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.webviewLayout.addView(webView, params);
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must stay on for the androidJsInterface bridge registered below to be
        // reachable from the page.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(true);
        // A zoom of 100 percent keeps page text at its designed size whatever font scale the
        // system uses.
        settings.setTextZoom(100);
        // Follow the system night mode
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            settings.setForceDark(WebSettings.FORCE_DARK_ON);
        } else {
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        // Exposes every @JavascriptInterface method at the end of this class to page scripts under
        // the name androidJsInterface.
        webView.addJavascriptInterface(this, "androidJsInterface");
        // An alpha of zero makes the WebView fully transparent, so the layout behind it shows
        // until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public final void setupWebClients() {
        if (webView == null) {
            Navigator.openUriExternally(this, uri);
            finish();
            return;
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles containing both a dot and a slash are treated as URLs and blanked; for
                // example "example.com/help" shows as an empty title, while "Help" is shown
                // unchanged.
                if (!TextUtils.isEmpty(title) && title.contains(".") && title.contains("/")) {
                    title = "";
                }
                if (titleView != null) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                fileChooserCallback = filePathCallback;
                checkAgreementAndPickFile();
                // Returning true tells the WebView that this activity takes charge of the
                // callback, which is then answered later by a dialog or by onActivityResult.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("CommonWebViewActivity", "onPageFinished");
                pageFinished = true;
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.i("CommonWebViewActivity", "onPageStarted");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link; an empty URL is simply
                // dropped.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // The "http" prefix test also matches "https", so the second check never decides
                // anything on its own.
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Trusted hosts fall through to the default behaviour, which lets the WebView
                    // load them in place.
                    if (SchemeRouter.isTrustedHost(url)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // Pages outside the white list open in the external browser
                    Navigator.openUriExternally(CommonWebViewActivity.this, url);
                    return true;
                }
                // Non-web schemes are handed off instead of loaded in the WebView
                SchemeRouter.handleScheme(CommonWebViewActivity.this, url);
                return true;

            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the URL is passed to whichever
                // browsable activity can view it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * 显示网络异常弹窗
     */
    public final void showNetworkErrorDialog() {
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }

        new CustomAlertDialog.Builder(this)
                .setTitle(R.string.network_error_dialog)
                .setCancelable2(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because finish is overridden below, this goes back one page while
                        // history exists and only closes the activity when there is none.
                        finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Retry shows the loading dialog again before reloading, so a second
                        // failure leads back to this same dialog through its cancel listener.
                        showLoadingDialog();
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                })
                .show();
    }

    /**
     * 显示在线服务声明弹窗
     */
    public final void showOnlineServiceDialog() {
        new CustomAlertDialog.Builder(this)
                .setTitle(R.string.online_service_title)
                .setMessage(R.string.online_service_statement)
                .setCancelable2(true)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing the agreement means later uploads go straight to openFilePicker
                        // through openFileChooserOrAgree without this dialog.
                        AppPrefs.setOnlineService(true);
                        openFilePicker();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the cancel button and dismissing the dialog answer the pending
                        // upload with null so the page's chooser request is closed.
                        if (fileChooserCallback != null) {
                            fileChooserCallback.onReceiveValue(null);
                        }
                        dialog.dismiss();
                    }
                })
                .show()
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (fileChooserCallback != null) {
                            fileChooserCallback.onReceiveValue(null);
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public final void showLoadingDialog() {
        // Cancelling the loading dialog before onPageFinished has fired is what brings up the
        // network-error dialog.
        loadingDialog = showLoadingCancelable(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!pageFinished) {
                    showNetworkErrorDialog();
                }
            }
        }, new LoadingDialog.TextSupplier() {
            @Override
            public String getText() {
                // Each call to getText reloads the page as a side effect and returns the retry
                // message as the dialog text.
                if (webView != null) {
                    webView.reload();
                }
                return getString(R.string.network_error_try_again);
            }
        });
    }

    public final void checkAgreementAndPickFile() {
        // When permissions are not yet allowed and the instructions flag is set, the agreement
        // dialog is shown, and after it completes the upload flow continues through
        // openFileChooserOrAgree.
        if (!AppPrefs.isAllowPermissions() && AppPrefs.isPermissionUsageInstructions()) {
            ServiceDialogs.showAllServiceAgreement(this, new Callback() {
                @Override
                public void onComplete() {
                    openFileChooserOrAgree();
                }
            });
            // The current upload request is answered with null and cleared at once, so the page's
            // present chooser call ends empty while the agreement dialog is open.
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        } else {
            openFileChooserOrAgree();
        }
    }

    public final void openFileChooserOrAgree() {
        // The online-service flag decides between opening the picker directly and asking for
        // agreement first.
        if (AppPrefs.isOnlineService()) {
            openFilePicker();
        } else {
            showOnlineServiceDialog();
        }
    }

    public final void openFilePicker() {
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        // The result comes back to onActivityResult, which matches this same request code 3003.
        startActivityForResult(i, 3003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and only reaches the default handling when no
        // earlier page exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Overriding finish makes every finish call in this class page-aware, including the ones
        // in the dialogs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result with no data answers any pending upload with null, whatever the request
        // code.
        if (Activity.RESULT_OK != resultCode && data == null && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
            return;
        }
        // For a picker result with a URI, the page receives a one-element array; a result without
        // a URI is answered with null and the callback cleared.
        if (requestCode == 3003 && fileChooserCallback != null) {
            if (data != null && data.getData() != null) {
                fileChooserCallback.onReceiveValue(new Uri[]{data.getData()});
                return;
            }
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }

    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the clients are detached before destroy so no callback reaches
        // this activity while it is being torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        // The WebView is destroyed and the field nulled before the container is emptied; the
        // loading dialog is dismissed before super.onDestroy runs.
        binding.webviewLayout.removeAllViews();
        dismissLoadingDialog();
        super.onDestroy();
    }

// Javascript Interface:

    @JavascriptInterface
    public void finishLoading() {
        // Lets the page dismiss the loading dialog itself, in addition to onPageFinished doing so.
        dismissLoadingDialog();
    }

    @JavascriptInterface
    public void showLoading() {
        showLoading3();
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        LogUtil.i("CommonWebViewActivity", "js call isDarkTheme");
        return UiUtil.isDarkMode(this);
    }

    @JavascriptInterface
    public boolean isBigScreen(){
        return (UiUtil.isLargeScreenMode(this));
    }

    @JavascriptInterface
    public String getCurrentLanguage() {
        LogUtil.i("CommonWebViewActivity", "js call getCurrentLanguage");
        return CommonUtil.getCurrentLanguage();
    }

    @JavascriptInterface
    public String getRsaKey() {
        LogUtil.i("CommonWebViewActivity", "js call getRsaKey");
        // Returns the string resource R_P_K with "V1" in front of it.
        return "V1" + getString(com.torleren.masterbase.sim.R.string.R_P_K);
    }

    @JavascriptInterface
    public String getPrivacyNoticeMaster(String font) {
        // The page supplies the format string and the app name is its argument; for example
        // "Welcome to %s" returns that text with the app name in place of %s.
        return String.format(font, getString(com.torleren.masterbase.sim.R.string.app_name));
    }

    @JavascriptInterface
    public String getH5Title() {
        LogUtil.i("CommonWebViewActivity", "js call getTitle");
        try {
            // getStringExtra returns null when the intent has no title extra; the empty string is
            // only returned if reading the extra throws.
            return getIntent().getStringExtra("title");
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("CommonWebViewActivity", "js call getDeviceInfo");
        // The three registration values are read from EncryptedPrefSettings under the keys
        // reg_device_id, reg_token and reg_uid.
        EncryptedPrefSettings prefSettings = EncryptedPrefSettings.getInstance(getApplicationContext());
        String deviceId = prefSettings.getString("reg_device_id");
        String token = prefSettings.getString("reg_token");
        String uid = prefSettings.getString("reg_uid");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
            // The JSON text with keys deviceId, token and uid is encoded as UTF-8 bytes and
            // returned Base64-encoded, so the page must decode it before parsing.
            return CommonUtil.byte2Base64(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            LogUtil.e("CommonWebViewActivity", "get info error" + e.getMessage());
        }
        // Reached only when building the JSON object throws, in which case the page receives an
        // empty string.
        return "";
    }
}
