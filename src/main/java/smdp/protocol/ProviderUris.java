/*
 * Fixed content-provider URIs for device info, order info and enabled-order records; the first two
 * share one authority.
 */
package smdp.protocol;

import android.net.Uri;

public class ProviderUris {
    public static final Uri DEVICE_INFO_URI
            = Uri.parse("content://com.torleren.roaming.record/device_info");
    public static final Uri ORDER_INFO_URI
            = Uri.parse("content://com.torleren.roaming.record/order_info");

    public static final Uri ENABLED_ORDER_URI
            = Uri.parse("content://com.torleren.roaming.order/enabled_order");
}
