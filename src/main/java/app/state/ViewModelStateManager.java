package app.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * View state of one owner, kept in the owner's view-model store. A refresh drops the stored
 * view models so they are built again.
 */
class ViewModelStateManager extends ViewStateManager {
    final LifecycleOwner owner;
    final ViewModelStore store;

    ViewModelStateManager(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void refresh() {
        store.clear();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.println("ViewStateManager{owner=" + owner + ", viewModels=" + store.keys() + "}");
    }
}
