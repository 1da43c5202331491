/*
 * Lifecycle callbacks a banner component receives when its owner starts, stops or is destroyed.
 */
package app.banner;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

public interface BannerLifecycleObserver extends LifecycleObserver {

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
