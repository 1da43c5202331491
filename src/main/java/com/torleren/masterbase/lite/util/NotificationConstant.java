/*
 * Holds shared notification channel ids, notification ids, an extras key and state codes. The
 * ENABLING and ENABLED state codes reuse 1000 and 1001, the same numbers as the notification ids,
 * so a bare value does not tell which group it belongs to.
 */
package com.torleren.masterbase.lite.util;

public class NotificationConstant {

    public static final String REDTEA_CHANNEL_ID_FOREGROUND = "redtea_channel_foreground";
    public static final String REDTEA_CHANNEL_ID_ENABLING = "redtea_channel_enabling";
    public static final String REDTEA_CHANNEL_ID_BACKGROUND = "redtea_channel_background";

    public static final int NOTIFICATION_ID_ENABLED = 1000;
    public static final int NOTIFICATION_ID_ENABLING = 1001;

    public static final String EXTRA_NOTIFICATION_JSON = "EXTRA_NOTIFICATION_JSON";

    public static final int EXTRA_NOTIFICATION_COS_TYPE_DISABLED = 2000;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_ENABLING = 1000;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_ENABLED = 1001;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_NONE = -1;

}
