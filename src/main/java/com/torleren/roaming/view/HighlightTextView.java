package com.torleren.roaming.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


/**
 * A TextView that colours every occurrence of a keyword in its text, ignoring case.
 */
public class HighlightTextView extends AppCompatTextView {

    public int highlightColor;

    public HighlightTextView(Context context) {
        this(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightColor = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor();
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    /**
     * Shows text with each match of keyword coloured; an empty keyword shows the plain text.
     */
    public void setHighlightText(CharSequence text, CharSequence keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String source = text.toString();
        String key = keyword.toString();
        int index = indexOfIgnoreCase(source, key, 0);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(highlightColor), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = indexOfIgnoreCase(source, key, index + key.length());
        }
        setText(spannable);
    }

    private static int indexOfIgnoreCase(String source, String key, int from) {
        for (int i = from; i <= source.length() - key.length(); i++) {
            if (source.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }
}
