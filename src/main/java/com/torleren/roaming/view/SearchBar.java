/*
 * Search toolbar that inflates a back button and a clearable text field and forwards their events
 * to one OnSearchListener: each text change, the trimmed text when the keyboard's search action
 * fires, and back clicks.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

public class SearchBar extends LinearLayout {
    public ImageView backButton;
    public ClearEditText searchEdit;
    public OnSearchListener listener;

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs from the constructor, so searchEdit and backButton are set before any getter is used.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_search_toolbar, this);
        backButton = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_input_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each callback checks listener, so events that arrive before setOnSearchListener
                // is called are dropped.
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    // Example: "  abc  " is reported as "abc".
                    String txt = v.getText().toString().trim();
                    listener.onSearch(txt);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs, including for the search action.
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
    }

    public ClearEditText getSearchEdit() {
        return searchEdit;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public interface OnSearchListener {
        /**
         * Receives the raw, untrimmed text on each edit.
         */
        void onTextChanged(CharSequence txt);

        void onSearch(CharSequence txt);

        void onBackClick();
    }
}
