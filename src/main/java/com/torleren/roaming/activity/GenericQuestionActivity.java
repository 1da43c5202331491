/*
 * Question and answer screen with fourteen question rows and one contact row. onCreate sets up the
 * toolbar against the scroll view and then binds every row to this activity as its click listener.
 * onClick maps the tapped view's id to a numbered question and answer string pair and opens it
 * through Navigator.openQuestionText. Adding a question needs three matching changes: a row in the
 * layout, a listener binding here, and a case in onClick with its own string resources.
 */
package com.torleren.roaming.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.QuestionAllBinding;
import app.helpers.Navigator;

import com.hihonor.redteamobile.roaming.R;

/**
 * The activity is the single click listener for all rows and tells them apart by view id.
 */
public class GenericQuestionActivity extends BaseActivity<QuestionAllBinding> implements View.OnClickListener {

    @Override
    public QuestionAllBinding inflateBinding(LayoutInflater inflater) {
        return QuestionAllBinding.inflate(inflater);
    }

    /**
     * Called from onCreate after super.onCreate, the same point where initToolbar already reads
     * the binding, so the row views are available here.
     */
    public final void bindClickListeners() {
        binding.qaQuestion1.setOnClickListener(this);
        binding.qaQuestion2.setOnClickListener(this);
        binding.qaQuestion3.setOnClickListener(this);
        binding.qaQuestion4.setOnClickListener(this);
        binding.qaQuestion5.setOnClickListener(this);
        binding.qaQuestion6.setOnClickListener(this);
        binding.qaQuestion7.setOnClickListener(this);
        binding.qaQuestion8.setOnClickListener(this);
        binding.qaQuestion9.setOnClickListener(this);
        binding.qaQuestion10.setOnClickListener(this);
        binding.qaQuestion11.setOnClickListener(this);
        binding.qaQuestion12.setOnClickListener(this);
        binding.qaQuestion13.setOnClickListener(this);
        binding.qaQuestion14.setOnClickListener(this);
        // The contact row shares this listener but is handled differently in onClick.
        binding.contactUs.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is tied to the scroll view that holds the rows, so scrolling the question
        // list is what it reacts to.
        initToolbar(getString(R.string.generic_question), binding.scrollView);
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        // A tap on a row reaches this method only if that row was registered in
        // bindClickListeners; a case alone is not enough.
        switch (v.getId()){
            case R.id.qa_question_1:
                // Each case pairs resources by number: tapping qa_question_1 passes QA_question_1
                // as the title and QA_answer_1 as the body. Question n therefore needs both
                // QA_question_n and QA_answer_n.
                Navigator.openQuestionText(this, getString(R.string.QA_question_1), getString(R.string.QA_answer_1));
                break;
            case R.id.qa_question_2:
                Navigator.openQuestionText(this, getString(R.string.QA_question_2), getString(R.string.QA_answer_2));
                break;
            case R.id.qa_question_3:
                Navigator.openQuestionText(this, getString(R.string.QA_question_3), getString(R.string.QA_answer_3));
                break;
            case R.id.qa_question_4:
                Navigator.openQuestionText(this, getString(R.string.QA_question_4), getString(R.string.QA_answer_4));
                break;
            case R.id.qa_question_5:
                Navigator.openQuestionText(this, getString(R.string.QA_question_5), getString(R.string.QA_answer_5));
                break;
            case R.id.qa_question_6:
                Navigator.openQuestionText(this, getString(R.string.QA_question_6), getString(R.string.QA_answer_6));
                break;
            case R.id.qa_question_7:
                Navigator.openQuestionText(this, getString(R.string.QA_question_7), getString(R.string.QA_answer_7));
                break;
            case R.id.qa_question_8:
                Navigator.openQuestionText(this, getString(R.string.QA_question_8), getString(R.string.QA_answer_8));
                break;
            case R.id.qa_question_9:
                Navigator.openQuestionText(this, getString(R.string.QA_question_9), getString(R.string.QA_answer_9));
                break;
            case R.id.qa_question_10:
                Navigator.openQuestionText(this, getString(R.string.QA_question_10), getString(R.string.QA_answer_10));
                break;
            case R.id.qa_question_11:
                Navigator.openQuestionText(this, getString(R.string.QA_question_11), getString(R.string.QA_answer_11));
                break;
            case R.id.qa_question_12:
                Navigator.openQuestionText(this, getString(R.string.QA_question_12), getString(R.string.QA_answer_12));
                break;
            case R.id.qa_question_13:
                Navigator.openQuestionText(this, getString(R.string.QA_question_13), getString(R.string.QA_answer_13));
                break;
            case R.id.qa_question_14:
                Navigator.openQuestionText(this, getString(R.string.QA_question_14), getString(R.string.QA_answer_14));
                break;
            case R.id.contact_us:
                // The contact entry passes only a title string and null as the answer.
                Navigator.openQuestionText(this, getString(R.string.how_to_contact_us), null);
                break;
            // Taps from any other view are ignored.
            default:
                break;
        }
    }
}
