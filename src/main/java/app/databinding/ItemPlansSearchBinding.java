/*
 * Holds the views of the item_plans_search layout, which has the same shape as the plans item: a
 * CardView root with one RecyclerView child. inflate builds the view tree and delegates to bind.
 * bind looks up the child and, if it is absent, throws a NullPointerException naming the missing
 * id instead of returning a partial holder.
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

public final class ItemPlansSearchBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public ItemPlansSearchBinding(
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
    public static ItemPlansSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_plans_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlansSearchBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so breaking out of this block leaves it pointing at the
        // absent view, and the message below names exactly that one. The cast to CardView throws
        // if the root is another view type.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ItemPlansSearchBinding((CardView) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
