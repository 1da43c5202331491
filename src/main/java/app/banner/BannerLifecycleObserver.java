package app.banner;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.j_2;

/**
 * Start, stop and destroy callbacks that a banner receives from its owner.
 */
public interface BannerLifecycleObserver extends j_2 {

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
