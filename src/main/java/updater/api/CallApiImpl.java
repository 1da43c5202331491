/*
 * Asks a system updater content provider to check for and install an update of the calling app,
 * and reports the outcome through a DownloadListener2. checkAndUpdate validates the context and
 * environment, then runs updateAndMonitorProgress on a pool thread, which calls the provider with
 * the app's package, its version and binder callbacks. The reply is parsed into an AppRespondInfo
 * and delivered on the main thread, while later progress commands arrive on a binder stub and are
 * routed to listener methods by status. On result code 0 or 3 it waits, then uses the received
 * remote binder to request permissions and opens a transfer page.
 */
package updater.api;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hihonor.redteamobile.roaming.R;
import com.honor.updater.upsdk.n.a_2;
import com.honor.updater.upsdk.o.c_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import client.UpdateApi;

import support.CommonUtil;
import support.DebugLog;
import support.PackageUtil;
import support.ThreadPool;

import update.AppRespondInfo;
import update.DownloadInfo;
import update.DownloadListener2;

public class CallApiImpl implements UpdateApi {

    private static final String TAG = "CallAPIImpl";

    public final Object lock = new Object();

    public final AtomicInteger pendingCalls = new AtomicInteger();

    public final AtomicInteger activeCalls = new AtomicInteger();

    /**
     * Main-thread handler, created lazily by getMainHandler under the CallApiImpl.class lock.
     */
    public Handler handler;

    public CallApiImpl() {
        DebugLog.debug(TAG, "version=" + VersionConstants.VERSION_CODE);
    }

    /**
     * Holds the single instance, which is created when this nested class is first initialized; the
     * JVM does that once.
     */
    public static class SingletonHolder {

        public static final CallApiImpl INSTANCE = new CallApiImpl();

        public static CallApiImpl get() {
            return INSTANCE;
        }
    }

    public static UpdateApi getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Early failures are reported synchronously on the caller's thread: 2 for a null context, 9
     * when CommonUtil.isRestricted(3002) is true, and 10 when the device is not supported. A null
     * listener just skips the report.
     */
    @Override
    public void checkAndUpdate(final Context context, final boolean showAgreement, boolean supportMobileNet, final DownloadListener2 listener) {
        if (context == null) {
            if (listener != null) {
                listener.onResult(new AppRespondInfo(2));
            }
            return;
        }

        if (CommonUtil.isRestricted(3002)) {
            if (listener != null) {
                listener.onResult(new AppRespondInfo(9));
            }
            return;
        }

        if (!CommonUtil.isSupported(context.getApplicationContext())) {
            if (listener != null) {
                listener.onResult(new AppRespondInfo(10));
            }
            return;
        }
        // Moves the provider IPC and the later 500 ms sleep off the calling thread.
        ThreadPool.getExecutor().execute(() -> updateAndMonitorProgress(context, supportMobileNet, showAgreement, listener));
    }

    /**
     * A null bundle gives code 13 with the exception text when one was recorded, and 14 otherwise.
     * In a non-null bundle, resultCode defaults to -1 when absent. Only code 0 carries version,
     * size, description and a force flag, which is true only for the string Y; for example, force
     * "N" or a missing force gives false.
     */
    public final AppRespondInfo parseResult(Bundle result, String exception) {
        if (result == null) {
            int code = 14;
            String message = "result bundle is null";
            if (!TextUtils.isEmpty(exception)) {
                code = 13;
                message = exception;
            }
            DebugLog.debug(TAG, "parseResult code=" + code + " msg=" + message);
            return new AppRespondInfo(code, message);
        }

        int code = result.getInt("resultCode", -1);
        DebugLog.debug(TAG, "result code=" + code);
        if (code == 0) {
            String versionCode = result.getString("versionCode");
            String versionName = result.getString("versionName");
            long apkSize = result.getLong("apkSize");
            String desc = result.getString("desc");
            boolean force = "Y".equals(result.getString("force"));
            return new AppRespondInfo(code, "success", versionCode, versionName, apkSize, desc, force);
        }

        return new AppRespondInfo(code);
    }

