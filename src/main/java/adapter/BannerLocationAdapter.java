/*
 * Binds locations into banner cards, each with a cover image loaded at 400 by 263 for its
 * position, the name and the tariff. A null or empty tariff sets an empty string rather than
 * skipping the call, so a recycled card never keeps the previous tariff. Any other tariff is
 * trimmed.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.ItemMultiItemBinding;

import app.helpers.ImageLoader;

import com.torleren.masterbase.remote.model.LocationModel;

import java.util.List;

public class BannerLocationAdapter extends BaseBindingAdapter<LocationModel, ItemMultiItemBinding> {
    public BannerLocationAdapter(Context ctx, List<LocationModel> items) {
        super(ctx, items);
    }

    @Override
    public ItemMultiItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemMultiItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(final ItemMultiItemBinding holder, LocationModel item, int position) {
            ImageLoader.loadLocationImage(item.getMiniCoverUrl(),position,400, 263,holder.areaLogo);
            holder.nameText.setText(item.getName());
        holder.priceText.setText(TextUtils.isEmpty(item.getLocationTariff()) ? "" : item.getLocationTariff().trim());
    }

}
