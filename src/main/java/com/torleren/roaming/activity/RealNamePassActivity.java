/*
 * Shows the confirmation screen that opens after real-name recognition passes; its finish button
 * asks Navigator to open main tab index 0.
 */
package com.torleren.roaming.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.RealNamePassBinding;

import app.helpers.Navigator;

public class RealNamePassActivity extends BaseActivity<RealNamePassBinding> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMainTab(RealNamePassActivity.this, 0);
            }
        });

    }

    @Override
    public RealNamePassBinding inflateBinding(LayoutInflater inflater) {
        return RealNamePassBinding.inflate(inflater);
    }
}
