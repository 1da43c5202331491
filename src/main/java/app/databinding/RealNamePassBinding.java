/*
 * Binds the activity_real_name_pass screen: a RelativeLayout root with a Button under btn_finish,
 * an ImageView, an AdaptiveLinearLayout under layoutBottomAction and two TextViews. inflate
 * creates the tree and passes its root to bind. bind looks up the five children in a fixed order
 * and returns the holder only when all are present, otherwise throwing a NullPointerException that
 * names the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;

public final class RealNamePassBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnFinish;

    @NonNull
    public final ImageView ivRealname;

    @NonNull
    public final AdaptiveLinearLayout layoutBottomAction;

    @NonNull
    public final TextView tvRealNameSuccess;

    @NonNull
    public final TextView tvRealNameSuccessSubtitle;

    public RealNamePassBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button btnFinish,
            @NonNull ImageView ivRealname,
            @NonNull AdaptiveLinearLayout layoutBottomAction,
            @NonNull TextView tvRealNameSuccess,
            @NonNull TextView tvRealNameSuccessSubtitle
    ) {
        this.rootView = rootView;
        this.btnFinish = btnFinish;
        this.ivRealname = ivRealname;
        this.layoutBottomAction = layoutBottomAction;
        this.tvRealNameSuccess = tvRealNameSuccess;
        this.tvRealNameSuccessSubtitle = tvRealNameSuccessSubtitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealNamePassBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attach false, the root comes back unattached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealNamePassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached and then added by hand, so bind receives this layout's root
        // rather than the parent. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_real_name_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealNamePassBinding bind(@NonNull View rootView) {
        // Each lookup first overwrites id, so after a break it identifies the absent view. With
        // btn_finish and iv_realname present but layoutBottomAction missing, the message names
        // layoutBottomAction and the two TextView lookups are skipped.
        int id;
        missingId: {
            id = R.id.btn_finish;
            Button btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.iv_realname;
            ImageView ivRealname = ViewBindings.findChildViewById(rootView, id);
            if (ivRealname == null) {
                break missingId;
            }

            // Shares the layoutBottomAction id and the AdaptiveLinearLayout type with the
            // real-name screen binding, so both layouts must declare that class under this id.
            id = R.id.layoutBottomAction;
            AdaptiveLinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAction == null) {
                break missingId;
            }

            id = R.id.tv_real_name_success;
            TextView tvRealNameSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvRealNameSuccess == null) {
                break missingId;
            }

            id = R.id.tv_real_name_success_subtitle;
            TextView tvRealNameSuccessSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRealNameSuccessSubtitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root class
            // throws ClassCastException here.
            return new RealNamePassBinding((RelativeLayout) rootView, btnFinish, ivRealname,
                    layoutBottomAction, tvRealNameSuccess, tvRealNameSuccessSubtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
