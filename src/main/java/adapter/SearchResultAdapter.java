/*
 * Shows search results as title rows and content rows, and each content row holds a nested list of
 * locations built by its own adapter. updateData stores the query before replacing the items, so
 * nested adapters created during the following binds receive the current query. Location taps from
 * any nested list are forwarded to one listener with the nested position and the location.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemPlansSearchBinding;
import app.databinding.SearchResultTitleBinding;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.model.SearchModel;
import com.torleren.roaming.model.UIListModel;

import listener.ItemClickListener;

import java.util.List;

public class SearchResultAdapter extends BaseMultiTypeAdapter<SearchModel> {
    public ItemClickListener<LocationModel> listener;
    /**
     * Passed to each nested location adapter when a content row is bound. The value at bind time
     * is the one that row gets.
     */
    public CharSequence query;

    public SearchResultAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public ViewBinding createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (viewType == 1) {
            return SearchResultTitleBinding.inflate(inflater, parent, false);
        }
        return ItemPlansSearchBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(ViewBinding holder, SearchModel data, int position) {
        if (holder instanceof SearchResultTitleBinding) {
            SearchResultTitleBinding sHolder = (SearchResultTitleBinding) holder;
            // A title row takes its text from the section of its first destination, so a title
            // item with an empty destination list throws here.
            sHolder.rootTextView.setText(data.getDestinationList().get(0).getSection());
            sHolder.rootTextView.setClickable(false);
            sHolder.rootTextView.setFocusable(false);
        } else if (holder instanceof ItemPlansSearchBinding) {
            ItemPlansSearchBinding pHolder = (ItemPlansSearchBinding) holder;
            // A new nested adapter and layout manager are built on every bind, so a recycled row
            // never shows the previous row's locations.
            SearchResultLocationAdapter adapter = new SearchResultLocationAdapter(context, items.get(position).getDestinationList(), this.query);
            pHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            SimpleItemAnimator itemAnimator = (DefaultItemAnimator) pHolder.recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                // Change animations are turned off on the nested list. The cast assumes the list
                // still uses the default item animator.
                itemAnimator.setSupportsChangeAnimations(false);
            }
            pHolder.recyclerView.setAdapter(adapter);
            adapter.setOnLocationClickListener(new ItemClickListener<LocationModel>() {
                @Override
                public void onItemClick(int position, LocationModel item) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TITLE maps to 1 and CONTENT to 0. A null or other type falls back to the base view type,
        // and createViewHolder inflates a content row for every type other than 1.
        UIListModel.ListType type = items.get(position).getListType();
        if (type != null) {
            switch (type) {
                case TITLE:
                    return 1;
                case CONTENT:
                    return 0;
            }
        }
        return super.getItemViewType(position);
    }

    public void setListener(ItemClickListener<LocationModel> listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<SearchModel> items, CharSequence query) {
        this.query = query;
        setItems(items);
    }
}
