/*
 * Shows a non-cancelable loading dialog with an optional message. After timeoutMs it becomes
 * cancelable and may swap its message for text from a TextSupplier. onCreate sizes the window and
 * sets the layout; initViews then binds the message and schedules the timeout on the handler, and
 * registerObservers hooks fold and configuration changes that re-run the sizing. onStop removes
 * the pending timeout and unregisters both listeners.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;

import app.callbacks.ConfigChangeCallbacks;
import app.helpers.UiUtil;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.SystemProp;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    public Context context;

    /**
     * Queried when the timeout fires while the dialog is showing; a null or empty result keeps the
     * current message.
     */
    public TextSupplier textSupplier;
    public Configuration configuration;
    public ContentObserver foldObserver;
    public TextView messageView;
    public String message;
    /**
     * Delay before the dialog becomes cancelable; zero or negative keeps it non-cancelable.
     */
    public int timeoutMs;
    public Display display;
    /**
     * Carries the timeout callback so that onStop can drop it with removeCallbacksAndMessages.
     */
    public final Handler handler = new Handler();
    public Window window;
    public ConfigChangeCallbacks configCallbacks;

    public interface TextSupplier {
        String getText();
    }

    public static LoadingDialog showLoading(Context context, String title, String message, int timeoutMs,
                                            DialogInterface.OnCancelListener cancelListener, TextSupplier textSupplier) {
        LoadingDialog dialog = new LoadingDialog(context, timeoutMs, textSupplier);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Because cancelable is false here, back-key cancellation can reach this listener only
        // after the timeout enables it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public LoadingDialog(Context context, int timeoutMs, TextSupplier textSupplier) {
        this(context, R.style.AppTheme_Dialog_Loading, timeoutMs, textSupplier);
    }

    public LoadingDialog(Context context, int theme, int timeoutMs, TextSupplier textSupplier) {
        super(context, theme);
        this.context = context;
        this.timeoutMs = timeoutMs;
        this.textSupplier = textSupplier;
    }

    public String getMessage() {
        return message;
    }

    public final void initViews() {
        messageView = findViewById(R.id.tv_message);
        // Applies a message set before onCreate, when refreshMessage had no view to update.
        refreshMessage();
        if (timeoutMs <= 0) return;
        handler.postDelayed(() -> {
            boolean showing = isShowing();
            LogUtil.i(TAG, "timeCancel: " + showing);
            if (showing) {
                // Checked because the dialog may have been dismissed during the delay; only a
                // showing dialog becomes cancelable.
                setCancelable(true);
                if (textSupplier != null) {
                    String text = textSupplier.getText();
                    if (!TextUtils.isEmpty(text)) {
                        setMessage(text);
                    }
                }
            }
        }, timeoutMs);
    }

    public final void registerObservers() {
        Uri foldUri = SystemProp.getSettingsUri("hn_fold_screen_state");
        if (foldUri != null) {
            foldObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    handleFoldChange();
                }
            };
            getContext().getContentResolver().registerContentObserver(foldUri, true, foldObserver);
        }
        configCallbacks = new ConfigChangeCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                if (context != null) {
                    Context context = LoadingDialog.this.context;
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
            if (activity.isDestroyed()) {
                context.getContentResolver().unregisterContentObserver(foldObserver);
                return;
            }
            if (!isShowing()) {
                return;
            }
            // Resizes only when the fold helper reports the folded state; other fold changes keep
            // the current size.
            if (UiUtil.isFoldScreenFolded(context)) {
                updateWindowSize(display);
            }
        }
    }

    public void updateWindowSize(Display d) {
        WindowManager.LayoutParams params = window.getAttributes();
        WindowMetrics m = window.getWindowManager().getCurrentWindowMetrics();
        if (UiUtil.isLargeScreenMode(context)) {
            window.setGravity(Gravity.CENTER);
            params.width = UiUtil.dpToPx(context, 48.0f) +
                    (m.getBounds().width() - UiUtil.dpToPx(context, 108.0f)) * 5 / 8;
            window.setAttributes(params);
        } else {
            params.width = d.getWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            // In the non-large branch the final width is the window width minus 32dp, with gravity
            // bottom and a 16dp lift from the bottom edge.
            params.width = m.getBounds().width() - UiUtil.dpToPx(getContext(), 32.0f);
            params.y = UiUtil.dpToPx(getContext(), 16.0f);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
        }
    }

    /**
     * Stores the message and shows it at once. Before onCreate the view is null, and initViews
     * applies the message later.
     */
    public void setMessage(String message) {
        this.message = message;
        refreshMessage();
    }

    public final void refreshMessage() {
        if (messageView == null) {
            return;
        }
        // An empty message hides the view with GONE instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Kept for later resizes triggered by handleFoldChange.
            display = windowManager.getDefaultDisplay();
            updateWindowSize(display);
        }

        configuration = context.getResources().getConfiguration();
        UiUtil.setGrayscaleWindow(window);
        setContentView(R.layout.layout_dialog_loading);

        initViews();
        registerObservers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending timeout so it cannot change the dialog after it stops.
        handler.removeCallbacksAndMessages(null);
        if (foldObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(foldObserver);
        }
        if (configCallbacks != null) {
            getContext().unregisterComponentCallbacks(configCallbacks);
        }
    }
}
