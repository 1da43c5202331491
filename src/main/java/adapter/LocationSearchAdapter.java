/*
 * Binds location models into simple rows that show only the location name. The constructor takes
 * the search activity as its context and passes it and the list to the shared binding adapter
 * base.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.ItemPopularDestinationBinding;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.activity.LocationSearchActivity;

import java.util.List;

public class LocationSearchAdapter extends BaseBindingAdapter<LocationModel, ItemPopularDestinationBinding> {
    public LocationSearchAdapter(LocationSearchActivity ctx, List<LocationModel> items) {
        super(ctx, items);
    }

    @Override
    public ItemPopularDestinationBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemPopularDestinationBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(ItemPopularDestinationBinding holder, LocationModel item, int position) {
        holder.placeName.setText(item.getName());
    }
}
