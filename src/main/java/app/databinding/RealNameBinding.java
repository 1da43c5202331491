/*
 * Binds the activity_real_name screen, whose RelativeLayout root must contain twenty named
 * children. They are a submit Button, a ShapeableImageView, an AdaptiveLinearLayout, five
 * LinearLayouts, a nested RelativeLayout, a scroll view, six TextViews and four plain Views.
 * inflate builds the tree and hands it to bind, which resolves each child by id in a fixed order
 * and passes them positionally to the constructor. The first absent child ends the search with a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.torleren.roaming.view.NestedScrollView;

public final class RealNameBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final ShapeableImageView ivPassPort;

    @NonNull
    public final AdaptiveLinearLayout layoutBottomAction;

    @NonNull
    public final LinearLayout llPassPort;

    /**
     * pass1 to pass4 hold the LinearLayouts found under pass_port_1 to pass_port_4. The
     * constructor names these parameters passPort1 to passPort4, so code using the fields must go
     * by the field names.
     */
    @NonNull
    public final LinearLayout pass1;

    @NonNull
    public final LinearLayout pass2;

    @NonNull
    public final LinearLayout pass3;

    @NonNull
    public final LinearLayout pass4;

    @NonNull
    public final RelativeLayout rlPic;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvActivityNotification;

    @NonNull
    public final TextView tvDocumentsType;

    @NonNull
    public final TextView tvDocumentsTypeHelp;

    @NonNull
    public final TextView tvMccNotification;

    @NonNull
    public final TextView tvPlanNotification;

    @NonNull
    public final TextView tvReferenceExample;

    /**
     * n1 to n4 hold the views found under view_checkbox1 to view_checkbox4, in that order. They
     * are typed only as View, so any view class in the layout is accepted for these ids.
     */
    @NonNull
    public final View n1;

    @NonNull
    public final View n2;

    @NonNull
    public final View n3;

    @NonNull
    public final View n4;

    /**
     * Parameters are positional and several share a type: five LinearLayouts, six TextViews and
     * four Views. Swapping two of the same type compiles and binds the wrong view, and nothing
     * here checks ids, so only bind guarantees the right mapping.
     */
    public RealNameBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button btnSubmit,
            @NonNull ShapeableImageView ivPassPort,
            @NonNull AdaptiveLinearLayout layoutBottomAction,
            @NonNull LinearLayout llPassPort,
            @NonNull LinearLayout passPort1,
            @NonNull LinearLayout passPort2,
            @NonNull LinearLayout passPort3,
            @NonNull LinearLayout passPort4,
            @NonNull RelativeLayout rlPic,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView tvActivityNotification,
            @NonNull TextView tvDocumentsType,
            @NonNull TextView tvDocumentsTypeHelp,
            @NonNull TextView tvMccNotification,
            @NonNull TextView tvPlanNotification,
            @NonNull TextView tvReferenceExample,
            @NonNull View viewCheckbox1,
            @NonNull View viewCheckbox2,
            @NonNull View viewCheckbox3,
            @NonNull View viewCheckbox4
    ) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.ivPassPort = ivPassPort;
        this.layoutBottomAction = layoutBottomAction;
        this.llPassPort = llPassPort;
        this.pass1 = passPort1;
        this.pass2 = passPort2;
        this.pass3 = passPort3;
        this.pass4 = passPort4;
        this.rlPic = rlPic;
        this.scrollView = scrollView;
        this.tvActivityNotification = tvActivityNotification;
        this.tvDocumentsType = tvDocumentsType;
        this.tvDocumentsTypeHelp = tvDocumentsTypeHelp;
        this.tvMccNotification = tvMccNotification;
        this.tvPlanNotification = tvPlanNotification;
        this.tvReferenceExample = tvReferenceExample;
        this.n1 = viewCheckbox1;
        this.n2 = viewCheckbox2;
        this.n3 = viewCheckbox3;
        this.n4 = viewCheckbox4;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the screen with no parent, so no parent layout params are applied and the caller
        // places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent is true, so the view handed to
        // bind is always this layout's root. Attaching needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_real_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealNameBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the twenty lookups, so after a break it names the first
        // absent view. For example, with btn_submit, iv_pass_port and layoutBottomAction present
        // but ll_pass_port absent, id stays at ll_pass_port and the pass_port and later lookups
        // never run.
        int id;
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.iv_pass_port;
            ShapeableImageView ivPassPort = ViewBindings.findChildViewById(rootView, id);
            if (ivPassPort == null) {
                break missingId;
            }

            id = R.id.layoutBottomAction;
            // Resolved as the app's AdaptiveLinearLayout. The same id and type are looked up by
            // the real-name pass binding, so both layouts must use this class for it.
            AdaptiveLinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAction == null) {
                break missingId;
            }

            id = R.id.ll_pass_port;
            LinearLayout llPassPort = ViewBindings.findChildViewById(rootView, id);
            if (llPassPort == null) {
                break missingId;
            }

            id = R.id.pass_port_1;
            LinearLayout passPort1 = ViewBindings.findChildViewById(rootView, id);
            if (passPort1 == null) {
                break missingId;
            }

            id = R.id.pass_port_2;
            LinearLayout passPort2 = ViewBindings.findChildViewById(rootView, id);
            if (passPort2 == null) {
                break missingId;
            }

            id = R.id.pass_port_3;
            LinearLayout passPort3 = ViewBindings.findChildViewById(rootView, id);
            if (passPort3 == null) {
                break missingId;
            }

            id = R.id.pass_port_4;
            LinearLayout passPort4 = ViewBindings.findChildViewById(rootView, id);
            if (passPort4 == null) {
                break missingId;
            }

            id = R.id.rl_pic;
            RelativeLayout rlPic = ViewBindings.findChildViewById(rootView, id);
            if (rlPic == null) {
                break missingId;
            }

            // Taken from the Material Components resources rather than the app's, so the scroll
            // view in this layout must use that library id.
            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_activity_notification;
            TextView tvActivityNotification = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityNotification == null) {
                break missingId;
            }

            id = R.id.tv_documents_type;
            TextView tvDocumentsType = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentsType == null) {
                break missingId;
            }

            id = R.id.tv_documents_type_help;
            TextView tvDocumentsTypeHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentsTypeHelp == null) {
                break missingId;
            }

            id = R.id.tv_mcc_notification;
            TextView tvMccNotification = ViewBindings.findChildViewById(rootView, id);
            if (tvMccNotification == null) {
                break missingId;
            }

            id = R.id.tv_plan_notification;
            TextView tvPlanNotification = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanNotification == null) {
                break missingId;
            }

            // The resource name here has a capital letter, tv_Reference_example, and must match
            // the layout's id exactly.
            id = R.id.tv_Reference_example;
            TextView tvReferenceExample = ViewBindings.findChildViewById(rootView, id);
            if (tvReferenceExample == null) {
                break missingId;
            }

            // These four lookups accept any View subclass, so they can fail only on absence, never
            // on type.
            id = R.id.view_checkbox1;
            View viewCheckbox1 = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckbox1 == null) {
                break missingId;
            }

            id = R.id.view_checkbox2;
            View viewCheckbox2 = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckbox2 == null) {
                break missingId;
            }

            id = R.id.view_checkbox3;
            View viewCheckbox3 = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckbox3 == null) {
                break missingId;
            }

            id = R.id.view_checkbox4;
            View viewCheckbox4 = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckbox4 == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. The root is cast to RelativeLayout, which
            // throws ClassCastException if the layout's root is another class.
            return new RealNameBinding((RelativeLayout) rootView, btnSubmit, ivPassPort,
                    layoutBottomAction, llPassPort, passPort1, passPort2, passPort3, passPort4,
                    rlPic, scrollView, tvActivityNotification, tvDocumentsType,
                    tvDocumentsTypeHelp, tvMccNotification, tvPlanNotification, tvReferenceExample,
                    viewCheckbox1, viewCheckbox2, viewCheckbox3, viewCheckbox4);
        }
        // getResourceName yields a package:type/entry string that is appended to the message. An
        // id the resources do not know makes this throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
