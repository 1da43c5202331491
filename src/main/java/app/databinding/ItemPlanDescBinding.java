/*
 * Holds typed references to the views of R.layout.item_plan_desc, a LinearLayout root that
 * contains one text view. inflate builds the layout, attaches it by hand if asked, and passes the
 * root to bind. bind casts the root to LinearLayout and looks up the single tv_content child. It
 * either returns the binding or throws a NullPointerException naming that missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class ItemPlanDescBinding implements ViewBinding {
    /**
     * Same object as rootView, since bind uses the root itself rather than a lookup.
     */
    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final LinearLayout rootView;

    public ItemPlanDescBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlanDescBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so parent only sets LayoutParams. attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_plan_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlanDescBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before tv_content is searched for.
        LinearLayout llContainer = (LinearLayout) rootView;

        // A missing view breaks out to the error below, naming its id.
        int id;
        missingId: {
            // findChildViewById searches rootView's descendants only, so tv_content must sit below
            // the root, not on it.
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new ItemPlanDescBinding((LinearLayout) rootView, llContainer, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
