/*
 * A location item that differs from MainLocationItem only by returning the popular/hot item layout
 * from getLayoutRes.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

public class PopularLocationItem extends MainLocationItem {
    public PopularLocationItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_item_popular_hot;
    }
}
