/*
 * Binds the activity_question_all screen. Its RelativeLayout root holds a contact entry, a bottom
 * LinearLayout, fourteen FrameLayouts under qa_question_1 to qa_question_14, a scroll view and a
 * TextView under tv_stop_service. inflate builds the tree and always finishes in bind, which looks
 * up each of those eighteen children in a fixed order and passes them positionally to the
 * constructor. The first absent child stops the lookups and raises a NullPointerException naming
 * its resource, so a returned binding has every field filled.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.NestedScrollView;

public final class QuestionAllBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contactUs;

    @NonNull
    public final LinearLayout llAboutBottom;

    /**
     * The fourteen question containers are declared, passed and looked up in the order 1, 10 to
     * 14, then 2 to 9, not in numeric order. The constructor takes them positionally, and since
     * all are FrameLayouts, a swapped argument still compiles and silently binds the wrong view.
     */
    @NonNull
    public final FrameLayout qaQuestion1;

    @NonNull
    public final FrameLayout qaQuestion10;

    @NonNull
    public final FrameLayout qaQuestion11;

    @NonNull
    public final FrameLayout qaQuestion12;

    @NonNull
    public final FrameLayout qaQuestion13;

    @NonNull
    public final FrameLayout qaQuestion14;

    @NonNull
    public final FrameLayout qaQuestion2;

    @NonNull
    public final FrameLayout qaQuestion3;

    @NonNull
    public final FrameLayout qaQuestion4;

    @NonNull
    public final FrameLayout qaQuestion5;

    @NonNull
    public final FrameLayout qaQuestion6;

    @NonNull
    public final FrameLayout qaQuestion7;

    @NonNull
    public final FrameLayout qaQuestion8;

    @NonNull
    public final FrameLayout qaQuestion9;

    /**
     * Typed as the NestedScrollView class from the app's roaming view package, so the layout must
     * declare that class for this id or the lookup's cast fails.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvStopService;

    /**
     * Takes the root and every child already resolved and only stores them. A direct caller must
     * therefore supply the right views in the matching parameter order, because nothing here
     * checks ids.
     */
    public QuestionAllBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout contactUs,
            @NonNull LinearLayout llAboutBottom,
            @NonNull FrameLayout qaQuestion1,
            @NonNull FrameLayout qaQuestion10,
            @NonNull FrameLayout qaQuestion11,
            @NonNull FrameLayout qaQuestion12,
            @NonNull FrameLayout qaQuestion13,
            @NonNull FrameLayout qaQuestion14,
            @NonNull FrameLayout qaQuestion2,
            @NonNull FrameLayout qaQuestion3,
            @NonNull FrameLayout qaQuestion4,
            @NonNull FrameLayout qaQuestion5,
            @NonNull FrameLayout qaQuestion6,
            @NonNull FrameLayout qaQuestion7,
            @NonNull FrameLayout qaQuestion8,
            @NonNull FrameLayout qaQuestion9,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView tvStopService
    ) {
        this.rootView = rootView;
        this.contactUs = contactUs;
        this.llAboutBottom = llAboutBottom;
        this.qaQuestion1 = qaQuestion1;
        this.qaQuestion10 = qaQuestion10;
        this.qaQuestion11 = qaQuestion11;
        this.qaQuestion12 = qaQuestion12;
        this.qaQuestion13 = qaQuestion13;
        this.qaQuestion14 = qaQuestion14;
        this.qaQuestion2 = qaQuestion2;
        this.qaQuestion3 = qaQuestion3;
        this.qaQuestion4 = qaQuestion4;
        this.qaQuestion5 = qaQuestion5;
        this.qaQuestion6 = qaQuestion6;
        this.qaQuestion7 = qaQuestion7;
        this.qaQuestion8 = qaQuestion8;
        this.qaQuestion9 = qaQuestion9;
        this.scrollView = scrollView;
        this.tvStopService = tvStopService;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attach false, so the root is built without any parent layout
     * params and is not added anywhere.
     */
    @NonNull
    public static QuestionAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuestionAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, while inflating
        // against the parent still gives the root that parent's layout params. attachToParent true
        // needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_question_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuestionAllBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a lookup breaks out it holds the id of the
        // first missing view. For example, if contact_us, ll_about_bottom, qa_question_1 and
        // qa_question_10 resolve but qa_question_11 does not, id stays qa_question_11 and no later
        // view is searched.
        int id;
        missingId: {
            id = R.id.contact_us;
            FrameLayout contactUs = ViewBindings.findChildViewById(rootView, id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.ll_about_bottom;
            LinearLayout llAboutBottom = ViewBindings.findChildViewById(rootView, id);
            if (llAboutBottom == null) {
                break missingId;
            }

            id = R.id.qa_question_1;
            FrameLayout qaQuestion1 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion1 == null) {
                break missingId;
            }

            id = R.id.qa_question_10;
            FrameLayout qaQuestion10 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion10 == null) {
                break missingId;
            }

            id = R.id.qa_question_11;
            FrameLayout qaQuestion11 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion11 == null) {
                break missingId;
            }

            id = R.id.qa_question_12;
            FrameLayout qaQuestion12 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion12 == null) {
                break missingId;
            }

            id = R.id.qa_question_13;
            FrameLayout qaQuestion13 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion13 == null) {
                break missingId;
            }

            id = R.id.qa_question_14;
            FrameLayout qaQuestion14 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion14 == null) {
                break missingId;
            }

            id = R.id.qa_question_2;
            FrameLayout qaQuestion2 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion2 == null) {
                break missingId;
            }

            id = R.id.qa_question_3;
            FrameLayout qaQuestion3 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion3 == null) {
                break missingId;
            }

            id = R.id.qa_question_4;
            FrameLayout qaQuestion4 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion4 == null) {
                break missingId;
            }

            id = R.id.qa_question_5;
            FrameLayout qaQuestion5 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion5 == null) {
                break missingId;
            }

            id = R.id.qa_question_6;
            FrameLayout qaQuestion6 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion6 == null) {
                break missingId;
            }

            id = R.id.qa_question_7;
            FrameLayout qaQuestion7 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion7 == null) {
                break missingId;
            }

            id = R.id.qa_question_8;
            FrameLayout qaQuestion8 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion8 == null) {
                break missingId;
            }

            id = R.id.qa_question_9;
            FrameLayout qaQuestion9 = ViewBindings.findChildViewById(rootView, id);
            if (qaQuestion9 == null) {
                break missingId;
            }

            // Unlike the other ids, this one comes from the Material Components resources rather
            // than the app's, so the layout's scroll view must carry that library id.
            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_stop_service;
            TextView tvStopService = ViewBindings.findChildViewById(rootView, id);
            if (tvStopService == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. The cast assumes the layout's root
            // is a RelativeLayout and throws ClassCastException otherwise.
            return new QuestionAllBinding((RelativeLayout) rootView, contactUs, llAboutBottom,
                    qaQuestion1, qaQuestion10, qaQuestion11, qaQuestion12, qaQuestion13, qaQuestion14,
                    qaQuestion2, qaQuestion3, qaQuestion4, qaQuestion5, qaQuestion6, qaQuestion7,
                    qaQuestion8, qaQuestion9, scrollView, tvStopService);
        }
        // getResourceName gives the full package:type/entry name, which is appended to the
        // message. An id unknown to the resources makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
