/*
 * Holds typed references to the views of the problem-submit form layout: input fields, picture
 * area, radio group and submit button. inflate builds R.layout.activity_problem_submit, optionally
 * adds it to a parent, and hands the root to bind. bind looks up fifteen child views by id, one
 * after another. The first lookup that returns null ends the search with a NullPointerException
 * carrying that view's resource name. When all are found, the constructor receives them together
 * with the root cast to RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;
import com.torleren.roaming.view.AnimRelativeLayout;
import com.torleren.roaming.view.CustomRadioGroup;
import com.torleren.roaming.view.NestedScrollView;

/**
 * Implements ViewBinding, so getRoot exposes the form's top-level view to generic callers.
 */
public final class ActivityProblemSubmitBinding implements ViewBinding {
    /**
     * Found under id btn_submit. Each view field is non-null once bind returns, since bind throws
     * on any missing id.
     */
    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final EditText etQuestion;

    @NonNull
    public final ImageView ivDelete;

    /**
     * Typed as Material's ShapeableImageView. findChildViewById's generic result is cast to that
     * type when assigned, so a view of another class under iv_picture fails with
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ShapeableImageView ivPicture;

    @NonNull
    public final AdaptiveLinearLayout layoutBottomAction;

    @NonNull
    public final FrameLayout layoutRadioGroup;

    @NonNull
    public final AnimRelativeLayout llPic;

    @NonNull
    public final LinearLayout llSuggestion;

    @NonNull
    public final CustomRadioGroup radioGroup;

    /**
     * Uses the id constant from the Material library's R class. The lookup succeeds only if the
     * layout's scroll view has that id value.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout shareLog;

    /**
     * Bound from id tvLimit, and tvTextNum from tv_textNum. These ids mix naming styles, and the
     * constant names here must match the layout's ids exactly.
     */
    @NonNull
    public final TextView tvLimit;

    @NonNull
    public final TextView tvTextNum;

    @NonNull
    public final View viewCheckbox;

    @NonNull
    public final RelativeLayout rootView;

    public ActivityProblemSubmitBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnSubmit, @NonNull EditText etContact, @NonNull EditText etQuestion,
            @NonNull ImageView ivDelete, @NonNull ShapeableImageView ivPicture,
            @NonNull AdaptiveLinearLayout layoutBottomAction,
            @NonNull FrameLayout layoutRadioGroup, @NonNull AnimRelativeLayout llPic,
            @NonNull LinearLayout llSuggestion, @NonNull CustomRadioGroup radioGroup,
            @NonNull NestedScrollView scrollView, @NonNull LinearLayout shareLog,
            @NonNull TextView tvLimit, @NonNull TextView tvTextNum, @NonNull View viewCheckbox) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etContact = etContact;
        this.etQuestion = etQuestion;
        this.ivDelete = ivDelete;
        this.ivPicture = ivPicture;
        this.layoutBottomAction = layoutBottomAction;
        this.layoutRadioGroup = layoutRadioGroup;
        this.llPic = llPic;
        this.llSuggestion = llSuggestion;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
        this.shareLog = shareLog;
        this.tvLimit = tvLimit;
        this.tvTextNum = tvTextNum;
        this.viewCheckbox = viewCheckbox;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater drops the root element's layout_* attributes, because it
     * has no parent to create LayoutParams from.
     */
    @NonNull
    public static ActivityProblemSubmitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches by itself, so the parent only supplies LayoutParams. When
     * attachToParent is true, parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static ActivityProblemSubmitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_problem_submit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search rootView's descendants only, not rootView itself. A rootView that is not a
     * ViewGroup makes the first lookup, btn_submit, fail.
     */
    @NonNull
    public static ActivityProblemSubmitBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below, naming its id.
        int id;
        // id is updated before each lookup, so after a break it still names the view that could
        // not be found.
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.et_contact;
            EditText etContact = ViewBindings.findChildViewById(rootView, id);
            if (etContact == null) {
                break missingId;
            }

            id = R.id.et_question;
            EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
            if (etQuestion == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_picture;
            ShapeableImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivPicture == null) {
                break missingId;
            }

            id = R.id.layoutBottomAction;
            AdaptiveLinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAction == null) {
                break missingId;
            }

            id = R.id.layout_radio_group;
            FrameLayout layoutRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadioGroup == null) {
                break missingId;
            }

            id = R.id.ll_pic;
            AnimRelativeLayout llPic = ViewBindings.findChildViewById(rootView, id);
            if (llPic == null) {
                break missingId;
            }

            id = R.id.ll_suggestion;
            LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (llSuggestion == null) {
                break missingId;
            }

            id = R.id.radio_group;
            CustomRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.share_log;
            LinearLayout shareLog = ViewBindings.findChildViewById(rootView, id);
            if (shareLog == null) {
                break missingId;
            }

            id = R.id.tvLimit;
            TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvLimit == null) {
                break missingId;
            }

            id = R.id.tv_textNum;
            TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
            if (tvTextNum == null) {
                break missingId;
            }

            id = R.id.view_checkbox;
            View viewCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckbox == null) {
                break missingId;
            }

            // Casting rootView to RelativeLayout throws ClassCastException if the root has another
            // type. This happens only after every lookup succeeded.
            return new ActivityProblemSubmitBinding((RelativeLayout) rootView, btnSubmit, etContact,
                    etQuestion, ivDelete, ivPicture, layoutBottomAction, layoutRadioGroup, llPic,
                    llSuggestion, radioGroup, scrollView, shareLog, tvLimit, tvTextNum,
                    viewCheckbox);
        }
        // The message ends with the resource name in package:id/entry form, for example an entry
        // of tv_textNum when the counter view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
