/*
 * Binds locations into square tiles, each with a 130 by 130 cover image, the name and the trimmed
 * tariff. A null or empty tariff sets an empty string, so a recycled tile never keeps the previous
 * tariff.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.ItemLocationHotItemBinding;

import app.helpers.ImageLoader;

import com.torleren.masterbase.remote.model.LocationModel;

import java.util.List;

public class SquareLocationAdapter extends BaseBindingAdapter<LocationModel, ItemLocationHotItemBinding> {
    public SquareLocationAdapter(Context ctx, List<LocationModel> items) {
        super(ctx, items);
    }

    @Override
    public ItemLocationHotItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemLocationHotItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(ItemLocationHotItemBinding holder, LocationModel item, int position) {
        // The position is handed to the image loader together with the cover address and the
        // target size.
        ImageLoader.loadLocationImage(item.getMiniCoverUrl(), position, 130, 130, holder.ivAreaLogo);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(TextUtils.isEmpty(item.getLocationTariff()) ? "" : item.getLocationTariff().trim());
    }
}
