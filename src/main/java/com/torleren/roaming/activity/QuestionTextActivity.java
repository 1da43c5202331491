/*
 * Shows a question and an optional answer passed in intent extras, under a fixed toolbar title,
 * and closes at once when no question is given. When the question equals the localized contact-us
 * string, it also reveals a contact section whose text highlights an invoice phrase.
 */
package com.torleren.roaming.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.QuestionTextBinding;

import com.hihonor.redteamobile.roaming.R;

public class QuestionTextActivity extends BaseActivity<QuestionTextBinding> {

    @Override
    public QuestionTextBinding inflateBinding(LayoutInflater inflater) {
        return QuestionTextBinding.inflate(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.answer_and_statement));
        initContent();
    }

    public final void initContent() {
        String question = getIntent().getStringExtra("question_text");
        String answer = getIntent().getStringExtra("answer_text");
        if (question == null) {
            finish();
            return;
        }
        binding.question.setText(question);
        // An empty or missing answer hides its view instead of showing blank text.
        if (TextUtils.isEmpty(answer)) {
            binding.answer.setVisibility(View.GONE);
        } else {
            binding.answer.setText(answer);
        }
        // An exact match against the localized string, so a different wording or language never
        // shows the contact section.
        if (TextUtils.equals(question, getString(R.string.how_to_contact_us))) {
            showContactLinkText();
        }
    }

    public final void showContactLinkText() {
        String orderContent = getString(R.string.contact_us_content3);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(orderContent);
        String invoiceLink = getString(R.string.apply_invoice_light_1);
        // A case-insensitive search finds only the first occurrence of the phrase, which is
        // coloured but not made clickable; if the phrase is absent, the text is shown plain.
        int linkStartPos1 = orderContent.toLowerCase().indexOf(invoiceLink.toLowerCase());
        if (linkStartPos1 != -1) {
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getColor(R.color.colorAccent));
            int linkEndPos1 = linkStartPos1 + invoiceLink.length();
            spannableStringBuilder.setSpan(colorSpan1, linkStartPos1, linkEndPos1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        binding.layoutContact.setVisibility(View.VISIBLE);
        binding.tvContactUs.setText(spannableStringBuilder);
    }
}
