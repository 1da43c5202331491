/*
 * Static entry points that build intents and start the app's screens, the system settings pages,
 * the web view and the account sign-in flow. Most page-opening paths check network availability
 * first and show a toast instead of navigating when offline. Plan-detail paths also wait until
 * location data has been fetched: until then they broadcast "redtea.locations_get" and return.
 * Several openers send an analytics event through HonorHAUtil just before starting the activity,
 * and pass models either as extras or as JSON produced by GsonUtil.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.MainActivity;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.activity.AboutActivity;
import com.torleren.roaming.activity.AllLocationActivity;
import com.torleren.roaming.activity.CommonWebViewActivity;
import com.torleren.roaming.activity.DataPlanDetailActivity;
import com.torleren.roaming.activity.GenericQuestionActivity;
import com.torleren.roaming.activity.HistoryOrdersActivity;
import com.torleren.roaming.activity.LocationDetailActivity;
import com.torleren.roaming.activity.LocationSearchActivity;
import com.torleren.roaming.activity.NewUserGuideActivity;
import com.torleren.roaming.activity.OrderDetailActivity;
import com.torleren.roaming.activity.ProblemSubmitActivity;
import com.torleren.roaming.activity.QuestionTextActivity;
import com.torleren.roaming.activity.RealNameActivity;
import com.torleren.roaming.activity.SettingsActivity;
import com.torleren.roaming.activity.SmartAssistantActivity;
import com.torleren.roaming.activity.TextActivity;
import com.torleren.roaming.activity.UsableOrdersActivity;

import account.signin.SignInOptionsBuilder;
import auth.AccountAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility to navigate across activities.
 */

public class Navigator {

    /**
     * Nothing opens until hadGetLocation() is true. Before that, a "redtea.locations_get" intent
     * is sent through LocalBroadcastManager and the call ends, so the user gets no toast on that
     * path.
     */
    public static void openPlanDetailByLocationId(@NonNull Context context, int locationId, int planId, String source) {
        if (!RoamingManager.getPrefSettings2().hadGetLocation()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redtea.locations_get"));
            return;
        }
        // If the location lookup fails, the user sees the off-shelf toast and nothing opens.
        LocationModel location = RoamingManager.getLocationHandle().findLocationById(locationId, true);
        if (location == null) {
            FormatUtil.showToast(context.getString(R.string.location_off_shelve));
            return;
        }
        // The loop takes the first plan whose id matches. A null plan list, or a list with no
        // match, both show the plan off-shelf toast.
        int planFound = 0;
        PlanModel planModel = null;
        List<PlanModel> planModelList = location.getDataPlans();
        if (planModelList == null) {
            FormatUtil.showToast(R.string.toast_plan_offshelve);
            return;
        }
        for (PlanModel plan : planModelList) {
            if (plan.getId() == planId) {
                planModel = plan;
                planFound = 1;
                break;
            }
        }
        if (planFound == 0 || planModel == null) {
            FormatUtil.showToast(R.string.toast_plan_offshelve);
            return;
        }
        // The location's multiregional description travels with the plan, so the detail screen
        // receives both.
        openPlanDetail(context, location.getMultiregionalDescription(), planModel, source);
    }

    public static void openPlanDetail(Context context, String multiDescription, PlanModel planModel, String from) {
        // This repeats the location guard because callers may reach openPlanDetail directly with a
        // PlanModel rather than through a location id.
        if (!RoamingManager.getPrefSettings2().hadGetLocation()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redtea.locations_get"));
            return;
        }
        // The analytics event is sent before the activity starts, so it is recorded even if the
        // screen never appears.
        HonorHAUtil.sendPackageDetailView(context, from, planModel.getId(), planModel.getName(),
                planModel.getType(), planModel.getLocationName());
        Intent detailIntent = new Intent(context, DataPlanDetailActivity.class);
        detailIntent.putExtra("plan", planModel);
        detailIntent.putExtra("multiDescription", multiDescription);
        context.startActivity(detailIntent);
    }

