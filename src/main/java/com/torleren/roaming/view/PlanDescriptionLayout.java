/*
 * Shows a titled list of plan-description points. init inflates the title and the list; setData
 * splits a bullet-separated string into rows for the DescriptionAdapter and hides the whole layout
 * when no rows remain.
 */
package com.torleren.roaming.view;

import adapter.BaseBindingAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ItemPlanDescBinding;
import app.databinding.TitleContentBinding;

import com.hihonor.redteamobile.roaming.R;

import java.util.ArrayList;
import java.util.List;

public class PlanDescriptionLayout extends LinearLayout {

    public DescriptionAdapter adapter;

    public PlanDescriptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // Inflated with this as parent and attached to it, so the title and the list become this
        // layout's children.
        final TitleContentBinding binding = TitleContentBinding.inflate(LayoutInflater.from(context), this, true);
        adapter = new DescriptionAdapter(context);
        binding.listView.setOverScrollEnable(false);
        binding.listView.setLayoutManager(new LinearLayoutManager(context));
        binding.listView.setAdapter(adapter);
        binding.titleText.setText(R.string.title_plan_desc);
    }

    public void setData(String desc) {
        // A null description hides the layout and leaves the adapter's previous rows in place.
        if (desc == null) {
            setVisibility(GONE);
            return;
        }
        // Example: "•A<br>•B" splits into "", "A<br>" and "B"; the empty piece is dropped, and the
        // other two become "A" and "B". Emptiness is tested before trimming, so a whitespace-only
        // piece is kept as an empty row.
        String[] descArr = desc.split("•");

        List<String> list = new ArrayList<>();
        for (String s : descArr) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s.replace("<br>", "").trim());
            }
        }

        if (list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        adapter.setData(list);
    }

    public static class DescriptionAdapter extends BaseBindingAdapter<String, ItemPlanDescBinding> {

        public DescriptionAdapter(Context context) {
            super(context);
        }

        @Override
        public ItemPlanDescBinding createViewHolder(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.NonNull ViewGroup parent) {
            return ItemPlanDescBinding.inflate(inflater, parent, false);
        }

        @Override
        public void bindViewHolder(ItemPlanDescBinding binding, String s, int position) {
            binding.tvContent.setText(s);
            // Rows are display-only: the container takes neither clicks nor focus.
            binding.llContainer.setClickable(false);
            binding.llContainer.setFocusable(false);
        }
    }
}
