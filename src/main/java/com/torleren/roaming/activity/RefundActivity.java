/*
 * Collects a refund request for the order passed as the "order" extra: one of five reasons picked
 * from radio buttons, plus a description of 10 to 200 characters. The text watcher and the radio
 * listeners both call updateSubmitEnabled, so the refund button turns on only when both parts are
 * valid. submitRefund checks the same rules again, each with a toast. A successful request through
 * OrderController sets RESULT_OK for the caller that used start, then finishes the screen. The
 * help and FAQ entries log an analytics event with the order number before opening a page, and
 * every click is refused with a toast while offline.
 */
package com.torleren.roaming.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import app.databinding.RefundActivityBinding;

import app.helpers.BaseRequestTask;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;

import app.ui.SymbolInputFilter;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.view.AnimRadioButton;

import java.util.ArrayList;
import java.util.Date;

public class RefundActivity extends BaseActivity<RefundActivityBinding> implements View.OnClickListener {

    /**
     * Text of the checked reason button; it stays empty until one is checked, and that blocks
     * submission.
     */
    public String refundReason;


    /**
     * Order read from the intent extra; the screen finishes at once when it is missing.
     */
    public OrderModel order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        binding.etQuestion.setFilters(new InputFilter[]{new SymbolInputFilter()});
        initToolbar(getString(R.string.apply_refund), binding.scrollView);
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        setupReasonOptions();
        order = (OrderModel) getIntent().getSerializableExtra("order");
        // Returning here leaves the text watcher and click listeners unset, so nothing can use the
        // null order before the activity closes.
        if (order == null) {
            finish();
            return;
        }
        binding.tvDataPlan.setText(OrderUiUtil.getPlanLocationText(this, order));
        // The Date constructor treats getExpirationTime as epoch milliseconds.
        binding.tvUseBefore.setText(getString(R.string.usable_before_when, FormatUtil.formatDateTime(new Date(order.getExpirationTime()))));
        binding.tvDataFlow.setText(OrderUiUtil.getPlanShortName(this, order));
        binding.etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the description at 200 characters: pasting up to 205, for example, cuts it
                // to the first 200, and setText re-enters this watcher with 200, which then
                // updates the counter; the cursor is moved to the end.
                if (s.length() <= 200) {
                    binding.tvTextNum.setText(String.valueOf(s.length()));
                } else {
                    String sub = s.toString().substring(0, 200);
                    binding.etQuestion.setText(sub);
                    binding.etQuestion.setSelection(sub.length());
                }
                updateSubmitEnabled();

            }
        });
        binding.btnRefund.setOnClickListener(this);

        binding.topQuestions1.setOnClickListener(this);
        binding.tvFaq.setOnClickListener(this);
        binding.topQuestions2.setOnClickListener(this);
        binding.topQuestions3.setOnClickListener(this);
    }

    /**
     * Entry point that puts the order extra and uses startActivityForResult, so after a successful
     * refund the caller receives RESULT_OK under its own requestCode.
     */
    public static void start(Activity activity, OrderModel order, int requestCode) {
        Intent intent = new Intent(activity, RefundActivity.class);
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, requestCode);
    }


    private void setupReasonOptions() {
        // Clears any earlier buttons so that running this again does not duplicate the five
        // reasons.
        if (binding.radioGroup.getChildCount() > 0) {
            binding.radioGroup.removeAllViews();
        }
        ArrayList<String> answerList = new ArrayList<>();
        answerList.add(getString(R.string.refund_bought_wrong_dataplan));
        answerList.add(getString(R.string.refund_travel_cancel));
        answerList.add(getString(R.string.refund_enable_fail));
        answerList.add(getString(R.string.refund_dont_know));
        answerList.add(getString(R.string.refund_change_another));
        for (String answer : answerList) {
            AnimRadioButton rbCategory = (AnimRadioButton) getLayoutInflater().inflate(R.layout.layout_item_question_category, null);
            rbCategory.setText(answer);
            rbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the check event is handled, so refundReason always holds the text of
                    // the button checked last.
                    if (isChecked) {
                        refundReason = buttonView.getText().toString();
                        updateSubmitEnabled();
                    }
                }
            });
            binding.radioGroup.addView(rbCategory);
        }
    }

    private void updateSubmitEnabled() {
        // Disabled while no reason is chosen or the text is under 10 characters; for example, 9
        // characters keep it off and the 10th turns it on.
        boolean check = TextUtils.isEmpty(refundReason) || binding.etQuestion.getText().length() < 10;
        binding.btnRefund.setEnabled(!check);
    }

    @Override
    public RefundActivityBinding inflateBinding(LayoutInflater inflater) {
        return RefundActivityBinding.inflate(inflater);
    }


    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v) {
        // Applies to every clickable view here, the help links included, not only the refund
        // button.
        if (!NetworkUtil.isOnline(RefundActivity.this)) {
            FormatUtil.showToast(R.string.default_request_server_fail);
            return;
        }

        int vId = v.getId();
        if (vId == R.id.btn_refund) {
            submitRefund();
        } else if (vId == R.id.tv_faq) {
            HonorHAUtil.sendRefundHelpClick(RefundActivity.this, order.getOrderNo(), "CENTER");
            Navigator.openHelpCenter(RefundActivity.this);
        } else if (vId == R.id.top_questions1) {
            HonorHAUtil.sendRefundHelpClick(RefundActivity.this, order.getOrderNo(), "FAQ_01");
            Navigator.openWebPage(RefundActivity.this, "https://helpcenter.example/faq/303");
        } else if (vId == R.id.top_questions2) {
            HonorHAUtil.sendRefundHelpClick(RefundActivity.this, order.getOrderNo(), "FAQ_02");
            Navigator.openWebPage(RefundActivity.this, "https://helpcenter.example/faq/302");
        } else if (vId == R.id.top_questions3) {
            HonorHAUtil.sendRefundHelpClick(RefundActivity.this, order.getOrderNo(), "FAQ_03");
            Navigator.openWebPage(RefundActivity.this, "https://helpcenter.example/faq/402 ");
        }
    }


    @SuppressLint("StaticFieldLeak")
    public final void submitRefund() {
        // Repeats the rules of updateSubmitEnabled, each with its own toast, before any request
        // starts.
        if (TextUtils.isEmpty(refundReason)) {
            FormatUtil.showToast(getString(R.string.select_refund_type));
            return;
        }
        if (binding.etQuestion.getText().length() < 10) {
            FormatUtil.showToast(getString(R.string.refund_instructions_out_10));
            return;
        }
        showLoading3();
        OrderController orderController = RoamingManager.getOrderController();
        new BaseRequestTask<OrderStatusResponse>(OrderStatusResponse.class) {
            @Override
            public OrderStatusResponse request() {
                // The description is read when the request runs, not when the button was pressed.
                return orderController.refundOrder(order.getOrderId(), refundReason, binding.etQuestion.getText().toString());
            }

            @Override
            public void onSuccess2(OrderStatusResponse status) {
                dismissLoadingDialog();
                FormatUtil.showToast(getString(R.string.refund_submit_success));
                Intent intent = new Intent();
                // The empty result Intent carries no data; the caller only learns that the refund
                // was accepted.
                setResult(Activity.RESULT_OK, intent);
                HonorHAUtil.sendRefundMessage(RefundActivity.this, order, refundReason);
                finish();
            }

            @Override
            public boolean handleFailure(OrderStatusResponse model) {
                // On failure only the loading dialog is closed here, so the screen stays open and
                // the return value comes from the base class.
                dismissLoadingDialog();
                return super.handleFailure(model);
            }
        }.execute();
    }
}
