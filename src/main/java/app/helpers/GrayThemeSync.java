/*
 * Fetches the device configuration on a background request task, saves its gray-theme flag in
 * PrefSettings, and then sends the local broadcast "redtea.gray.theme.change" so that receivers
 * registered for that action can read the new flag.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.core.controller.RegisterController;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.remote.model.DeviceConfigResponse;
import com.torleren.roaming.RoamingManager;

import app.broadcast.LocalBroadcast;

public class GrayThemeSync {

    /**
     * 刷新灰色主题
     */
    public static void refreshGrayTheme(final Context context) {
        final RegisterController registerController = RoamingManager.getRegisterController();
        // The anonymous BaseRequestTask runs request() and passes the result to onSuccess2 or
        // handleFailure; the handleFailure override only defers to the default handling.
        new BaseRequestTask<DeviceConfigResponse>(DeviceConfigResponse.class) {
            @Override
            public boolean handleFailure(DeviceConfigResponse response) {
                return super.handleFailure(response);
            }

            @Override
            public DeviceConfigResponse request() {
                return registerController.loadGrayTheme();
            }

            @Override
            public void onSuccess2(DeviceConfigResponse result) {
                //是否为灰色主题
                PrefSettings.get(context).saveGrayTheme(result.getDeviceConfig().isGrayTheme());
                // The flag is saved before the broadcast goes out, so a receiver that reads
                // PrefSettings on this action already sees the new value.
                Intent intent = new Intent("redtea.gray.theme.change");
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }
        }.execute();
    }
}
