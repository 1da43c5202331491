/*
 * Shows a screen whose layout and title arrive in the launching Intent's "extra_bundle" Bundle,
 * then wires a shared toolbar on top of it. onCreate must inflate the layout before initToolbar
 * runs, because initToolbar finds its views by id inside that layout.
 */
package com.torleren.roaming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.view.NestedScrollView;
import com.torleren.roaming.view.ToolbarDividerLayout;

import app.listener.OnSingleClickListener;

public class TextActivity extends AppCompatActivity {
    /**
     * 初始化ToolBar
     */
    public void initToolbar(String titleStr) {
        // Any failure here, such as a layout lacking one of these ids or holding a view of another
        // type, is logged and the toolbar stays unwired, while the screen itself still shows.
        try {
            ToolbarDividerLayout toolbarLayout = (ToolbarDividerLayout) findViewById(R.id.layout_toolbar);
            ImageView back = (ImageView) findViewById(R.id.iv_back);
            TextView title = (TextView) findViewById(R.id.tv_title);
            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

            title.setText(titleStr);


            toolbarLayout.bindNestedScrollView(scrollView);

            back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            LogUtil.e("TextActivity", "initToolbar: " + titleStr + ", " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getBundleExtra("extra_bundle");
        if (extra == null) {
            finish();
            return;
        }
        // -1 marks an absent key; without a layout there is nothing to show, so the screen closes.
        int layoutId = extra.getInt("layoutId", -1);
        if (layoutId == -1) {
            finish();
            return;
        }
        setContentView(layoutId);
        initToolbar(extra.getString("title", ""));
    }
}
