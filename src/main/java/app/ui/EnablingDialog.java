/*
 * Shows a non-cancelable progress dialog for an enabling process whose steps are reported through
 * updateProcessInfo. Each report can restart a per-state watchdog (stateTimer), which reveals a
 * retry tip if that state lasts too long. A report flagged first starts ProgressTimer, which
 * raises the shared progress counter toward a cap chosen by the current state and by extraVisible.
 * updateProgressUi turns a progress value into the bar, the label and the step views marked
 * finished. onCreate inflates the views and registers fold and configuration listeners that resize
 * the window, and onStop unregisters them and cancels both timers.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.callbacks.ConfigChangeCallbacks;
import app.databinding.DialogEnablingBinding;
import app.helpers.UiUtil;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.roaming.model.EnableProcessInfo;
import com.torleren.roaming.model.EnableProcessInfo.EnableProcessMax;
import com.torleren.roaming.model.EnableProcessInfo.EnableState;

public class EnablingDialog extends Dialog {
    private static final String TAG = "EnablingDialog";
    public Context context;
    public String message;
    /**
     * When true, the extra step views are shown, and ProgressTimer and updateProgressUi use the
     * step scale that includes them. onCreate reads it, so it must be set before show().
     */
    public boolean extraVisible;
    public DialogEnablingBinding binding;
    public CountDownTimer stateTimer;
    public ProgressTimer progressTimer;
    /**
     * Latest reported state. It stays null until updateProcessInfo runs; until then
     * updateProgressUi does nothing and ProgressTimer does not advance.
     */
    public EnableProcessInfo processInfo;
    /**
     * Shared counter raised by ProgressTimer one unit per tick. It starts at 2, the same value the
     * bar is set to in onCreate.
     */
    public int progress = 2;
    public Window window;
    public ContentObserver foldObserver;
    public ConfigChangeCallbacks configCallbacks;

    public static EnablingDialog showEnabling(Context context, String message) {
        return createAndShow(context, message, false);
    }

    public static EnablingDialog createAndShow(Context context, String message, boolean extraVisible) {
        EnablingDialog dialog = new EnablingDialog(context);
        dialog.setMessage(message);
        dialog.setExtraVisible(extraVisible);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Message and flag are stored before show(), because show() runs onCreate, which copies
        // them into the views. Calling setMessage after this point only changes the field.
        dialog.show();
        return dialog;
    }

    public final void startStateTimer(int time) {
        // Cancelling the previous timer keeps a single watchdog running, so a new state replaces
        // the old deadline instead of adding a second tip trigger.
        if (stateTimer != null) {
            stateTimer.cancel();
        }
        // Ticks every second, but the ticks do nothing; only expiry matters.
        stateTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.i(TAG, "stateCountDownTimer onFinish");
                binding.tvTip.setVisibility(View.VISIBLE);
                // The tip is chosen by the state at expiry. That state can differ from the one
                // that started the timer if a report arrived meanwhile whose state leaves this
                // timer running.
                if (processInfo.getState() == EnableState.STATE_NET_SEARCH) {
                    binding.tvTip.setText(R.string.network_error_signal_try_again);
                } else if (processInfo.getState() == EnableState.STATE_NET_CONNECT) {
                    binding.tvTip.setText(R.string.network_error_connect_try_again);
                } else {
                    binding.tvTip.setText(R.string.network_error_pilot_try_again);
                }
            }
        }.start();
        LogUtil.i(TAG, "stateCountDownTimer start");
    }

    public EnablingDialog(Context context) {
        this(context, R.style.AppTheme_Dialog_Loading);
    }

    public EnablingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExtraVisible() {
        return extraVisible;
    }

    public final void registerObservers() {
        // The fold-state settings Uri may be null; in that case only the configuration callback
        // gets registered.
        Uri foldUri = SystemProp.getSettingsUri("hn_fold_screen_state");
        if (foldUri != null) {
            foldObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    handleFoldChange();
                }
            };
            // notifyForDescendants is true, so changes under this Uri also trigger a resize check.
            getContext().getContentResolver().registerContentObserver(foldUri, true, foldObserver);
        }

        configCallbacks = new ConfigChangeCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                if (context != null) {
                    Context context = EnablingDialog.this.context;
                    // Outside multi-window mode this callback only forwards to its superclass and
                    // never resizes.
                    if (context instanceof Activity && ((Activity) context).isInMultiWindowMode()) {
                        handleFoldChange();
                    }
                }
            }
        };
        getContext().registerComponentCallbacks(configCallbacks);
    }

    public final void handleFoldChange() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A destroyed host activity makes this call unregister the fold observer and skip
            // resizing.
            if (activity.isDestroyed()) {
                context.getContentResolver().unregisterContentObserver(foldObserver);
                return;
            }

            if (!isShowing()) {
                return;
            }
            // Resizing happens only for an Activity context that is not destroyed while the dialog
            // is showing; any other context does nothing.
            updateWindowSize();
        }
    }

    /**
     * Relies on the window field that onCreate sets; it is null before onCreate runs.
     */
    public void updateWindowSize() {
        WindowManager.LayoutParams params = window.getAttributes();
        WindowMetrics m = window.getWindowManager().getCurrentWindowMetrics();
        // On a large screen the dialog is centred and its width is 48dp plus five eighths of
        // (window width minus 108dp). At 1 px per dp on an 800 px window: 48 + 692·5/8 (432 in
        // integer math) = 480 px.
        if (UiUtil.isLargeScreenMode(context)) {
            window.setGravity(Gravity.CENTER);
            params.width = UiUtil.dpToPx(context, 48.0f) + (m.getBounds().width() - UiUtil.dpToPx(context, 108.0f)) * 5 / 8;
            window.setAttributes(params);
        } else {
            // Otherwise the dialog is 32dp narrower than the window, gravity is bottom, and it is
            // lifted 16dp off the bottom edge.
            params.width = m.getBounds().width() - UiUtil.dpToPx(context, 32.0f);
            params.y = UiUtil.dpToPx(context, 16.0f);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtraVisible(boolean extraVisible) {
        this.extraVisible = extraVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView, which is why it comes ahead of the
            // inflation below.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            updateWindowSize();
        }

        UiUtil.setGrayscaleWindow(window);
        binding = DialogEnablingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvMessage.setText(getMessage());
        binding.progressBar.setProgress(2);
        binding.tvProgress.setText(context.getString(R.string.enabling_progress, 1));
        // GONE rather than INVISIBLE, so the extra steps take no space when extraVisible is false.
        binding.layoutEnablePilot.setVisibility(isExtraVisible() ? View.VISIBLE : View.GONE);
        binding.tvEnablePilot.setVisibility(isExtraVisible() ? View.VISIBLE : View.GONE);
        registerObservers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each step is guarded because the fold observer is skipped when its Uri is null, and the
        // timers stay null until they are first started.
        if (foldObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(foldObserver);
        }
        if (configCallbacks != null) {
            getContext().unregisterComponentCallbacks(configCallbacks);
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (stateTimer != null) {
            stateTimer.cancel();
        }
        LogUtil.e(TAG, "cancel");
    }

    /**
     * Success jumps the UI straight to the success value and stops the progress timer. Any other
     * state restarts ProgressTimer only when the report is flagged first; later reports just
     * change the cap it climbs toward.
     */
    public void updateProcessInfo(EnableProcessInfo processInfo) {
        this.processInfo = processInfo;
        if (processInfo.getState() == EnableState.STATE_NET_SUCCESS) {
            updateProgressUi(EnableProcessMax.STATE_NET_SUCCESS.getValue());
            if (progressTimer != null) {
                progressTimer.cancel();
            }
        } else {
            if (processInfo.isFirst()) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                // Runs 180 s with a tick every 100 ms. Once progress reaches the cap it holds
                // there until a later state raises the cap.
                progressTimer = new ProgressTimer(180000, 100);
                progressTimer.start();
            }
        }
        // Watchdog lengths are 60 s for pilot enable, 30 s for network search and 10 s for
        // connect. Register cancels the watchdog without starting a new one, so no tip appears
        // during that state.
        switch (processInfo.getState()) {
            case STATE_PILOT_ENABLE:
                startStateTimer(60000);
                break;
            case STATE_NET_SEARCH:
                startStateTimer(30000);
                break;
            case STATE_NET_REGISTER:
                if (stateTimer != null) {
                    stateTimer.cancel();
                }
                break;
            case STATE_NET_CONNECT:
                startStateTimer(10000);
                break;
            case STATE_NET_SUCCESS:
                // A retry tip already on screen is replaced by the success text; if no tip was
                // shown, it stays hidden.
                if (binding.tvTip.getVisibility() == View.VISIBLE) {
                    binding.tvTip.setText(R.string.network_successed);
                }
                if (stateTimer != null) {
                    stateTimer.cancel();
                }
                break;
        }
    }

    /**
     * Advances the shared progress field toward a cap set by the current state, so the bar keeps
     * moving between reports.
     */
    public class ProgressTimer extends CountDownTimer {
        public int tickCount = 0;

        public ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick is skipped; each later tick adds 1 while progress is below the cap.
            // Example: progress 2 with a cap of 10 reaches 10 after eight counted ticks (about 0.8
            // s) and then holds.
            if (tickCount > 0 && processInfo != null) {
                // Default cap for any state not listed below, including pilot enable when
                // extraVisible is false.
                int max = EnableProcessMax.STATE_SERVICE_START.getValue();
                if (isExtraVisible()) {
                    switch (processInfo.getState()) {
                        case STATE_PILOT_ENABLE:
                            max = EnableProcessMax.STATE_PILOT_ENABLE.getValue();
                            break;
                        case STATE_NET_SEARCH:
                            max = EnableProcessMax.STATE_PILOT_NET_SEARCH.getValue();
                            break;
                        case STATE_NET_REGISTER:
                            max = EnableProcessMax.STATE_PILOT_NET_REGISTER.getValue();
                            break;
                        case STATE_NET_CONNECT:
                            // In the extended layout the connect state may climb all the way to
                            // the success value.
                            max = EnableProcessMax.STATE_NET_SUCCESS.getValue();
                            break;
                    }
                } else {
                    switch (processInfo.getState()) {
                        case STATE_NET_SEARCH:
                            max = EnableProcessMax.STATE_NET_SEARCH.getValue();
                            break;
                        case STATE_NET_REGISTER:
                            max = EnableProcessMax.STATE_NET_REGISTER.getValue();
                            break;
                        case STATE_NET_CONNECT:
                            max = EnableProcessMax.STATE_NET_CONNECT.getValue();
                            break;
                    }
                }
                // progress is never lowered here, so a smaller cap after a state change leaves the
                // value where it is.
                if (progress < max) {
                    progress++;
                }
                updateProgressUi(progress);
            }
            tickCount++;
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Checks thresholds in the order written and stops at the first one reached, so each branch
     * lists every step up to that threshold. Example in the plain layout: a value at or above the
     * register threshold but below the connect threshold marks search and register.
     */
    public final void updateProgressUi(int progress) {
        // Returns before any report has arrived or if the context is null. binding is assumed to
        // be inflated already, which happens in onCreate.
        if (processInfo == null || context == null) {
            return;
        }
        binding.progressBar.setProgress(progress);
        binding.tvProgress.setText(context.getString(R.string.enabling_progress, progress));
        // Reaching the success value marks all four views, including the pilot view even when it
        // is hidden.
        if (progress >= EnableProcessMax.STATE_NET_SUCCESS.getValue()) {
            markViewsFinished(binding.viewEnablingPilot, binding.viewEnablingSearch, binding.viewEnablingRegister, binding.viewEnablingConnect);
            return;
        }
        if (isExtraVisible()) {
            if (progress >= EnableProcessMax.STATE_NET_CONNECT.getValue()) {
                markViewsFinished(binding.viewEnablingPilot, binding.viewEnablingSearch, binding.viewEnablingRegister, binding.viewEnablingConnect);
                return;
            }
            if (progress >= EnableProcessMax.STATE_PILOT_NET_REGISTER.getValue()) {
                markViewsFinished(binding.viewEnablingPilot, binding.viewEnablingSearch, binding.viewEnablingRegister);
                return;
            }
            if (progress >= EnableProcessMax.STATE_PILOT_NET_SEARCH.getValue()) {
                markViewsFinished(binding.viewEnablingPilot, binding.viewEnablingSearch);
                return;
            }
            if (progress >= EnableProcessMax.STATE_PILOT_ENABLE.getValue()) {
                markViewsFinished(binding.viewEnablingPilot);
                return;
            }
        } else {
            if (progress >= EnableProcessMax.STATE_NET_CONNECT.getValue()) {
                markViewsFinished(binding.viewEnablingSearch, binding.viewEnablingRegister, binding.viewEnablingConnect);
                return;
            }
            if (progress >= EnableProcessMax.STATE_NET_REGISTER.getValue()) {
                markViewsFinished(binding.viewEnablingSearch, binding.viewEnablingRegister);
                return;
            }
            if (progress >= EnableProcessMax.STATE_NET_SEARCH.getValue()) {
                markViewsFinished(binding.viewEnablingSearch);
                return;
            }
        }
    }

    /**
     * Only sets the finished background and nothing here resets it, so marks stay for the life of
     * the dialog.
     */
    public final void markViewsFinished(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setBackgroundResource(R.drawable.drawable_enabling_finish);
        }
    }
}
