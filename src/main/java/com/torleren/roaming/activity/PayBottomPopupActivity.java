/*
 * Bottom pay popup: launch starts it with a plain intent, and onCreate shows a short toast and
 * then finishes, so the screen closes as soon as it opens.
 */
package com.torleren.roaming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.view.litepopup.LitePopupActivity;

import app.helpers.FormatUtil;

public class PayBottomPopupActivity extends LitePopupActivity {
    //支付窗
    public static void launch(Context context, PlanModel planModel, int tradeType, int planItemId) {
        Intent intent = new Intent(context, PayBottomPopupActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormatUtil.showToast("App compile error");
        finish();
    }
}
