package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of one type, each row shown through a view binding of type VB. A click on a
 * row goes to the item click listener with the row's position and item.
 */
public abstract class BaseBindingAdapter<T, VB extends ViewBinding>
        extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<VB>> {

    public final Context context;
    public List<T> items;
    public ItemClickListener<T> itemClickListener;

    public BaseBindingAdapter(Context context) {
        this(context, null);
    }

    /**
     * Holds the caller's list itself, so a caller that changes its list only needs to notify.
     */
    public BaseBindingAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
    }

    public abstract VB createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bindViewHolder(VB binding, T item, int position);

    @NonNull
    @Override
    public BindingHolder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingHolder<>(createViewHolder(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<VB> holder, int position) {
        bindViewHolder(holder.binding, items.get(position), position);
        // rows stay unclickable while no item click listener is set
        if (itemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                itemClickListener.onItemClick(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces all items; a null list empties the adapter.
     */
    public void setData(List<T> list) {
        items = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public static class BindingHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB binding;

        public BindingHolder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
