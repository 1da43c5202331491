/*
 * Wraps the item_popular_destination layout, whose RelativeLayout root must contain a TextView
 * under pd_placeName. inflate creates the views and passes the root to bind, which resolves that
 * TextView and builds the holder. A layout without that view makes bind throw.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;

public final class ItemPopularDestinationBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView placeName;

    public ItemPopularDestinationBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView placeName
    ) {
        this.rootView = rootView;
        this.placeName = placeName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPopularDestinationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_popular_destination, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopularDestinationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pd_placeName;
            // The lookup searches the root's descendants, not the root itself, so the id must sit
            // on a child. A view with that id but another class fails the assignment with a
            // ClassCastException rather than giving null.
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName == null) {
                break missingId;
            }

            return new ItemPopularDestinationBinding((RelativeLayout) rootView, placeName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
