/*
 * Static helpers that build and show dialogs through CustomAlertDialog.Builder and LoadingDialog.
 * Each one first checks the context with ValidationUtil and does nothing, or returns null, when
 * the context is not valid. The activation-failure dialog turns part of its message into a link to
 * the help center and reports each link or button tap to HonorHAUtil together with the error code.
 * The loading helpers chain down to showLoadingDialog, filling in a default timeout and null
 * cancel listener and text supplier. The real-name dialogs send the user to the real-name screen
 * through Navigator.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import app.ui.CustomAlertDialog;
import app.ui.LoadingDialog;
import listener.Callback;

public class ServiceDialogs {

    /**
     * Inflates a new permission layout, hides its secondary tip, and then calls
     * callback.onComplete. The callback may be null.
     */
    public static void hidePermissionTip(Context context, Callback callback) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.layout_permission_description, null);
        TextView serviceTip = root.findViewById(R.id.tv_secondly);
        serviceTip.setVisibility(View.GONE);
        if (null != callback) {
            callback.onComplete();
        }
    }


    public static void showAllServiceAgreement(Context context, Callback callback) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.layout_all_service_description, null);
        TextView textView = root.findViewById(R.id.tv_user_tips);
        // LinkMovementMethod lets any clickable spans in the privacy text respond to taps. The
        // transparent highlight keeps a pressed link from drawing a colored background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        UiUtil.setPrivacyTipText(context, textView, true);

        new CustomAlertDialog.Builder(context)
                .setTitle(R.string.agree_all_service)
                .setCustomView(root)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing clears the permission-usage preference and then runs
                        // hidePermissionTip, which invokes the callback. Cancelling only dismisses
                        // the dialog, so the callback does not run.
                        AppPrefs.setPermissionUsageInstructions(false);
                        hidePermissionTip(context, callback);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns the shown dialog, or null for an invalid context, so callers must null-check the
     * result.
     */
    public static CustomAlertDialog showActivateFailedDialog(final Context context, @StringRes int title,
                                                             final String errorCode,
                                                             final DialogInterface.OnClickListener listener,
                                                             DialogInterface.OnCancelListener cancelListener) {
        if (!ValidationUtil.isContextValid(context)) {
            return null;
        }
        String msg = context.getString(R.string.enable_fail_content_detail);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(msg);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Tapping the linked text opens the help center for the QA_question_11 entry and
                // reports a HELP click with the error code.
                Navigator.openHelpCenterOrGeneric(context, context.getString(R.string.QA_question_11), true);
                HonorHAUtil.sendActivateFailedClick(context, errorCode, "HELP");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span gets neither the default underline nor the
                // default link color. The ForegroundColorSpan below supplies the accent color
                // instead.
                ds.setUnderlineText(false);
            }
        };
        // 设置强调内容
        String spanString = context.getString(R.string.help_custom_service);
        // The help text must appear inside the message. For a message "Tap Contact us now" and
        // help text "Contact us", index is 4 and both spans cover 4 to 14. If the text is missing,
        // indexOf returns -1 and setSpan rejects that range with an exception.
        int index = msg.indexOf(spanString);
        // 设置部分字体
        spannableStringBuilder.setSpan(clickableSpan, index, index + spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorAccent)), index, index + spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context)
                .setTitle(title)
                .setMessageSpannable(spannableStringBuilder)
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons dismiss first, then report CANCEL or RETRY, and then
                        // forward to their optional listener, which receives the already dismissed
                        // dialog.
                        dialog.dismiss();
                        HonorHAUtil.sendActivateFailedClick(context, errorCode, "CANCEL");
                        if (null != cancelListener) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                })
                .setPositiveButton(R.string.enable_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HonorHAUtil.sendActivateFailedClick(context, errorCode, "RETRY");
                        if (null != listener) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .show();
        // The message view is looked up on the shown dialog and null-checked. Without this
        // movement method the help link would not react to taps.
        TextView textView = alertDialog.findViewById(R.id.tv_message);
        if (null != textView) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return alertDialog;
    }

    public static CustomAlertDialog showEnableFailDialog(final Context context,
                                                                 final String errorCode,
                                                                 final DialogInterface.OnClickListener listener) {
        // Uses a fixed title and no cancel listener, so cancelling only dismisses the dialog and
        // reports CANCEL.
        return showActivateFailedDialog(context, R.string.enable_fail_content, errorCode, listener, null);
    }

    public static LoadingDialog showLoading(Context context, String errorCode) {
        // The default timeout is 10 * 1000 = 10000, passed unchanged to LoadingDialog.
        return showLoadingWithTimeout(context, errorCode, 10 * 1000);
    }

    public static LoadingDialog showLoadingWithTimeout(Context context, String errorCode, int timeout) {
        return showLoadingDialog(context, errorCode, timeout, null, null);
    }

    public static LoadingDialog showLoadingDialog(Context context, String errorCode,
                                                   int timeout, DialogInterface.OnCancelListener cancelListener,
                                                   LoadingDialog.TextSupplier textSupplier) {
        if (!ValidationUtil.isContextValid(context)) {
            return null;
        }

        // Any Throwable from showing the dialog is caught, so a null result means either an
        // invalid context or a show that threw.
        try {
            return LoadingDialog.showLoading(context, null, errorCode, timeout, cancelListener, textSupplier);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void showHongKongRealName(Activity activity) {
        if (!ValidationUtil.isContextValid(activity)) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setTitle(R.string.hongkong_real_name_title)
                .setMessage(R.string.hongkong_real_name_subtitle)
                .setCancelable2(false)
                .setPositiveButton(R.string.agree_and_upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing navigates without dismissing the dialog here; only the
                        // upload-later button dismisses it.
                        Navigator.openRealName(activity);
                    }
                })
                .setNegativeButton(R.string.upload_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void showRealNameFailed(Activity activity) {
        if (!ValidationUtil.isContextValid(activity)) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.enable_fail_content))
                .setMessage(activity.getString(R.string.real_name_not_passed))
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.upload_real_name_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in showHongKongRealName, the retry button navigates without
                        // dismissing, while cancel dismisses.
                        Navigator.openRealName(activity);
                    }
                }).show();
    }

    public static void showTipDialog(@NonNull Context context, @StringRes int title,
                                     @StringRes int content) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        // Shows a single vertical action labeled got_it with a null listener.
        new CustomAlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setVerticalAction1(context.getString(R.string.got_it), null).show();
    }

}
