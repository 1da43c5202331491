/*
 * Shows the first-run privacy prompt and moves on to MainActivity once the user goes ahead.
 * Tapping agree in the bottom bar calls applyAgreementSettings and goToMain. The cancel button
 * opens a dialog with three choices: the action1 button behaves like agree. The action2 button
 * turns off every in-app notification preference and push before recording agreement. The cancel
 * button just finishes. applyLinkSpans styles phrases found in the dialog text, and some of them
 * open another screen, a web page or a nested dialog when tapped. startMainActivity forwards the
 * launching intent's data and extras to MainActivity.
 */
package com.torleren.roaming.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.SplashBinding;

import app.helpers.HonorPushUtil;
import app.helpers.Navigator;
import app.helpers.UiUtil;

import app.ui.CustomAlertDialog;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.roaming.MainActivity;
import com.torleren.roaming.RoamingManager;

public class SplashActivity extends BaseActivity<SplashBinding> {

    @Override
    public SplashBinding inflateBinding(LayoutInflater inflater) {
        return SplashBinding.inflate(inflater);
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the splash style is in place before any views are inflated
        // there.
        setTheme(R.style.SplashStyle);
        super.onCreate(savedInstanceState);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setTitle("");
        }
        // LinkMovementMethod lets clickable spans in the tips text respond to taps, and the
        // transparent highlight hides the colored flash on tap.
        binding.tvUserTips.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvUserTips.setHighlightColor(Color.TRANSPARENT);
        UiUtil.setPrivacyTipText(this, binding.tvUserTips, false);
        this.binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                openPrivacyDialog(SplashActivity.this);
            }
        });

        this.binding.tvAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                applyAgreementSettings();
                goToMain(SplashActivity.this);
            }
        });
    }

    /**
     * Both configuration and fold changes re-run applyPadding so the bottom bar fits the new
     * window size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.layoutBottomSplash.applyPadding();
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        binding.layoutBottomSplash.applyPadding();
    }

    private void showPrivacyDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the dialog builder takes this view as its custom
        // content.
        View contentView = inflater.inflate(R.layout.layout_cancel_content, null);

        TextView cancelContent = contentView.findViewById(R.id.cancel_content);
        cancelContent.setMovementMethod(LinkMovementMethod.getInstance());
        cancelContent.setHighlightColor(Color.TRANSPARENT);

        String fullText = getString(R.string.basic_cancel_content);
        // applyLinkSpans sets the styled text on cancelContent itself, so nothing is assigned
        // here.
        applyLinkSpans(fullText, cancelContent);

        // The action1 button accepts fully, the action2 button continues with notifications off,
        // and the cancel button closes the splash.
        new CustomAlertDialog.Builder(this)
                .setTitle(R.string.use_basic_function)
                .setCustomView(contentView)
                .setVerticalAction3(getString(R.string.action1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyAgreementSettings();
                        goToMain(SplashActivity.this);
                    }
                })
                .setVerticalAction2(getString(R.string.action2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭在app内的通知功能
                        PrefSettings.get(SplashActivity.this).saveNotificationOrder(false);
                        PrefSettings.get(SplashActivity.this).saveNotificationMcc(false);
                        PrefSettings.get(SplashActivity.this).saveNotificationActivity(false);
                        PrefSettings.get(SplashActivity.this).saveNotificationAutoEnableArrive(false);
                        PrefSettings.get(SplashActivity.this).saveNotificationAutoEnableNext(false);
                        HonorPushUtil.setNotificationCenterEnabled(false);
                        // Agreement is recorded through RoamingManager.context rather than this
                        // activity, and only after every notification preference and push are off.
                        PrefSettings.get(RoamingManager.context).setAgreeCTA();
                        goToMain(SplashActivity.this);
                    }
                })
                .setVerticalAction1(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing here leaves without recording agreement, so the prompt comes
                        // back on the next launch through this screen.
                        finish();
                    }
                })
                .show();
    }

    private static void openPrivacyDialog(SplashActivity context) {
        context.showPrivacyDialog();
    }


    /**
     * Builds a styled copy of fullText and sets it on textView. Phrases from string resources are
     * matched case-insensitively by lowercasing both strings, and the indexes found are applied to
     * the original text, so lowercasing must keep lengths unchanged. The networking and location
     * phrases are only recolored and set in medium weight. The extended-network, privacy notice,
     * user terms and permission-usage phrases use the accent color and are also clickable.
     */
    private void applyLinkSpans(String fullText, TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(fullText);
        String target = getString(R.string.networking);
        int start;
        // Each search resumes one character past the last match, so overlapping matches are styled
        // too: target "aa" in "aaa" matches at 0 and 1.
        for (start = fullText.toLowerCase().indexOf(target.toLowerCase());
             start != -1;
             start = fullText.toLowerCase().indexOf(target.toLowerCase(), start + 1)) {
            // SPAN_EXCLUSIVE_INCLUSIVE would stretch a span over text inserted at its end, but
            // nothing edits the builder afterwards.
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary)),
                    start,
                    start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    start,
                    start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        target = getString(R.string.location);
        // Only the first occurrence of the location phrase is styled, unlike the looped phrases.
        start = fullText.toLowerCase().indexOf(target.toLowerCase());
        if (start >= 0){
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary)),
                    start,
                    start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    start,
                    start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        target = getString(R.string.global_network_extends);
        for (start = fullText.toLowerCase().indexOf(target.toLowerCase());
             start != -1;
             start = fullText.toLowerCase().indexOf(target.toLowerCase().toString(), start + 1)) {
            final int clickStart = start;
            // Each match gets its own span instance that opens the smart assistant screen with 1
            // as the second argument.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigator.openSmartAssistant(SplashActivity.this, 1);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Underline is turned off; the link color comes from the separate
                    // ForegroundColorSpan set below.
                    textPaint.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(R.color.colorAccent)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    clickableSpan,
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        target = getString(R.string.about_privacy_notice);
        for (start = fullText.toLowerCase().indexOf(target.toLowerCase());
             start != -1;
             start = fullText.toLowerCase().indexOf(target.toLowerCase().toString(), start + 1)) {
            final int clickStart = start;
            // Opens the privacy notice page through Navigator.openWebPageIfOnline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigator.openWebPageIfOnline(SplashActivity.this, "https://helpcenter.example/privacy/text");
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(R.color.colorAccent)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    clickableSpan,
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        target = getString(R.string.user_terms);
        for (start = fullText.toLowerCase().indexOf(target.toLowerCase());
             start != -1;
             start = fullText.toLowerCase().indexOf(target.toLowerCase().toString(), start + 1)) {
            final int clickStart = start;
            // Opens the user agreement screen without leaving the splash.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigator.openUserAgreement(SplashActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(R.color.colorAccent)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    clickableSpan,
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        target = getString(R.string.permission_usage_instructions);
        for (start = fullText.toLowerCase().indexOf(target.toLowerCase());
             start != -1;
             start = fullText.toLowerCase().indexOf(target.toLowerCase().toString(), start + 1)) {
            final int clickStart = start;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                    View contentView = inflater.inflate(R.layout.layout_permission_description, null);

                    // The nested dialog's only action dismisses it, leaving the splash and the
                    // privacy dialog where they were.
                    new CustomAlertDialog.Builder(SplashActivity.this)
                            .setTitle(R.string.global_networking_state)
                            .setCustomView(contentView)
                            .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(R.color.colorAccent)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannableStringBuilder.setSpan(
                    clickableSpan,
                    clickStart,
                    clickStart + target.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        // The text is set once at the end, so every phrase's spans show together.
        textView.setText(spannableStringBuilder);
    }


    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Data and extras are copied from the launching intent so whatever started the splash also
        // reaches MainActivity; finish then removes the splash from the back stack.
        intent.setData(getIntent().getData());
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    private static void goToMain(SplashActivity splashActivity) {
        splashActivity.startMainActivity();
    }

}