    /**
     * Adds a request-callback binder to the call extras, and provider command 6201 opens the
     * agreement page. The context is held weakly so the binder does not keep it alive; if the
     * context has been collected, showAgreementSignView receives null and only logs.
     */
    public final void registerCallback(Bundle result, Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        result.putBinder("KEY_REQUEST_CALLBACK", new c_2() {
            @Override
            public void D(int command, String data) {
                DebugLog.debug(TAG, "doCommand code=" + command + " data=" + data);
                if (6201 == command) {
                    showAgreement(CallApiImpl.this, weakReference.get());
                }
            }
        });
    }

    /**
     * Maps a download status to one listener method, for example 2009 to onProgressChanged. Values
     * with no case, such as 2010, are ignored. Exceptions from the listener are caught and logged
     * so they do not reach the caller.
     */
    public final void dispatchListenerCall(DownloadInfo downloadInfo, DownloadListener2 downloadListener) {
        if (downloadInfo != null && downloadListener != null) {
            try {
                switch (downloadInfo.getStatus()) {
                    case 2003:
                        downloadListener.onStarted(downloadInfo);
                        break;
                    case 2004:
                        downloadListener.onPaused(downloadInfo);
                        break;
                    case 2005:
                        downloadListener.onResumed(downloadInfo);
                        break;
                    case 2006:
                        downloadListener.onFinished(downloadInfo);
                        break;
                    case 2007:
                        downloadListener.onError(downloadInfo);
                        break;
                    case 2008:
                        downloadListener.onCancelled(downloadInfo);
                        break;
                    case 2009:
                        downloadListener.onProgressChanged(downloadInfo);
                        break;
                    case 2011:
                        downloadListener.onRetry(downloadInfo);
                        break;
                    case 2012:
                        downloadListener.onInstalled(downloadInfo);
                        break;
                    case 2013:
                        downloadListener.onDownloaded(downloadInfo);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                DebugLog.debug(TAG, "onListenerCall error " + e);
            }
        }
    }

    /**
     * Blocks on the provider call. The order is fixed: the extras are built, the provider call
     * returns a bundle, the result is posted to the listener, and only then is the permission
     * request sent on the remote binder.
     */
    public final void updateAndMonitorProgress(Context context, boolean support, boolean showAgreement, final DownloadListener2 listener) {
        String packageName = context.getApplicationContext().getPackageName();
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context.getApplicationContext(), packageName);
        String versionCode = PackageUtil.getVersionCode(packageInfo);
        String versionName = PackageUtil.getVersionName(packageInfo);
        String exception = null;
        Bundle call = null;
        ContentProviderClient client = null;
        // One-element array, so the binder stub and the death lambda can set and clear the remote
        // binder that this method reads later.
        final a_2[] serviceBinder = new a_2[]{null};
        try {
            Uri uri = Uri.parse(context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string));
            // An unstable client keeps this process from being killed if the provider process
            // dies. A null client leaves call null, which parseResult reports as code 14.
            client = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle extras = new Bundle();
                extras.putString("packageName", packageName);
                extras.putString("versionCode", versionCode);
                extras.putString("versionName", versionName);
                extras.putString("sdkVersion", String.valueOf(VersionConstants.VERSION_CODE));
                extras.putBoolean("supportMobileNet", support);
                // The request callback is attached only when the agreement may be shown, but the
                // flag is sent in both cases.
                if (showAgreement) {
                    registerCallback(extras, context);
                }
                extras.putBoolean("KEY_SHOW_AGREEMENT", showAgreement);
                extras.putBinder("updateListener", new c_2() {

                    // When the remote binder dies, this tells the listener it stopped and clears
                    // the shared slot so the permission step sees null.
                    public static void onBinderDied(final DownloadListener2 downloadListener, final a_2[] serviceBinder2) {
                        DebugLog.warn(TAG, "binderDied");
                        if (downloadListener != null) {
                            downloadListener.onStopped();
                        }
                        serviceBinder2[0] = null;
                    }

                    @Override
                    public void i0(a_2 iBinder) {
                        DebugLog.debug(TAG, "registerCallback callback=" + iBinder);
                        serviceBinder[0] = iBinder;
                        if (iBinder != null) {
                            try {
                                // A failed link is only logged; the binder stays stored, and no
                                // death notice will arrive for it.
                                iBinder.asBinder()
                                        .linkToDeath(() -> onBinderDied(listener, serviceBinder), 0);
                            } catch (Throwable e) {
                                DebugLog.error(TAG, "linkToDeath error " + e);
                            }
                        }
                    }

                    @Override
                    public void D(int command, String data) {
                        DebugLog.debug(TAG, "receive command=" + command);
                        // Command 6100 with non-empty JSON is parsed into a DownloadInfo and
                        // dispatched by status; other commands are only logged.
                        if (6100 == command && !TextUtils.isEmpty(data)) {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.parseJson(data);
                            CallApiImpl.dispatchCommand(CallApiImpl.this, downloadInfo, listener);
                        }
                    }
                });
                call = client.call("updateAndMonitorProgress", "", extras);
            }
        } catch (Throwable throwable) {
            exception = throwable.toString();
            DebugLog.error(TAG, "updateAndMonitorProgress provider call error " + exception);
        } finally {
            CommonUtil.closeQuietly(client);
        }

        AppRespondInfo parseResult = parseResult(call, exception);
        if (listener != null) {
            // Posts to the main thread so onResult runs there; the parsed result is captured
            // before posting.
            getMainHandler().post(() -> notifyResult(listener, parseResult));
        }
        int code = parseResult.getResultCode();
        // Only codes 0 and 3 continue. The 500 ms sleep comes before serviceBinder is read, and
        // serviceBinder is set only after the provider calls i0. If it is still null, a warning is
        // logged and the transfer page is not opened.
        if (code == 0 || 3 == code) {
            try {
                SystemClock.sleep(500);
                a_2 binder = serviceBinder[0];
                if (binder != null) {
                    DebugLog.debug(TAG, "doCommand request permissions");
                    // Sends command 6101 with no data, then opens the transfer page. Any throwable
                    // in this block is logged and ends the method.
                    binder.D(6101, null);
                    startTransferPage(context);
                    return;
                }
                DebugLog.warn(TAG, "serviceBinder is null");
            } catch (Throwable e) {
                DebugLog.error(TAG, "doCommand request permissions error " + e);
            }
        }
    }

    public final Handler getMainHandler() {
        Handler mainHandler;
        // Locks on the class object, so all callers share one lock and at most one Handler is
        // created.
        synchronized (CallApiImpl.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            mainHandler = handler;
        }
        return mainHandler;
    }

    /**
     * Opens the agreement page from a URI string resource. The intent is limited to the updater
     * package, with component and selector cleared so it resolves by package alone. An Activity
     * context starts it directly unless the activity is finishing. Any other context adds
     * FLAG_ACTIVITY_NEW_TASK (268435456), which is needed to start an activity from outside an
     * Activity. Every throwable is caught and logged.
     */
    public final void showAgreementSignView(Context context) {
        try {
            if (context == null || context.getApplicationContext() == null) {
                DebugLog.error(TAG, "context is invalid");
                return;
            }
            Uri uri = Uri.parse(context.getApplicationContext().getString(R.string.sys_updater_agreement_sign_uri_string));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setPackage("com.hihonor.systemappsupdater");
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    DebugLog.error(TAG, "activity is null or finishing");
                    return;
                } else {
                    activity.startActivity(intent);
                    return;
                }
            }
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Throwable e) {
            DebugLog.error(TAG, "showAgreementSignView error " + e);
        }
    }

    public final void startTransferPage(Context context) {
        try {
            // Uses the same intent shape as the agreement page plus the event extra 1100, and
            // always starts from the application context with FLAG_ACTIVITY_NEW_TASK.
            Uri uri = Uri.parse(context.getApplicationContext().getString(R.string.sys_updater_transfer_page_uri_string));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("event", 1100);
            intent.setPackage("com.hihonor.systemappsupdater");
            intent.addFlags(268435456);
            context.getApplicationContext().startActivity(intent);
            DebugLog.debug(TAG, "start transfer page");
        } catch (Throwable e) {
            DebugLog.error(TAG, "start transfer page error " + e);
        }
    }

    /**
     * Static bridges that let the binder stubs and posted lambdas reach instance methods or the
     * listener.
     */
    public static void dispatchCommand(CallApiImpl callApiImpl, DownloadInfo downloadInfo, DownloadListener2 downloadListener) {
        callApiImpl.dispatchListenerCall(downloadInfo, downloadListener);
    }

    public static void notifyResult(DownloadListener2 downloadListener, AppRespondInfo appRespondInfo) {
        downloadListener.onResult(appRespondInfo);
    }

    public static void showAgreement(CallApiImpl callApiImpl, Context context) {
        callApiImpl.showAgreementSignView(context);
    }
}
