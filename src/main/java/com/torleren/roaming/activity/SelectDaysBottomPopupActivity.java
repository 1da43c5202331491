/*
 * Shows a bottom popup for choosing how many days of a plan to buy, with the pay button's label
 * showing the price for the chosen count. The plan and the current day count arrive through the
 * intent. initDayList builds one entry per day from the plan's minimum to its maximum, marks the
 * current count and reprices on each pick. The selectedDays field links the list listener,
 * updatePrice and confirmSelection, which returns the count under the key it was read from. A
 * local broadcast receiver registered in onCreate closes the popup when a payment-success action
 * arrives, and onDestroy unregisters it.
 */
package com.torleren.roaming.activity;

import adapter.DayPlanAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.SelectDaysBottomPopupBinding;

import app.helpers.OrderUiUtil;
import app.helpers.UiUtil;

import app.ui.DividerItemDecoration;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.view.litepopup.LitePopupActivity;
import com.torleren.roaming.view.litepopup.LitePopupHelper;

import app.listener.OnSingleClickListener;

import app.broadcast.LocalBroadcast;

import java.util.ArrayList;
import java.util.List;

public class SelectDaysBottomPopupActivity extends LitePopupActivity {

    private List<Integer> days;
    /**
     * Holds a day count, not a list index, even though it is read from and returned under the
     * EXTRA_SELECTED_POSITION key.
     */
    private int selectedDays = 1;
    private int selectedOption;
    private SelectDaysBottomPopupBinding binding;
    private PlanModel plan;
    private BroadcastReceiver payReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setLightNavigationBar(this, true);
        UiUtil.setNavigationBarColor2(this, R.color.colorPopupBottomBtn);
        binding = SelectDaysBottomPopupBinding.inflate(getLayoutInflater(),bindingContentBase(),true);
        setContentView(binding.getRoot());
        initViews();
        initDayList();
        registerPayReceiver();
    }

    private void initDayList() {
        // A missing plan extra, or one of the wrong type whose exception is swallowed here, leaves
        // plan null, and the check below then closes the popup.
        try {
            plan = (PlanModel) getIntent().getSerializableExtra("EXTRA_PLAN_MODEL");
            selectedDays = getIntent().getIntExtra("EXTRA_SELECTED_POSITION", 0);
        } catch (Exception ignored) {
        }
        if (plan == null) {
            finish();
            return;
        }

        int maxDays = plan.getMaxDays();
        int minDays = plan.getMinDays();
        // Inclusive range, one entry per day: minDays 3 and maxDays 7 give [3, 4, 5, 6, 7] with
        // capacity 5.
        days = new ArrayList<>(maxDays - minDays + 1);
        for (int i = minDays; i <= maxDays; ++i) {
            days.add(i);
        }
        // Priced before the adapter exists, so the button label shows the incoming day count's
        // price as soon as the popup opens.
        updatePrice();

        final DayPlanAdapter adapter = new DayPlanAdapter(this, plan, days);
        // Position of the incoming day count within the range; a count outside the plan's range
        // yields -1 from indexOf.
        int selectedIndex = days.indexOf(selectedDays);
        adapter.setSelectedIndex(selectedIndex);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this,
                R.drawable.list_divider,
                getResources().getDimensionPixelOffset(R.dimen.content_horizontal_padding)));
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new DayPlanAdapter.OnDaySelectListener() {
            @Override
            public void onDaySelected(int position, int days, int option) {
                selectedDays = days;
                selectedOption = option;
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                updatePrice();

            }
        });
    }

    private void updatePrice() {
        int[] array = new int[3];
        // calculatePrice fills the three-slot array for the plan and day count. Only a positive
        // first slot updates the label, so a zero or negative result leaves the previous text
        // showing.
        PlanUtil.calculatePrice(plan, selectedDays, array);
        if (array[0] > 0) {
            binding.btnPayNow.setText(OrderUiUtil.formatPurchasePrice(this, plan, array));
        }
    }

    private void initViews() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.more_days));
        }
        binding.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                LitePopupHelper helper = getPopupHelper();
                if (helper != null){
                    helper.setPopupState(1);
                    helper.attachScrollContent(binding.rootLayout.getHeight(),binding.recyclerView);
                }
            }
        });
        binding.btnPayNow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View paramAnonymousView) {
            }
        });
    }

    @Override
    public void confirmSelection() {
        super.confirmSelection();
        Intent hideData = new Intent(this, DataPlanDetailActivity.class);
        hideData.putExtra("EXTRA_SELECTED_POSITION", selectedDays);
        setResult(RESULT_OK,hideData);
        finish();
    }

    public void registerPayReceiver(){
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                    finish();
            }
        };
        // The receiver ignores the intent's contents and finishes on any broadcast matching this
        // action.
        LocalBroadcast.getInstance(this).registerReceiver(payReceiver, new IntentFilter("redtea.pay_succ"));
    }
    public void unregisterPayReceiver(){
        // The null check and reset let this run more than once without unregistering twice.
        if (payReceiver != null) {
            LocalBroadcast.getInstance(this).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
    }
}
