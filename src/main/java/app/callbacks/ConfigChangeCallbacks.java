package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * ComponentCallbacks with empty bodies, so a dialog overrides only the configuration change.
 */
public class ConfigChangeCallbacks implements ComponentCallbacks {

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
