package app.state;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class ViewStateManager {

  public abstract void refresh();

  @Deprecated
  public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

  /**
   * The owner must be both a LifecycleOwner and a ViewModelStoreOwner; its view-model store is
   * passed along.
   */
  @NonNull
  public static <T extends LifecycleOwner & ViewModelStoreOwner> ViewStateManager forOwner(@NonNull T owner) {
    return new ViewModelStateManager(owner, owner.getViewModelStore());
  }

}
