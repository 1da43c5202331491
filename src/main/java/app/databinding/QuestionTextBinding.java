/*
 * Binds the activity_question_text screen: a RelativeLayout root with TextViews under question,
 * answer and tv_contact_us, a LinearLayout under layout_contact and a scroll view. inflate builds
 * the tree and attaches it if asked. bind then resolves the five children in order and returns a
 * holder only when all exist; otherwise it throws a NullPointerException naming the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.NestedScrollView;

public final class QuestionTextBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView answer;

    @NonNull
    public final LinearLayout layoutContact;

    @NonNull
    public final TextView question;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvContactUs;

    public QuestionTextBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView answer,
            @NonNull LinearLayout layoutContact,
            @NonNull TextView question,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView tvContactUs
    ) {
        this.rootView = rootView;
        this.answer = answer;
        this.layoutContact = layoutContact;
        this.question = question;
        this.scrollView = scrollView;
        this.tvContactUs = tvContactUs;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attach false mean the root gets no parent layout params and is not added
        // anywhere, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuestionTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when attaching, then added manually, so bind always runs on this
        // layout's root rather than on the parent. A true attachToParent with a null parent throws
        // at addView.
        View root = inflater.inflate(R.layout.activity_question_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuestionTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run answer, layout_contact, question, scrollView, then tv_contact_us. If
            // answer and layout_contact resolve but question does not, id is left as question and
            // the lookups stop there.
            id = R.id.answer;
            TextView answer = ViewBindings.findChildViewById(rootView, id);
            if (answer == null) {
                break missingId;
            }

            id = R.id.layout_contact;
            LinearLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
            if (layoutContact == null) {
                break missingId;
            }

            id = R.id.question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            // This id comes from the Material Components resources, not the app's own, so the
            // layout must tag its scroll view with that library id.
            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_contact_us;
            TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
            if (tvContactUs == null) {
                break missingId;
            }

            return new QuestionTextBinding((RelativeLayout) rootView, answer, layoutContact,
                    question, scrollView, tvContactUs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
