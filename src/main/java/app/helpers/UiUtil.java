/*
 * Static UI helpers for the soft keyboard, span-styled privacy text, touch areas, display and
 * system-bar sizes, fold-screen and navigation-mode detection, and window flags. Fold detection
 * for large-screen and folded states reads the global setting "hn_fold_screen_state", and only
 * after isHonorFoldable passes. The navigation helpers read secure settings and treat a missing
 * value as -1. setPrivacyTipText builds one SpannableStringBuilder from localized strings: it
 * finds each phrase, then stacks click, color and typeface spans on it. The grayscale helper reads
 * the gray-theme preference through the shared RoamingManager.context.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.ui.CustomAlertDialog;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.roaming.RoamingManager;

import java.util.Locale;

/**
 * UI related util methods.
 * */
public class UiUtil {

    /**
     * Display soft keyboard(Useful for EditText)
     */
    public static void showKeyboard(View v) {
        // A null view is ignored. Focus is requested first because the input method shows the
        // keyboard for the focused view.
        if (v == null) {
            return;
        }
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    // 安全声明 超链接高亮
    public static void setPrivacyTipText(Context context, TextView textView, boolean forFoldable) {

        // Each styled phrase is found by a case-insensitive search for its localized string inside
        // this tip text. Only the first occurrence gets styled, and a phrase that is absent (index
        // -1) is left plain, so a translation need not contain every phrase.
        String protocolTips = context.getString(R.string.tv_user_tips);

        SpannableStringBuilder style = new SpannableStringBuilder();

        //设置保护隐私工具文本
        style.append(protocolTips);

        String networkingStr = context.getString(R.string.networking);
        int networkingStartIndex = protocolTips.toLowerCase().indexOf(networkingStr.toLowerCase());
        // The networking and location phrases get the primary text color and a medium typeface but
        // no click handler.
        if (networkingStartIndex >= 0) {
            // 设置保护用户隐私高亮
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            style.setSpan(foregroundColorSpan, networkingStartIndex,
                    networkingStartIndex + networkingStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置加粗
            TypefaceSpan typefaceSpan = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan, networkingStartIndex, networkingStartIndex + networkingStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        String locationStr = context.getString(R.string.location);
        int locationStartIndex = protocolTips.toLowerCase().indexOf(locationStr.toLowerCase());
        if (locationStartIndex >= 0) {
            // 设置保护用户隐私高亮
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
            style.setSpan(foregroundColorSpan, locationStartIndex,
                    locationStartIndex + locationStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            // 设置加粗
            TypefaceSpan typefaceSpan = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan, locationStartIndex, locationStartIndex + locationStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each clickable span overrides updateDrawState without calling super, which drops the
        // underline and the default link color. That is why every linked phrase also gets its own
        // colorAccent ForegroundColorSpan below.
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Navigator.openUserAgreement(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan userPermissionClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The layout is inflated with no parent on each click. In the foldable variant,
                // the tv_secondly text is replaced before the dialog is shown. The dialog's only
                // action dismisses it.
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_permission_description, null);

                if (forFoldable) {
                    TextView tvSecondly = contentView.findViewById(R.id.tv_secondly);
                    tvSecondly.setText(R.string.permission_statement_subtitle);
                }
                new CustomAlertDialog
                        .Builder(context)
                        .setTitle(R.string.global_networking_state)
                        .setCustomView(contentView)
                        .setVerticalAction1(context.getString(R.string.got_it), (dialog, which) -> dialog.dismiss())
                        .show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Navigator.openWebPageIfOnline(context, "https://helpcenter.torleren.com/privacy/text");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan smartAssistantClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Navigator.openSmartAssistant(context, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        String privacyStr = context.getString(R.string.about_privacy_notice);
        int privacyStartIndex = protocolTips.toLowerCase().indexOf(privacyStr.toLowerCase());

        String userAgreementStr = context.getString(R.string.user_terms);
        int userAgreementStartIndex = protocolTips.toLowerCase().indexOf(userAgreementStr.toLowerCase());

        String usageInstructionsStr = context.getString(R.string.permission_usage_instructions);
        int usageInstructionsStartIndex = protocolTips.toLowerCase().indexOf(usageInstructionsStr.toLowerCase());

        String globalNetworkStr = context.getString(R.string.global_network_extends);
        int globalNetworkStartIndex = protocolTips.toLowerCase().indexOf(globalNetworkStr.toLowerCase());

        // Each phrase that was found is bound to its click span over the half-open range [start,
        // start + length) of the original text.
        if (userAgreementStartIndex >= 0) {
            style.setSpan(userAgreementClickableSpan, userAgreementStartIndex,
                    userAgreementStartIndex + userAgreementStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (usageInstructionsStartIndex >= 0) {
            style.setSpan(userPermissionClickableSpan, usageInstructionsStartIndex,
                    usageInstructionsStartIndex + usageInstructionsStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (privacyStartIndex >= 0) {
            style.setSpan(privacyPolicyClickableSpan, privacyStartIndex,
                    privacyStartIndex + privacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (globalNetworkStartIndex >= 0) {
            style.setSpan(smartAssistantClickableSpan, globalNetworkStartIndex,
                    globalNetworkStartIndex + globalNetworkStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // 高亮处理
        if (userAgreementStartIndex >= 0) {
            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getColor(R.color.colorAccent));
            style.setSpan(foregroundColorSpan, userAgreementStartIndex,
                    userAgreementStartIndex + userAgreementStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置加粗
            TypefaceSpan typefaceSpan = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan, userAgreementStartIndex, userAgreementStartIndex + userAgreementStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (usageInstructionsStartIndex >= 0) {
            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    context.getColor(R.color.colorAccent));
            style.setSpan(foregroundColorSpan2, usageInstructionsStartIndex,
                    usageInstructionsStartIndex + usageInstructionsStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置加粗
            TypefaceSpan typefaceSpan2 = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan2, usageInstructionsStartIndex,
                    usageInstructionsStartIndex + usageInstructionsStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        if (privacyStartIndex >= 0) {
            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    context.getColor(R.color.colorAccent));
            style.setSpan(foregroundColorSpan2, privacyStartIndex,
                    privacyStartIndex + privacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            // 设置加粗
            TypefaceSpan typefaceSpan2 = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan2, privacyStartIndex, privacyStartIndex + privacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        if (globalNetworkStartIndex >= 0) {
            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    context.getColor(R.color.colorAccent));
            style.setSpan(foregroundColorSpan2, globalNetworkStartIndex,
                    globalNetworkStartIndex + globalNetworkStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置加粗
            TypefaceSpan typefaceSpan2 = new TypefaceSpan(
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            );
            style.setSpan(typefaceSpan2, globalNetworkStartIndex,
                    globalNetworkStartIndex + globalNetworkStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(style);
    }

    public static int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values. 16 dp at
        // density 2.75 gives 44.0 + 0.5, which is 44 px.
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * The extra hit area, in raw pixels, added on each side by expandTouchAreaDefault. It is not
     * scaled by display density.
     */
    private static final int DEFAULT_TOUCH_INCREASE_SIZE = 100;

    public static void expandTouchAreaDefault(View delegateView) {
        expandTouchArea(delegateView, DEFAULT_TOUCH_INCREASE_SIZE, DEFAULT_TOUCH_INCREASE_SIZE,
                DEFAULT_TOUCH_INCREASE_SIZE, DEFAULT_TOUCH_INCREASE_SIZE);
    }

    /**
     * Expand the touch-able area.
     * */
    public static void expandTouchArea(View delegateView, int left, int top, int right, int bottom) {

        if (delegateView == null) {
            return;
        }
        final View parent = (View) delegateView.getParent();
        // Posting to the parent defers the work until after pending layout, so getHitRect reads
        // the child's laid-out bounds in parent coordinates.
        parent.post(() -> {
            Rect bounds = new Rect();
            delegateView.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;

            // A view holds only one TouchDelegate, so expanding a second child of the same parent
            // replaces the first child's delegate.
            TouchDelegate touchDelegate = new TouchDelegate(bounds, delegateView);

            if (View.class.isInstance(parent)) {
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

    public static Display getDefaultDisplay2(Context context) {
        Display defaultDisplay;
        // An Activity uses its own window manager. Any other context falls back to the
        // WINDOW_SERVICE system service.
        if (context instanceof Activity) {
            defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        } else {
            defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }

        return defaultDisplay;
    }
    /**
     * Get navigation bar height.
     * */
    public static int getNavBarHeight(Context context) {
        if (context == null) {
            // 30 px is returned for a null context, an unknown resource id (0), a non-positive
            // size, or any exception during the lookup.
            return 30;
        }
        int navBarHeight = -1;
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navBarHeight = resources.getDimensionPixelSize(id);
            }
        } catch (Exception ex) {
            LogUtil.e("UIUtil", "getNavBarHeight navigation_bar_height: ", ex);
        }
        return (navBarHeight > 0 ? navBarHeight : 30);
    }

    /**
     * Which display name should use for specified slot carrier.
     * */
    public static String getOperatorDisplayName(Context context, int slotId) {
        // The four fixed operator names are swapped for their localized string resources. Any
        // other value, including null, is returned as it is.
        String networkOperatorName = TelephonyUtil.getNetWorkOperatorName(context, slotId);
        if (TextUtils.equals(networkOperatorName,"中国移动")){
            networkOperatorName = context.getString(R.string.china_mobile);
        }else if (TextUtils.equals(networkOperatorName,"中国电信")){
            networkOperatorName = context.getString(R.string.china_telecom);
        }else if (TextUtils.equals(networkOperatorName,"中国联通")){
            networkOperatorName = context.getString(R.string.china_unicom);
        }else if (TextUtils.equals(networkOperatorName,"中国广电")){
            networkOperatorName = context.getString(R.string.china_broadnet);
        }
        return networkOperatorName;
    }

    public static int getScreenHeight(Context context){
        Display defaultDisplay = getDefaultDisplay2(context);
        Point point = new Point();
        // getSize reports the app-usable area, which can leave out system decorations, and not the
        // physical display size.
        defaultDisplay.getSize(point);
        return point.y;
    }

    public static int getScreenWidth(Context context){
        Display defaultDisplay = getDefaultDisplay2(context);
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.x;
    }

    /**
     * Get status bar height.
     * */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            // The same pattern as getNavBarHeight, with a fallback of 84 px.
            return 84;
        }
        int statusBarHeight = -1;
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = resources.getDimensionPixelSize(id);
            }
        } catch (Exception ex) {
            LogUtil.e("UIUtil", "getStatusBarHeight status_bar_height: ", ex);
        }
        return statusBarHeight > 0 ? statusBarHeight : 84;
    }

    /**
     * Hide current virtual keyboard.
     * @param v Need of an anchor view to needed to dismiss.
     */
    public static void hideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The anchor view's window token names the window whose keyboard is hidden, so any
            // view in that window will do.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Check for large screen / tablet mode
     * */
    public static boolean isLargeScreenMode(Context context) {
        if (context == null) {
            return false;
        }
        // Only devices that pass isHonorFoldable can be in large-screen mode.
        if (!isHonorFoldable(context)) {
            return false;
        }
        // A missing setting reads as -1. States 2 and 7 are never treated as large-screen.
        int theFoldScreenState = SystemProp.getSettingsGlobalInt(context,"hn_fold_screen_state", -1);
        if (theFoldScreenState == 2 || theFoldScreenState == 7) {
            return false;
        }
        // In multi-window mode inside an Activity, the fold state is not used. The window counts
        // as large only when its width equals the display's real width, so 2200 of 2200 px is
        // large and a half split of 1100 px is not.
        if (context instanceof Activity && ((Activity)context).isInMultiWindowMode()) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getCurrentWindowMetrics().getBounds().width();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            return width == outMetrics.widthPixels;
        }
        // Otherwise only states 1 and 3 count as large, and a missing setting (-1) gives false.
        return theFoldScreenState == 1 || theFoldScreenState  == 3;
    }

    public static boolean isDarkMode(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int uiMode = configuration.uiMode;
        // Masking keeps only the night bits of uiMode, so other mode bits such as the device type
        // do not affect the result.
        int currentUiMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentUiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isFoldScreenFolded(Context context) {
        if (context == null) {
            return false;
        }
        if (!isHonorFoldable(context)) {
            return false;
        }
        int theFoldScreenState = SystemProp.getSettingsGlobalInt(context,"hn_fold_screen_state", -1);
        // Folded means state 1 or 2. A non-foldable device or a missing setting gives false.
        return theFoldScreenState == 1 || theFoldScreenState == 2;
    }

    public static boolean isHonorFoldable(Context context) {
        // The manufacturer is compared without regard to case before the posture system feature is
        // checked. A null context gives false.
        if (!"HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        return context != null
                && context.getPackageManager() != null
                && context.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
    }

    /**
     * Checks for freeform display mode.
     * */
    public static boolean isFreeformMode(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Freeform is detected by searching the text of Configuration.toString, so the result
        // depends on that text format. Every call logs the whole configuration string.
        String content = configuration.toString();

        LogUtil.i("UIUtil", "Error checking freeform mode, can not access windowConfiguration:" + content);
        return content.contains("mWindowingMode=freeform");
    }

    public static boolean isGrayTheme2(Context context) {
        return  PrefSettings.get(context).isGrayTheme();
    }

    public static boolean isGestureNavigation(Context context) {
        if (context == null) {
            return false;
        }

        // Handle 为手势导航
        int navigationMode = SystemProp.getSettingsSecureInt(context, "navigation_mode", -1);
        // A navigation_mode of 100 counts as gesture navigation straight away. Otherwise either
        // helper below must report 0. With both settings missing (-1), the result is false.
        if (navigationMode == 100) {
            return true;
        }

        // 全面屏手势
        if (isFullScreenGesture(context)) {
            return  true;
        }

        // 侧边手势导航
        if (isGestureNavigationOn(context)) {
            return true;
        }
        return false;
    }

    /**
     * Full-screen navigation
     * */
    public static boolean isFullScreenGesture(Context context) {
        if (context == null) {
            return false;
        }
        int navigationMode = SystemProp.getSettingsSecureInt(context, "navigation_mode", -1);
        // Only a navigation_mode value of exactly 0 counts. A missing setting reads as -1 and
        // gives false.
        return navigationMode == 0;
    }

    /**
     * Salient Gesture Navigation
     * */
     public static boolean isGestureNavigationOn(Context context) {
        if (context == null) {
            return false;
        }
        // This reads a separate secure setting, navigation_gesture_on, which counts only when it
        // is 0.
        int navigationMode = SystemProp.getSettingsSecureInt(context, "navigation_gesture_on", -1);
        return navigationMode == 0;
     }

    public static boolean isRtlLayout() {
        // Direction comes from the default locale, not from any view's or configuration's layout
        // direction.
        int directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return directionality == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setGrayscaleWindow(Window window) {
        if (window == null) {
            return;
        }
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();

        boolean isGray = false;
        if (UiUtil.isGrayTheme2(RoamingManager.context)) {
            isGray = true;
        }
        // Saturation 0 removes all color and gives grayscale, while 1 leaves colors unchanged. The
        // hardware layer with this paint filters the whole decor view, and it is set even when the
        // gray theme is off.
        float saturation = isGray ? 0f : 1f;
        colorMatrix.setSaturation(saturation);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    public static void setNavigationBarColor2(Activity activity, @ColorRes int color) {
        Window window = activity.getWindow();
        // The color resource is resolved through the activity, so theme-dependent colors follow
        // its current configuration.
        window.setNavigationBarColor(activity.getColor(color));
    }

    public static void setLayoutFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // The new flags are ORed onto the current visibility so existing flags are kept. Content
        // is laid out behind the navigation bar, and LAYOUT_STABLE keeps the insets steady as the
        // bars show or hide.
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    public static void setImmersiveFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // As in setLayoutFullscreen, flags are added to the current ones, but here the content
        // extends behind the status bar.
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 防止在非Light Mode模式下状态栏显示黑色
     */
    public static void setLightNavigationBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int uiFlags = decorView.getSystemUiVisibility();
        // Dark mode overrides light=true: the flag is cleared. Only light mode with light=true
        // sets it, which draws dark status-bar icons.
        if (isDarkMode(activity) || !light) {
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(uiFlags);
    }

    public static void setBoldTypeface(TextView view) {
        if (view == null) {
            return;
        }
        // A null family means the default family, at weight 600 and not italic. This
        // Typeface.create overload needs API level 28 or higher.
        view.setTypeface(Typeface.create(null, 600, false));
    }
}
