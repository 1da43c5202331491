package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows may differ in view type; the subclass picks the binding for each type and
 * binds an item to whichever binding its row got.
 */
public abstract class BaseMultiTypeAdapter<T> extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<ViewBinding>> {

    public final Context context;
    public final List<T> items = new ArrayList<>();

    public BaseMultiTypeAdapter(Context context) {
        this.context = context;
    }

    public abstract ViewBinding createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bindViewHolder(ViewBinding binding, T item, int position);

    @NonNull
    @Override
    public BaseBindingAdapter.BindingHolder<ViewBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseBindingAdapter.BindingHolder<>(createViewHolder(viewType, LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseBindingAdapter.BindingHolder<ViewBinding> holder, int position) {
        bindViewHolder(holder.binding, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all items; a null list empties the adapter.
     */
    public void setItems(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
