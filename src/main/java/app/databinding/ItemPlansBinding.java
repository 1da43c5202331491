/*
 * Binds the item_plans layout by inflating it, checking for its one required child and returning a
 * holder that exposes the CardView root and its RecyclerView. Callers use inflate when creating
 * the view, or bind when a view of this layout already exists. Both paths end in bind, which
 * either returns a complete holder or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.RecyclerView;

public final class ItemPlansBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public ItemPlansBinding(
            @NonNull CardView rootView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the root afterwards still applies the parent's
        // layout params. If attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.item_plans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlansBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ItemPlansBinding((CardView) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