    public static void openWebPageIfOnline(@NonNull Context context, String uri) {
        // When offline, this toast appears here. openWebPage runs its own check again inside
        // startWebView.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, uri);
        }
    }

    public static void openProblemSubmit(@NonNull Context context) {
        openProblemSubmitWithText(context, null);
    }

    public static void openProblemSubmitWithText(@NonNull Context context, String text) {
        Intent problemSubmitIntent = new Intent(context, ProblemSubmitActivity.class);
        // A null or empty text adds no EXTRA_PROBLEM extra, which is how openProblemSubmit opens
        // the screen blank.
        if (!TextUtils.isEmpty(text)) {
            problemSubmitIntent.putExtra("EXTRA_PROBLEM", text);
        }
        context.startActivity(problemSubmitIntent);
    }

    public static void openQuestionText(Context context, String questionString, String answerString) {
        Intent questionIntent = new Intent(context, QuestionTextActivity.class);
        questionIntent.putExtra("question_text", questionString);
        questionIntent.putExtra("answer_text", answerString);
        context.startActivity(questionIntent);
    }

    public static void openSettings(@NonNull Context context) {
        SettingsActivity.start(context);
    }

    public static void openShareInfoPage(@NonNull Context context) {
        // Like the other fixed-URL pages, this shows the default server-failure toast instead of
        // opening the page when no network is available.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, "https://help.service.example/userInfo/share");
        }
    }

    public static void openSmartAssistant(@NonNull Context context, int from) {
        Intent intent = new Intent(context, SmartAssistantActivity.class);
        intent.putExtra("SmartAssistantActivityFrom", from);
        context.startActivity(intent);
    }


    public static void openAppDetailSettings(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects which app's details page opens. The result comes back to the
        // activity's onActivityResult with requestCode.
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openThirdSdkPage(@NonNull Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, "https://help.service.example/thirdSDK");
        }
    }

    public static void openUsableOrders(@NonNull Context context, String iccidSelected) {
        UsableOrdersActivity.launch(context, iccidSelected);
    }

    public static void openUserAgreement(@NonNull Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, "https://help.service.example/useragreement");
        }
    }

    public static void openWifiSettings(Context context) {
        // A null context is ignored silently.
        if (context == null) {
            return;
        }
        try {
            // If no activity handles the Wi-Fi settings action, the exception is swallowed and
            // nothing opens.
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception ignored) {
            // No Wi-Fi settings screen to open.
        }
    }

    public static void openAbout(@NonNull Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void openApplyInvoice(@NonNull Context context) {
        // TextActivity is generic: it receives a layout id and a title in a Bundle under
        // "extra_bundle" and shows that layout.
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", R.layout.activity_apply_invoice);
        bundle.putString("title", context.getString(R.string.invoice_apply));

        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("extra_bundle", bundle);
        context.startActivity(intent);
    }

    public static void openUriExternally(Context context, String uri) {
        if (context != null && uri != null) {
            try {
                Uri finalUri = Uri.parse(uri);
                // ACTION_VIEW lets the system pick a handler for the URI's scheme. Parse or launch
                // failures, such as no matching app, are ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, finalUri);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void openCollectionInfoPage(@NonNull Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, "https://help.service.example/userInfo/collection");
        }
    }

    public static void openWebPage(@NonNull Context context, String uri) {
        // This opens a remote URI with a divider line and no explicit title.
        startWebView(context, uri, null, true, false);
    }

    public static void startWebView(@NonNull Context context, final String uri, final String title,
                                    final boolean hasDividerLine, final boolean isLocalUri) {
        // Every web page opener ends up here, so this check is the last gate before
        // CommonWebViewActivity starts.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(context.getString(R.string.default_request_server_fail));
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CommonWebViewActivity.class);
            // "uri", "isLocalUri" and "dividerLine" are always set. "title" is added only when
            // non-empty, so the activity must cope with its absence.
            intent.putExtra("uri", uri);
            intent.putExtra("isLocalUri", isLocalUri);
            intent.putExtra("dividerLine", hasDividerLine);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }

    public static void openWebPageWithDivider(@NonNull Context context, String uri, boolean needDivider) {
        startWebView(context, uri, null, needDivider, false);
    }

    public static void openDataRoamingSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // No guard is used here: if nothing handles the roaming settings action, startActivity
        // throws to the caller.
        activity.startActivity(intent);
    }

    public static void openHelpCenter(@NonNull Context context) {
        openHelpCenterOrGeneric(context, null, true);
    }

    public static void openHelpCenterOrGeneric(@NonNull Context context, String text, boolean needDivider) {
        final String uri = "https://help.service.example";
        // Online opens the web help center. Offline falls back to the local generic question page
        // with no toast.
        if (NetworkUtil.isNetworkAvailable(context)) {
            openWebPageWithDivider(context, uri, needDivider);
        } else {
            openGenericQuestionPage(context, text);
        }
    }

    public static void openHelpCenterWithDivider(@NonNull Context context, boolean needDivider) {
        openHelpCenterOrGeneric(context, null, needDivider);
    }

    public static void openGenericQuestion(@NonNull Context context) {
        openGenericQuestionPage(context, null);
    }

    public static void openGenericQuestionPage(@NonNull Context context, String text) {
        // The text argument is not put into the intent; the question page starts with no extras.
        Intent intent = new Intent(context, GenericQuestionActivity.class);
        context.startActivity(intent);
    }

    public static void openHistoryOrders(@NonNull Context context) {
        HistoryOrdersActivity.start(context);
    }

    public static void openRealName(Activity activity) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
    }

    public static void openHonorAccountSettings(Activity activity) {
        // When the account SDK is unsupported, the user gets a toast and no intent is built.
        if (!AccountAuth.isSupported()) {
            FormatUtil.showToast(R.string.unsupport_honor_login);
            return;
        }
        try {
            Intent intent = new Intent();
            // Opens the account settings screen by implicit action. If no app handles it, the same
            // unsupported toast is shown.
            intent.setAction("com.hihonor.id.ACTION_MAIN_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception e) {
            FormatUtil.showToast(R.string.unsupport_honor_login);
        }
    }

    public static void requestHonorLogin(Activity activity) {
        if (!AccountAuth.isSupported()) {
            FormatUtil.showToast(R.string.unsupport_honor_login);
            return;
        }
        Scope scopeAge = new Scope("https://www.hihonor.com/auth/account/age.range");
        Scope scopeCountry = new Scope("https://www.hihonor.com/auth/account/country");
        ArrayList<Scope> scopes = new ArrayList<>();
        scopes.add(scopeAge);
        scopes.add(scopeCountry);
        // The sign-in options take the app id, login channel and client type from string
        // resources, plus the two scopes above.
        Intent intent = AccountAuth.getSignInClient(activity,
                new SignInOptionsBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM)
                        .setAccessToken(activity.getString(R.string.appid))
                        .addScopes(scopes)
                        .setUserId(activity.getString(R.string.loginChannel))
                        .setServiceCountry(activity.getString(R.string.reqClientType))
                        .build()).getSignInIntent();
        try {
            // The flag is set before launching, so it stays true even when startActivityForResult
            // throws.
            LoginUtil.silentLoginDone = true;
            // The result returns to the activity's onActivityResult with request code 3002, where
            // the sign-in result has to be read.
            activity.startActivityForResult(intent, 3002);
        } catch (Exception e) {
            FormatUtil.showToast(R.string.unsupport_honor_login);
        }
    }

    public static void openLocationDetailById(@NonNull Context context, @NonNull int locationId, String from) {
        // The second findLocationById argument is true, matching openPlanDetailByLocationId.
        LocationModel locationModel = RoamingManager.getLocationHandle().findLocationById(locationId, true);
        if (locationModel == null) {
            FormatUtil.showToast(context.getString(R.string.location_off_shelve));
            return;
        }
        openLocationDetail(context, locationModel, from);
    }

    public static void openLocationDetail(@NonNull Context context, @NonNull LocationModel locationModel, String from) {
        // Despite @NonNull, a null model is checked here and gets the off-shelf toast.
        if (locationModel == null) {
            FormatUtil.showToast(context.getString(R.string.location_off_shelve));
            return;
        }
        Intent intent = new Intent(context, LocationDetailActivity.class);
        // The location is passed as a JSON string, not as a parcelable object.
        intent.putExtra("info", GsonUtil.toGson(locationModel));
        // CLEAR_TOP plus SINGLE_TOP reuses an existing LocationDetailActivity in the task.
        // Activities above it are finished, and it receives the intent through onNewIntent instead
        // of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        HonorHAUtil.sendPackageListView(context, from, locationModel.getId(), locationModel.getName());
        context.startActivity(intent);
    }

    public static void openAllLocations(@NonNull Context context, int pageId) {
        Intent intent = new Intent();
        // pageId tells AllLocationActivity which page to show first.
        intent.putExtra("pageId", pageId);
        intent.setClass(context, AllLocationActivity.class);
        context.startActivity(intent);
    }

    public static void openLocationSearch(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LocationSearchActivity.class);
        context.startActivity(intent);
    }

    public static void openMainTab(@NonNull Context context, int tabIndex) {
        MainActivity.start(context, tabIndex);
    }

    public static void openNewUserGuide(@NonNull Context context) {
        Intent intent = new Intent(context, NewUserGuideActivity.class);
        context.startActivity(intent);
    }


    public static void openCustomerService(@NonNull Context context) {
        // Opens the chat page inside the in-app web view, with the same offline toast as the other
        // web pages.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            openWebPage(context, "https://chat.service.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID&language=zh-cn");
        }

    }

    public static void openOrderDetail(Context context, OrderModel orderModel, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The full order is passed as JSON. openOrderDetailById passes only the id, so
        // OrderDetailActivity must handle either extra.
        intent.putExtra("order", GsonUtil.toGson(orderModel));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void openOrderDetailById(Context context, String orderId, String from, String jumpUri) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // Only the id and a jump URI are sent, so the detail screen must load the order itself.
        intent.putExtra("order_id", orderId);
        intent.putExtra("jump_uri", jumpUri);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
