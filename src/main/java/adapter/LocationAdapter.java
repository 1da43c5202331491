package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemLocationBinding;
import app.databinding.ItemLocationTitleBinding;
import app.databinding.LocationEmptyBinding;
import app.databinding.ViewSpaceItemBinding;
import app.helpers.ImageLoader;
import app.helpers.Navigator;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.model.LocationType;
import com.torleren.roaming.model.UIListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The location list of the all-locations page: a letter title row before each group of
 * locations, a space row at the bottom, and a notice when the chosen type has no location.
 * Its sections are the title letters, so a letter index can jump to them.
 */
public class LocationAdapter extends BaseMultiTypeAdapter<UIListModel<LocationModel>> implements SectionIndexer {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_EMPTY = 3;

    public LocationType type = LocationType.ALL;
    public boolean loaded;

    public LocationAdapter(Context context) {
        super(context);
    }

    public void setLocations(List<UIListModel<LocationModel>> list, LocationType type) {
        this.type = type;
        this.loaded = true;
        List<UIListModel<LocationModel>> rows = new ArrayList<>();
        if (list != null) {
            rows.addAll(list);
        }
        if (!rows.isEmpty()) {
            rows.add(new UIListModel<>(UIListModel.ListType.BOTTOM, null));
        }
        setItems(rows);
    }

    @Override
    public int getItemCount() {
        // once loaded, an empty list shows one notice row
        return items.isEmpty() && loaded ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return TYPE_EMPTY;
        }
        UIListModel.ListType listType = items.get(position).getType();
        if (listType == UIListModel.ListType.TITLE) {
            return TYPE_TITLE;
        }
        return listType == UIListModel.ListType.BOTTOM ? TYPE_BOTTOM : TYPE_CONTENT;
    }

    @Override
    public ViewBinding createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        switch (viewType) {
            case TYPE_TITLE:
                return ItemLocationTitleBinding.inflate(inflater, parent, false);
            case TYPE_BOTTOM:
                return ViewSpaceItemBinding.inflate(inflater, parent, false);
            case TYPE_EMPTY:
                return LocationEmptyBinding.inflate(inflater, parent, false);
            default:
                return ItemLocationBinding.inflate(inflater, parent, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseBindingAdapter.BindingHolder<ViewBinding> holder, int position) {
        if (!items.isEmpty()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void bindViewHolder(ViewBinding holder, UIListModel<LocationModel> item, int position) {
        if (holder instanceof ItemLocationTitleBinding) {
            ((ItemLocationTitleBinding) holder).titleView.setText(item.getBean().getName());
        } else if (holder instanceof ItemLocationBinding) {
            ItemLocationBinding binding = (ItemLocationBinding) holder;
            final LocationModel location = item.getBean();
            binding.tvName.setText(location.getName());
            ImageLoader.loadUrlImageWithDefault(location.getLogoUrl(), 0, binding.ivCountryFlag);
            // the multi-destination tab tells which regions a location covers
            String description = location.getMultiregionalDescription();
            boolean showMulti = type == LocationType.MULTI && !TextUtils.isEmpty(description);
            binding.tvMuti.setVisibility(showMulti ? View.VISIBLE : View.GONE);
            binding.tvMuti.setText(showMulti ? description : "");
            // no divider above the next title or the bottom row
            boolean lastOfGroup = position + 1 >= items.size()
                    || items.get(position + 1).getType() != UIListModel.ListType.CONTENT;
            binding.dividerLine.setVisibility(lastOfGroup ? View.GONE : View.VISIBLE);
            binding.rlContainer.setOnClickListener(v -> Navigator.openLocationDetail(context, location, "all_location"));
        }
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        for (UIListModel<LocationModel> item : items) {
            if (item.getType() == UIListModel.ListType.TITLE) {
                sections.add(item.getBean().getName());
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int section = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == UIListModel.ListType.TITLE && ++section == sectionIndex) {
                return i;
            }
        }
        return Math.max(0, items.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i <= position && i < items.size(); i++) {
            if (items.get(i).getType() == UIListModel.ListType.TITLE) {
                section++;
            }
        }
        return Math.max(0, section);
    }
}
