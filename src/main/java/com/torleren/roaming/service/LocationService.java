/*
 * Keeps a country MCC in preferences from the device's location while the service runs. onCreate
 * clears the saved value. onStartCommand registers network and GPS listeners when both location
 * permissions are granted. Network fixes are geocoded to a country code, mapped to an MCC and
 * saved, while GPS fixes are geocoded and only logged. When a provider turns on without a cached
 * location, recheckProviderLocation asks again on the thread pool. onDestroy unregisters both
 * listeners.
 */
package com.torleren.roaming.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;

import app.compat.ContextCompat;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.ApplyRunnable;
import com.torleren.roaming.RoamingManager;

import java.util.List;
import java.util.Locale;

public class LocationService extends Service {
    private LocationManager locationManager;

    /**
     * Only this listener writes the MCC. Its fixes are saved, and disabling the network provider
     * clears the saved value.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.i("LocationService", "onLocationChanged Net: " + (location != null));
            if (location != null) {
                resolveMccByNetwork(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.i("LocationService", "onProviderDisabled Net");
            RoamingManager.getPrefSettings2().saveMccByGps("");
        }

        // A cached location is not acted on here. Only a missing one triggers the delayed recheck.
        @Override
        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            LogUtil.i("LocationService", "onProviderEnabled Net");
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    LogUtil.i("LocationService", "onProviderEnabled Net 1: location == null");
                    recheckProviderLocation(provider);
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * GPS fixes go to resolveMccByGps, which logs the result and saves nothing. Disabling GPS
     * leaves the saved MCC unchanged.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.i("LocationService", "onLocationChanged GPS: " + (location != null));
            if (location != null) {
                resolveMccByGps(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.i("LocationService", "onProviderDisabled GPS");
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            LogUtil.i("LocationService", "onProviderEnabled GPS");
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    LogUtil.i("LocationService", "onProviderEnabled GPS 1: location == null");
                    recheckProviderLocation(provider);
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("LocationService", "onCreate");
        // Clearing here means a value saved by an earlier run is not kept once the service is
        // created again.
        PrefSettings.get(this).saveMccByGps("");
        // locationManager is shared by the listeners and the recheck task. It is nulled in
        // onDestroy.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    @SuppressLint("MissingPermission")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Listens on both providers every five minutes, as recheckProviderLocation does.
        if (locationManager != null && allPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 0, networkListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 60 * 1000, 0, gpsListener);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.i("LocationService", "onDestroy");
        // Listeners are removed before the fields are nulled, and locationManager is checked
        // because it may never have been obtained.
        if (locationManager != null) {
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                LogUtil.i("LocationService", "removeUpdates 1");
            }
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
                LogUtil.i("LocationService", "removeUpdates 2");
            }
        }
        locationManager = null;
        gpsListener = null;
        networkListener = null;
        super.onDestroy();
    }

    /**
     * The first geocoded address is used. Its ISO country code is lowercased and passed to
     * MccUtil, which may return several codes joined by commas. Only the first is saved: for
     * example "123,456" saves "123". A missing location, a failed or empty geocode, or a blank
     * country code clears the MCC. An absent MCC mapping leaves the previous value in place.
     */
    private void resolveMccByNetwork(Location location) {
        if (location == null) {
            LogUtil.i("LocationService", "getCurrentMccByNetwork: location == null");
            RoamingManager.getPrefSettings2().saveMccByGps("");
            return;
        }

        List<Address> list = null;
        try {
            // Geocoder errors are logged and treated like an empty result.
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
            LogUtil.e("LocationService", "getCurrentMccByNetwork Geocoder: " + e);
        }

        if (list == null || list.size() == 0) {
            LogUtil.i("LocationService", "getCurrentMccByNetwork: getCountryCode is empty");
            RoamingManager.getPrefSettings2().saveMccByGps("");
            return;
        }

        if (!TextUtils.isEmpty(list.get(0).getCountryCode())) {
            Optional<String> mcc = MccUtil.getMccByISO(list.get(0).getCountryCode().toLowerCase(Locale.ROOT));
            if (mcc.isPresent()) {
                String cur = mcc.get().split(",")[0];
                LogUtil.i("LocationService", "getCurrentMccByNetwork: " + cur);
                RoamingManager.getPrefSettings2().saveMccByGps(cur);
            }
        } else {
            LogUtil.i("LocationService", "getCurrentMccByNetwork: getCountryCode is empty");
            RoamingManager.getPrefSettings2().saveMccByGps("");
        }
    }

    /**
     * Uses the same lookup as resolveMccByNetwork, but every outcome is only logged and
     * preferences are not touched.
     */
    private void resolveMccByGps(Location location) {
        if (location == null) {
            LogUtil.i("LocationService", "getCurrentMccByGps: location == null");
            return;
        }

        List<Address> list = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
            LogUtil.e("LocationService", "getCurrentMccByGps: " + e);
        }

        if (list == null || list.size() == 0) {
            LogUtil.i("LocationService", "getCurrentMccByGps: getCountryCode is empty");
            return;
        }

        if (!TextUtils.isEmpty(list.get(0).getCountryCode())) {
            Optional<String> mcc = MccUtil.getMccByISO(list.get(0).getCountryCode().toLowerCase(Locale.ROOT));
            if (mcc.isPresent()) {
                LogUtil.i("LocationService", "getCurrentMccByGps: " + mcc.get().split(",")[0]);
            }
        } else {
            LogUtil.i("LocationService", "getCurrentMccByGps: getCountryCode is empty");
        }
    }

    /**
     * Returns false as soon as any permission is not granted. A null array counts as granted, and
     * onStartCommand passes both coarse and fine location, so both are required.
     */
    private boolean allPermissionsGranted(String... permissions) {
        if (permissions == null) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs getLastKnownLocation on the thread pool, with 5000 passed to ThreadManager. The
     * callbacks then decide what to do with the result.
     */
    @SuppressLint("MissingPermission")
    private void recheckProviderLocation(final String provider) {
        LogUtil.i("LocationService", "onProviderEnabledCheckAgain: " + provider);
        ThreadManager.getInstance().start(new ApplyRunnable<Location>() {
            @Override
            public Location onRequest() {
                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                LogUtil.i("LocationService", "getLastKnownLocation: " + (lastKnownLocation != null));
                return lastKnownLocation;
            }

            @Override
            public void onSuccess(Location resp) {
                LogUtil.i("LocationService", "get location: " + (resp != null));
                if (!allPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    stopSelf();
                }
            }

            @Override
            public void onFailure() {
                LogUtil.i("LocationService", "get location: failure");
                if (TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER)) {
                    RoamingManager.getPrefSettings2().saveMccByGps("");
                }

                if (locationManager != null) {
                    locationManager.requestLocationUpdates(provider, 5 * 60 * 1000, 0, gpsListener);
                }
            }
        }, 5000);
    }
}
