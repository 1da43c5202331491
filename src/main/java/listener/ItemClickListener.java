package listener;

/**
 * Told when the item at a position of a list is clicked.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
