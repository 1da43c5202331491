/*
 * Shows the About screen: the version text, a dated rights statement, links to legal pages and a
 * two-step stop-service flow. Tapping the stop row opens a confirmation dialog. Confirming checks
 * the network, then reportStopEvent shows a loading dialog and sends one event through
 * UploadStatusTask. When the upload succeeds, the task disables the enabled order and then either
 * shows a failure toast or calls stopService, which clears local and app data, cancels scanning,
 * finishes every cached activity and exits. The static disableRetries counter is shared by every
 * instance and decides whether a failed disable blocks the stop.
 */
package com.torleren.roaming.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.AboutBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.FileUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.EventModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

import app.helpers.ActivityCache;
import app.helpers.BaseRequestTask;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.ui.CustomAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity<AboutBinding> implements View.OnClickListener {
    /**
     * Counts failed order disables before a stop goes ahead anyway. Being static, it keeps its
     * value across instances of this screen for the life of the process, and it is read and
     * written only through the static accessors below.
     */
    public static int disableRetries = 0;

    /**
     * Binds the toolbar to the scroll view so the title can react to scrolling, hides the version
     * line when the package reports no version name, and puts the app name into the stop-service
     * label.
     */
    private void initViews() {
        super.setToolbarTitle(R.string.about_label, ((AboutBinding)this.binding).scrollView);
        if (this.toolbarLayout != null) {
            this.toolbarLayout.bindNestedScrollView(((AboutBinding)this.binding).scrollView);
        }

        String version = PackageUtil.getVersionName(this);
        ((AboutBinding)this.binding).versionText.setText(version);
        ((AboutBinding)this.binding).versionText.setVisibility(TextUtils.isEmpty(version) ? View.GONE : View.VISIBLE);
        ((AboutBinding)this.binding).stopServiceText.setText(this.getString(R.string.stop_global_service, this.getString(com.torleren.masterbase.sim.R.string.app_name)));
        updateRightStatement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads this.binding, so it must come after super.onCreate.
        this.initViews();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the teardown through ThreadManager: onRequest clears local data and app files, cancels
     * scanning and returns true. onSuccess cancels all data-store work, closes the loading dialog
     * opened by reportStopEvent, shows a confirmation toast, finishes every cached activity and
     * exits the app. onFailure only closes the dialog, while onException still clears local data
     * and finishes the activities but does not call exitApp.
     */
    public final void stopService() {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                RoamingManager.clearLocalData();
                FileUtil.clearAppData(AboutActivity.this);
                RoamingManager.cancelScan();
                return true;
            }

            @Override
            public void onSuccess() {
                RoamingManager.getDataStore().cancelAll2();
                AboutActivity.this.dismissLoadingDialog();
                FormatUtil.showToast(R.string.stop_service_success);
                ActivityCache.finishAll();
                RoamingManager.exitApp();
            }

            @Override
            public void onFailure() {
                AboutActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onException(Exception exception) {
                AboutActivity.this.dismissLoadingDialog();
                FormatUtil.showToast(R.string.stop_service_success);
                RoamingManager.clearLocalData();
                ActivityCache.finishAll();
            }
        });
    }

    /**
     * Formats the current time; when the formatter returns an empty string the plain statement is
     * shown, otherwise the date is inserted into the variant resource through String.format.
     */
    public final void updateRightStatement() {
        String dateTime = TimeUtil.getForMateDateTime(TimeUtil.currentTimeMillis());
        if (TextUtils.isEmpty(dateTime)) {
            ((AboutBinding)this.binding).rightStatementText.setText(this.getString(R.string.right_statement));
        } else {
            ((AboutBinding)this.binding).rightStatementText.setText(String.format(this.getString(R.string.right_statement_change), dateTime));
        }

    }

    @Override
    public AboutBinding inflateBinding(LayoutInflater inflater) {
        return AboutBinding.inflate(inflater);
    }

    /**
     * Builds a cancelable confirmation dialog whose title and confirm button carry the app name.
     * Both buttons record the choice (true for confirm, false for cancel) and dismiss the dialog.
     * Only confirm goes on to report the stop event, and only when the network is available;
     * otherwise a request-failed toast is shown and nothing is sent.
     */
    public final void showStopDialog() {
        (new CustomAlertDialog.Builder(this)).setTitle(this.getString(R.string.stop_global_service, this.getString(com.torleren.masterbase.sim.R.string.app_name))).setMessage(this.getString(R.string.stop_global_service_content, this.getString(com.torleren.masterbase.sim.R.string.app_name))).setCancelable2(true).setPositiveButton(this.getString(R.string.stop_global_service, this.getString(com.torleren.masterbase.sim.R.string.app_name)), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HonorHAUtil.sendStopServiceClick(AboutActivity.this, true);
                if (NetworkUtil.isNetworkAvailable(AboutActivity.this)) {
                    AboutActivity.startReportStopEvent(AboutActivity.this);
                } else {
                    FormatUtil.showToast(R.string.default_request_server_fail);
                }

            }
        }).setNegativeButton(this.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HonorHAUtil.sendStopServiceClick(AboutActivity.this, false);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Wraps a single event stamped with the current time in a list and uploads it. The loading
     * dialog shown here is closed by the task's failure path or by the stopService callbacks.
     */
    public final void reportStopEvent() {
        EventModel model = new EventModel();
        model.setEventTime(TimeUtil.currentTimeMillis());
        model.setEventType(1);
        model.setEventStatus(4);
        List<EventModel> models = new ArrayList();
        models.add(model);
        this.showLoadingTimed(R.string.stoping_service, -1);
        (new UploadStatusTask(this, models)).execute();
    }

    @Override
    public void onClick(View v) {
        // Every row except the stop row needs the network; the stop row is let through because
        // showStopDialog checks the network itself after confirmation.
        if (!NetworkUtil.isNetworkAvailable(this) && v.getId() != R.id.stop_global_service) {
            FormatUtil.showToast(R.string.default_request_server_fail);
        } else {
            switch (v.getId()) {
                case R.id.attention_user:
                    Navigator.openUserAgreement(this);
                    break;
                case R.id.collect_personal_data:
                    Navigator.openCollectionInfoPage(this);
                    break;
                case R.id.open_source_licenses:
                    // The licenses page is a bundled asset, so it is read locally, yet the network
                    // check above still applies to this row.
                    Navigator.startWebView(this, "file:///android_asset/open_source.html", this.getString(R.string.open_source_licenses), true, true);
                    break;
                case R.id.privacy:
                    Navigator.openWebPageIfOnline(this, "https://help.provider.example/privacy/summary");
                    break;
                case R.id.share_third_data:
                    Navigator.openShareInfoPage(this);
                    break;
                case R.id.stop_global_service:
                    this.showStopDialog();
                    break;
                case R.id.third_sdk:
                    Navigator.openThirdSdkPage(this);
                    break;
                case R.id.tv_icp:
                    Navigator.openWebPage(this, this.getString(R.string.URL_APP_ICP));
            }
        }

    }

    /**
     * Static bridges that the dialog listener and the upload task use to call the instance
     * methods.
     */
    public static void startStopService(AboutActivity activity) {
        activity.stopService();
    }

    public static void startReportStopEvent(AboutActivity activity) {
        activity.reportStopEvent();
    }

    public static int getDisableRetries() {
        return disableRetries;
    }

    public static void setDisableRetries(int disableOrderRetried) {
        disableRetries = disableOrderRetried;
    }

    /**
     * Holds the activity only through a weak reference and keeps the event list strongly alive for
     * the task. If the activity has been collected, request sends nothing and the callbacks do
     * nothing.
     */
    public class UploadStatusTask extends BaseRequestTask<BaseResponse> {
        public final WeakReference<AboutActivity> activityRef;
        public final WeakReference<List<EventModel>> listRef;
        private final List<EventModel> events;

        public UploadStatusTask(AboutActivity activity, List<EventModel> eventModels) {
            super(BaseResponse.class);
            this.activityRef = new WeakReference(activity);
            this.events = eventModels;
            this.listRef = new WeakReference(eventModels);
        }

        @Override
        public BaseResponse request() {
            LogUtil.i("UploadStatus", "UploadStatus start");
            AboutActivity activity = (AboutActivity)this.activityRef.get();
            List<EventModel> list = (List)this.listRef.get();
            return activity != null && list != null ? RoamingManager.getAppHandle().uploadStatus(list) : null;
        }

        @Override
        public boolean handleFailure(BaseResponse errorResponse) {
            LogUtil.i("UploadStatus", "UploadStatus fail");
            AboutActivity activity = (AboutActivity)this.activityRef.get();
            List<EventModel> list = (List)this.listRef.get();
            if (activity != null && list != null) {
                activity.dismissLoadingDialog();
                FormatUtil.showToast(R.string.stop_service_fail);
                // Only while the activity is alive does a failure close the dialog, show a toast
                // and defer to the base handling; otherwise it returns false without touching the
                // UI.
                return super.handleFailure(errorResponse);
            } else {
                return false;
            }
        }

        @Override
        public void onSuccess2(BaseResponse entityBaseResponse) {
            LogUtil.i("UploadStatus", "UploadStatus success");
            AboutActivity activity = (AboutActivity)this.activityRef.get();
            List<EventModel> list = (List)this.listRef.get();
            if (activity != null && list != null) {
                OrderModel enableOrder = RoamingManager.getOrderController().getEnabledOrder();
                // disableOrder is called only when an enabled order exists. If that disable fails
                // and disableRetries is not 1, the counter is raised, a toast is shown and the
                // stop is skipped. Example: starting at 0, the first failed disable raises the
                // counter to 1 and shows the toast; on the next confirm a failed disable no longer
                // blocks and stopService runs. With no enabled order, or after a successful
                // disable, the stop runs at once.
                if (enableOrder != null && !RoamingManager.getOrderController().disableOrder(enableOrder.getOrderId(), false) && AboutActivity.getDisableRetries() != 1) {
                    AboutActivity.setDisableRetries(AboutActivity.getDisableRetries() + 1);
                    FormatUtil.showToast(R.string.disable_fail);
                } else {
                    AboutActivity.startStopService(AboutActivity.this);
                }

            }
        }
    }
}
