package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.DestinationItemBinding;

import com.torleren.masterbase.remote.model.LocationModel;

import listener.ItemClickListener;

import java.util.List;

/**
 * The locations of one search result section, with the search query highlighted in their names.
 */
public class SearchResultLocationAdapter extends BaseBindingAdapter<LocationModel, DestinationItemBinding> {

    public final CharSequence query;

    public SearchResultLocationAdapter(Context context, List<LocationModel> items, CharSequence query) {
        super(context, items);
        this.query = query;
    }

    public void setOnLocationClickListener(ItemClickListener<LocationModel> listener) {
        setItemClickListener(listener);
    }

    @Override
    public DestinationItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return DestinationItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(DestinationItemBinding binding, LocationModel item, int position) {
        binding.placeMainName.setHighlightText(item.getName(), query);
        // a multi-destination location names the regions it covers on a second line
        String regions = item.getMultiregionalDescription();
        binding.placeSecondName.setVisibility(TextUtils.isEmpty(regions) ? View.GONE : View.VISIBLE);
        binding.placeSecondName.setHighlightText(regions, query);
        binding.dividingLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }
}
