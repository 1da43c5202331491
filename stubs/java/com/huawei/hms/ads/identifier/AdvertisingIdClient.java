package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Huawei's advertising-id (OAID) client. The HMS ads service is not part of this
 * build, so the lookup fails as it does when the service cannot be reached.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS advertising id service not available");
    }

    /**
     * The advertising id and whether ad tracking is limited.
     */
    public static class Info {
        private String id;
        private boolean limitAdTracking;

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
