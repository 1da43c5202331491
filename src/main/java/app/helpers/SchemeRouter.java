/*
 * Turns a deep-link URL into an in-app action. handleScheme checks whether the URL uses the app's
 * own scheme; if so, routeScheme switches on the host and then on the path to pick a Navigator
 * call, reading IDs and targets from query parameters; otherwise the URL is opened as a web page.
 * Web targets are filtered through isTrustedHost, and external app launches go through
 * isLaunchable. A returnMainActivity value of "0" makes routeScheme finish the calling
 * BaseActivity after routing. removeQueryParam is a standalone helper that rebuilds a URI without
 * one query key.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.enums.ServerType;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Set;

public class SchemeRouter {
    /**
     * The context must be an Activity, since it is cast for logging before any check; any other
     * Context type throws ClassCastException here.
     */
    public static void handleScheme(@NonNull Context context, @NonNull String schemeUrl) {
        Uri uri = Uri.parse(schemeUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        LogUtil.i("RedteaSchemeUtil", String.format("first jump in %s and origin uri is %s",
                ((Activity)context).getComponentName().getShortClassName(),schemeUrl));

        // Only the app's own scheme with a non-empty host is routed internally. Anything else,
        // such as an https link, goes to the web page viewer, or shows a request-failure toast
        // when the device is offline.
        if ("redtearoaming".equals(scheme) && !TextUtils.isEmpty(host)) {
            routeScheme(context, schemeUrl);
        } else {
            if (NetworkUtil.isOnline(context)) {
                Navigator.openWebPage(context, schemeUrl);
            } else {
                FormatUtil.showToast(R.string.default_request_server_fail);
            }
        }
    }

    /**
     * Builds the host list from string resources on every call, adding two test hosts only when
     * the configured server type is QA. The URL and the list are then passed to
     * ValidationUtil.isValidHost, which does the actual matching.
     */
    public static boolean isTrustedHost(String targetUrl) {
        ArrayList<String> trustedHosts = new ArrayList<>();
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_REDTEA));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_REDTEAGO));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_REDTEA_READY));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_HONOR));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_HIHONOR));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_GOV));
        trustedHosts.add(RoamingManager.context.getString(R.string.HOST_UDESK));
        if (Configurations.serverType == ServerType.QA) {
            trustedHosts.add(RoamingManager.context.getString(R.string.HOST_RED_TEA_TEST_URL));
            trustedHosts.add(RoamingManager.context.getString(R.string.HOST_HONOR_TEST_URL));
        }
        return ValidationUtil.isValidHost(targetUrl, trustedHosts);
    }

    /**
     * Each host case maps to one screen. A path that is unknown under a known host falls through
     * the inner switch and does nothing, except under settings, whose default opens the settings
     * page.
     */
    public static void routeScheme(Context context, String schemeUrl) {
        Uri uri = Uri.parse(schemeUrl);
        String host = uri.getHost();
        String path = uri.getPath();
        String returnToMain = uri.getQueryParameter("returnMainActivity");

        // A URL without a host or a path is ignored, so nothing opens and the current page is not
        // finished.
        if (host == null || path == null)
            return;

        String h5Url;
        switch (host) {
            // redtearoaming://home
            case "home":
                Navigator.openMainTab(context, 0);
                // home 已是首页，无需 finish
                if (!TextUtils.isEmpty(returnToMain)) {
                    if (TextUtils.equals("0", returnToMain)) {
                        return;
                    }
                }
                break;

            // redtearoaming://web?h5=htt..
            case "web":
                h5Url = uri.getQueryParameter("h5");
                // The h5 parameter is opened only if it passes isTrustedHost; otherwise the link
                // is dropped without notice.
                if (isTrustedHost(h5Url)) {
                    Navigator.openWebPage(context, h5Url);
                }
                break;

            // redtearoaming://profile
            case "profile":
                Navigator.openMainTab(context, 1);
                break;

            case "location":
                switch (path) {
                    case "/all":
                        // A missing or non-numeric pageId makes parseInt throw, so the default 0
                        // is kept; for example, pageId=abc opens the all-locations page with id 0.
                        int pageId = 0;
                        try {
                            String pageIdStr = uri.getQueryParameter("pageId");
                            pageId = Integer.parseInt(pageIdStr);
                        } catch (Exception e) {
                            // Ignore
                        }

                        Navigator.openAllLocations(context, pageId);
                        break;
                }
                break;

            case "dataplan":
                // Parsed once for both the list and detail paths; when locationId is absent or not
                // a number, it stays 1.
                int locationId = 1;
                try {
                    String locationIdStr = uri.getQueryParameter("locationId");
                    locationId = Integer.parseInt(locationIdStr);
                } catch (Exception e) {
                    // Ignore
                }

                switch (path) {
                    case "/list":
                        Navigator.openLocationDetailById(context, locationId, "deeplink");
                        break;
                    case "/detail":
                        // Uses the same fallback: dataplanId=x, or no dataplanId at all, leaves
                        // the value at 1, so /detail?locationId=7 opens plan 1 of location 7.
                        int dataplanId = 1;
                        try {
                            String templateIdStr = uri.getQueryParameter("dataplanId");
                            dataplanId = Integer.parseInt(templateIdStr);
                        } catch (Exception e) {
                            // Ignore
                        }

                        Navigator.openPlanDetailByLocationId(context, locationId, dataplanId,
                                "deeplink");
                        break;
                }
                break;

            case "orders":
                switch (path) {
                    case "/currentOrder":
                        Navigator.openUsableOrders(context, schemeUrl);
                        break;
                    case "/list":
                        Navigator.openHistoryOrders(context);
                        break;
                    case "/detail":
                        String orderId = uri.getQueryParameter("orderId");
                        // An empty or missing orderId opens nothing, and any exception from the
                        // navigation is only printed.
                        if (!TextUtils.isEmpty(orderId)) {
                            try {
                                Navigator.openOrderDetailById(context, orderId, "", schemeUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                }
                break;

            case "settings":
                switch (path) {
                    case "/feedback":
                        String problemText = uri.getQueryParameter("problem");
                        Navigator.openProblemSubmitWithText(context, problemText);
                        break;
                    case "/qa":
                        Navigator.openGenericQuestion(context);
                        break;
                    case "/terms":
                        Navigator.openUserAgreement(context);
                        break;
                    case "/about":
                        Navigator.openAbout(context);
                        break;
                    case "/newuserguide":
                        Navigator.openNewUserGuide(context);
                        break;
                    default:
                        Navigator.openSettings(context);
                        break;
                }
                break;

            case "app":
                switch (path) {
                    // Opens another installed app through its launch intent, optionally retargeted
                    // to a named activity.
                    case "/explicit": // redtearoaming://app/explicit?packageName=x&activityName=x
                        try {
                            String packageName = uri.getQueryParameter("packageName");
                            if (!TextUtils.isEmpty(packageName)) {
                                String activityName = uri.getQueryParameter("activityName");
                                PackageManager packageManager = context.getPackageManager();
                                Intent targetIntent = packageManager.getLaunchIntentForPackage(packageName);
                                // When the package is not installed or has no launcher entry,
                                // getLaunchIntentForPackage returns null, and a market details URI
                                // for the package is opened instead.
                                if (targetIntent == null) {
                                    Uri marketUri = Uri.parse(String.format("market://details?id=%s", packageName));
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                    context.startActivity(marketIntent);
                                } else {
                                    if (!TextUtils.isEmpty(activityName)) {
                                        targetIntent.setClassName(packageName, activityName);
                                    } else {
                                        // Without an activity name, the package restriction is
                                        // cleared, so the launch intent resolves by its action and
                                        // categories alone.
                                        targetIntent.setPackage(null);
                                    }
                                    // The intent is started only when it resolves to an activity
                                    // that isLaunchable accepts; otherwise nothing happens.
                                    if (isLaunchable(context, targetIntent.resolveActivityInfo(packageManager, 0))) {
                                        context.startActivity(targetIntent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("RedteaSchemeUtil", "Exception: " + e.getMessage());
                        }
                        break;
                    case "/implicit": // redtearoaming://app/implicit?uri=111
                        try {
                            // Takes everything after the fixed prefix as the target, so any
                            // further & parameters stay part of the inner URI. For example, the
                            // prefix followed by tel:123 yields tel:123. If the prefix text does
                            // not appear verbatim, the whole scheme URL is used as the data.
                            String uriString = schemeUrl.replace("redtearoaming://app/implicit?uri=", "");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri toCall = Uri.parse(uriString);
                            intent.setData(toCall);
                            PackageManager packageManager = context.getPackageManager();
                            // MATCH_DEFAULT_ONLY limits resolution to activities that accept the
                            // default category.
                            if (isLaunchable(context, intent.resolveActivityInfo(packageManager, PackageManager.MATCH_DEFAULT_ONLY))) {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            LogUtil.e("RedteaSchemeUtil", "Exception: " + e.getMessage());
                        }
                        break;
                }
                break;
            // The pay host is accepted but triggers no navigation; only the closing
            // returnMainActivity check still runs.
            case "pay":
                break;
            // Any other host opens the complete scheme URL as a web page.
            default:
                Navigator.openWebPage(context, schemeUrl);
                break;
        }

        // 一级跳转无返回首页参数时关闭当前页面
        if (!TextUtils.isEmpty(returnToMain)) {
            // Only the exact value "0" finishes the current page, and only if the context is a
            // BaseActivity. Any other value, or no value at all, keeps the page open.
            if (TextUtils.equals("0", returnToMain)) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        }
    }

    /**
     * Returns false for an unresolved intent. Otherwise it accepts exported activities and any
     * activity of another package, so only this app's own non-exported activities are refused.
     */
    private static boolean isLaunchable(Context context, @Nullable ActivityInfo info) {
        if (info == null) {
            return false;
        }
        return info.exported || !TextUtils.equals(context.getPackageName(), info.packageName);
    }

    /**
     * Rebuilds the query, keeping the first value of each key except keyIgnored; for a=1&a=2&b=3
     * with key b, the result is a=1. A null URI yields an empty parsed URI.
     */
    public static Uri removeQueryParam(@Nullable Uri uri, @NonNull final String keyIgnored) {
        if (uri == null) {
            return Uri.parse("");
        }

        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        final Set<String> keys = uri.getQueryParameterNames();

        for (final String key : keys) {
            if (key.equals(keyIgnored)) {
                continue;
            }
            // for key, append its first value
            final String val = uri.getQueryParameter(key);
            // getQueryParameter returns only the first value, which is why repeated keys collapse
            // to a single entry.
            builder.appendQueryParameter(key, val);
        }
        return builder.build();
    }
}
