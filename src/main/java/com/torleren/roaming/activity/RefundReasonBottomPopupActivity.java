/*
 * Shows a bottom popup listing refund reasons passed in through the intent, lets the user pick
 * one, and returns the pick as the activity result. onCreate inflates the binding into the popup's
 * content base. initViews then wires the toolbar, the popup sizing and the confirm button, and
 * initReasonList fills the list after that. The selectedReason field is shared: the list click
 * listener updates it, and confirmSelection writes it into the result intent under the same
 * SELECTED_REASONS key it was read from.
 */
package com.torleren.roaming.activity;

import adapter.FilterTabAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.RefundReasonBottomPopupBinding;

import app.helpers.UiUtil;

import app.ui.DividerItemDecoration;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.litepopup.LitePopupActivity;
import com.torleren.roaming.view.litepopup.LitePopupHelper;

import listener.ItemClickListener;
import app.listener.OnSingleClickListener;

import java.util.List;

public class RefundReasonBottomPopupActivity extends LitePopupActivity {

    private RefundReasonBottomPopupBinding binding;
    /**
     * Reason handed back by confirmSelection; it stays null when initReasonList skips its setup
     * because the preselection or the list is empty.
     */
    private String selectedReason;
    private List<String> reasons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setLightNavigationBar(this, true);
        UiUtil.setNavigationBarColor2(this, R.color.colorPopupBottomBtn);
        setContentView(R.layout.activity_refund_reason_bottom_popup);
        binding = RefundReasonBottomPopupBinding.inflate(getLayoutInflater(),bindingContentBase(),true);
        setContentView(binding.getRoot());
        initViews();
        initReasonList();
    }

    private void initReasonList() {
        String selectedReasons = getIntent().getStringExtra("SELECTED_REASONS");
        reasons = getIntent().getStringArrayListExtra("LIST_REASONS");
        // Both a preselected reason and a non-empty list are needed, otherwise no adapter is
        // attached and the list shows nothing. A preselection not present in the list falls back
        // to the first entry: with list [A, B] and preselection C, A is selected at index 0.
        if(!TextUtils.isEmpty(selectedReasons) && !reasons.isEmpty()){
            selectedReason = reasons.contains(selectedReasons) ? selectedReasons : reasons.get(0);
            FilterTabAdapter adapter = new FilterTabAdapter(this, reasons);
            int selectedIndex = reasons.contains(selectedReasons) ? reasons.indexOf(selectedReasons) : 0;
            adapter.setSelectedIndex(selectedIndex);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.list_divider,
                    getResources().getDimensionPixelOffset(R.dimen.content_horizontal_padding)));
            binding.recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new ItemClickListener<String>() {
                @Override
                public void onItemClick(int position, String reason) {
                    selectedReason = reason;
                    adapter.setSelectedIndex(position);
                    // Full rebind after moving the selection, so the previously highlighted row is
                    // redrawn as unselected too.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initViews() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.refund_reason));
        }
        // Posted so it runs after layout, when rootLayout has a measured height to give the popup
        // helper along with the scrollable list.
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
        binding.btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View paramAnonymousView) {
                confirmSelection();
            }
        });
    }

    @Override
    public void confirmSelection() {
        super.confirmSelection();
        Intent hideData = new Intent(this, DataPlanDetailActivity.class);
        // Uses the same key as the incoming preselection, so the caller can pass the returned
        // reason straight back in the next time it opens the popup.
        hideData.putExtra("SELECTED_REASONS", selectedReason);
        setResult(RESULT_OK,hideData);
        finish();
    }
}
