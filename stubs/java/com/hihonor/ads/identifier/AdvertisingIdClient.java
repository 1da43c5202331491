package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Honor's advertising-id (OAID) client. The Honor ads service is not part of this
 * build, so the lookup fails as it does when the service cannot be reached.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service not available");
    }

    /**
     * The advertising id and whether ad tracking is limited.
     */
    public static class Info {
        public String id;
        public boolean isLimit;
    }
}
