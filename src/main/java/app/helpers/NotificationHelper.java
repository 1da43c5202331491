/*
 * Builds and posts status bar notifications for roaming events: arrival or a plan recommendation
 * on a mobile country code change, plan disabled, plan used up, usage warnings, automatic enabling
 * and disabling, and the next order. Each notify method checks its preference where it has one,
 * cancels the notifications it supersedes, creates its channel, and builds a PendingIntent to an
 * activity with a deep link. It then posts through buildNotification and show. createChannel
 * stores the manager that show uses, so it must run first. IDs 0, 1, 2 and 4 are shared between
 * methods, so newer notifications replace or clear older ones.
 */
package app.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.torleren.masterbase.core.model.MccChangeNotifyType;
import com.torleren.masterbase.core.model.MccChangedResult;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.masterbase.sim.NotificationEnableModel;
import com.torleren.masterbase.sim.R;
import com.torleren.roaming.MainActivity;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.activity.FlashActivity;
import com.torleren.roaming.model.NotificationType;
import com.torleren.virtual.fendevex.client.FendeVexService;

public class NotificationHelper {
    private static final String TAG = "SuperNotificationManage";

    public Context context;
    /**
     * This field is set only by createChannel, and show dereferences it, so calling show before
     * any createChannel call throws a NullPointerException.
     */
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks the service up directly instead of using manager, so cancelling works even before
     * createChannel has run.
     */
    public void cancel2(int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public void cancelAll2() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Fills the custom layout with the title and content and also sets them as the standard title
     * and text, passing null strings through unchanged. High priority also sets PRIORITY_HIGH and
     * uses the content as ticker text. Auto-cancel is off, so tapping the notification leaves it
     * in place.
     */
    public Notification buildNotification(boolean isHighPriority, String channelID, @Nullable String title,
                                           @Nullable String content, PendingIntent intent) {
        final Notification.Builder builder = new Notification.Builder(context);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_item);
        contentView.setTextViewText(R.id.text_notification_title, title);
        contentView.setTextViewText(R.id.text_notification_content, content);

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setStyle(new Notification.DecoratedCustomViewStyle()); // 系统标准样式
        builder.setCustomContentView(contentView); // 使用自定义布局, 适用于不同通知栏样式

        if (intent != null) {
            builder.setContentIntent(intent);
        }

        // Asks the platform to show the notification immediately, rather than deferring it, when
        // it backs a foreground service.
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setChannelId(channelID);
        builder.setAutoCancel(false);
        if (isHighPriority) {
            return builder
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(content)
                    .build();
        } else {
            return builder.build();
        }
    }

    /**
     * Creates or re-registers the channel and stores the manager for show. Importance is DEFAULT,
     * becomes HIGH when requested, and becomes NONE for the enabling channel ID whatever the flag
     * says. For example, isHighPriority true with the enabling ID ends at NONE.
     */
    public void createChannel(boolean isHighPriority, String channelID) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String name = context.getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (isHighPriority) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        // the enabling channel gets no importance
        if (TextUtils.equals("redtea_channel_enabling", channelID)) {
            importance = NotificationManager.IMPORTANCE_NONE;
        }

        NotificationChannel channel = new NotificationChannel(channelID, name, importance);
        // Lights and vibration are configured only when the final importance is HIGH, which is
        // checked after the enabling-channel override has been applied.
        if (importance == NotificationManager.IMPORTANCE_HIGH) {
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
        manager.createNotificationChannel(channel);
    }

    /**
     * Posting with an ID that is already in use replaces that notification.
     */
    public void show(int id, Notification notification) {
        manager.notify(id, notification);
    }

    /**
     * ARRIVE shows the order's location and links to the order's detail page, and RECOMMEND shows
     * a location and links to its plan list. Any other type returns without posting, after the
     * cancellations and channel creation have already run. When isNotificationOn is false, the
     * detect variant of each title is used.
     */
    public void notifyMccChanged(MccChangedResult changedResult, boolean isNotificationOn) {
        LogUtil.i(TAG, "notifyMCCChanged");
        PrefSettings prefSettings = PrefSettings.get(context);
        if (!prefSettings.isNotificationMcc()) {
            LogUtil.i(TAG, "!isNotificationMcc");
            return;
        }

        // Clears the tips (ID 4) and the plan notices (ID 1) before this one is posted under ID 0.
        cancel2(4);
        cancel2(1);

        createChannel(true, "redtea_channel_background");
        Context context = this.context;
        String title = null;
        String subTitle = context.getString(R.string.tap_top_view_details);
        Intent intent;
        // Users who have not accepted the agreement are sent to FlashActivity instead of
        // MainActivity. That preference is read through RoamingManager.context, not through this
        // helper's context.
        if (PrefSettings.get(RoamingManager.context).isAgreeCTA()) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, FlashActivity.class);
        }

        if (changedResult.getType() == MccChangeNotifyType.ARRIVE) {
            OrderModel orderModel = changedResult.getOrderModel();
            title = context.getString(com.hihonor.redteamobile.roaming.R.string.arrive_content,
                    orderModel.getDataPlan().getLocationName());
            if (!isNotificationOn) {
                title = context.getString(com.hihonor.redteamobile.roaming.R.string.arrive_content_detect,
                        orderModel.getDataPlan().getLocationName());
            }
            // The deep link is attached only for a positive ID. For example, order 12 gives the
            // orders detail link with orderId=12 and the ARRIVE source value, while ID 0 leaves
            // the intent without data.
            if (orderModel.getOrderId() > 0) {
                Uri uri = Uri.parse("redtearoaming://orders/detail"
                        + "?orderId=" + orderModel.getOrderId()
                        + "&import_s=" + NotificationType.ARRIVE.getValue());
                intent.setData(uri);
            }
        } else if (changedResult.getType() == MccChangeNotifyType.RECOMMEND) {
            LocationModel locationModel = changedResult.getLocationModel();
            title = context.getString(com.hihonor.redteamobile.roaming.R.string.recommend_content,
                    locationModel.getName());
            if (!isNotificationOn) {
                title = context.getString(com.hihonor.redteamobile.roaming.R.string.recommend_content_detect,
                        locationModel.getName());
            }
            if (locationModel.getId() > 0) {
                Uri uri = Uri.parse("redtearoaming://dataplan/list"
                        + "?locationId=" + locationModel.getId()
                        + "&import_s=" + NotificationType.RECOMMEND.getValue());
                intent.setData(uri);
            }
        } else return;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LogUtil.i(TAG, " buy roaming service from notification center");
        // Using uptime in milliseconds as the request code usually gives each PendingIntent a
        // distinct code, so one notification's deep link does not overwrite another's. The
        // platform requires an explicit mutability flag, which is why FLAG_IMMUTABLE is set.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        HonorHAUtil.sendAppNotifyMessage(context, "MCC");
        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        show(0, notification);
    }

    /**
     * Shown without checking any preference. In the background it uses the background channel at
     * high priority, and otherwise it uses the foreground channel at default importance. In either
     * case it replaces ID 1.
     */
    public void notifyPlanDisable(OrderModel orderModel) {
        LogUtil.i(TAG, "notifyPlanDisable");
        boolean isBackground = !RoamingManager.isForeground();
        cancel2(1);
        createChannel(isBackground, isBackground ? "redtea_channel_background"
                : "redtea_channel_foreground");
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.text_roaming_stop);
        String subTitle = context.getString(R.string.tap_top_view_details);

        // The title switches to the disabled-order text only when an order with a data plan is
        // given, and a null order keeps the generic stop text.
        if (orderModel != null && orderModel.getDataPlan() != null) {
            title = context.getString(com.hihonor.redteamobile.roaming.R.string.order_disabled);
            subTitle =  context.getString(R.string.tap_top_view_details);
        }

        Uri uri = Uri.parse("redtearoaming://home"
                + "?import_s=" + NotificationType.SUSPEND.getValue());
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SINGLE_TOP together with CLEAR_TOP lets an existing MainActivity on top receive the link
        // through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(uri);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        HonorHAUtil.sendAppNotifyMessage(context, "SUSPEND");
        Notification notification = buildNotification(isBackground,
                isBackground ? "redtea_channel_background"
                        : "redtea_channel_foreground",
                title,
                subTitle,
                contentIntent);
        show(1, notification);
    }

    public void notifyPlanExpire() {
        LogUtil.i(TAG, "notifyPlanExpire");
        PrefSettings prefSettings = PrefSettings.get(context);
        if (!prefSettings.isNotificationOrder()) {
            LogUtil.i(TAG, "!isNotificationOrder");
            return;
        }

        createChannel(true, "redtea_channel_background");
        // Clears the usage warning (ID 2) and any disable notice (ID 1), and the used-up notice
        // then takes ID 1.
        cancel2(2);
        cancel2(1);
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.order_used_up);
        String subTitle = context.getString(R.string.tap_top_view_details);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.parse("redtearoaming://home"
                + "?import_s=" + NotificationType.END.getValue());
        intent.setData(uri);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        show(1, notification);
        HonorHAUtil.sendAppNotifyMessage(context, "SUSPEND");

        // This flag is reached only when the order preference allows the notification, because the
        // method returns earlier otherwise.
        AppPrefs.setShowOrderAppraiseDialog(true);
    }

    public void notifyPlanUsage(String notifyType) {
        LogUtil.i(TAG, "notifyPlanUsage");
        PrefSettings prefSettings = PrefSettings.get(context);
        if (!prefSettings.isNotificationOrder()) {
            LogUtil.i(TAG, "!isNotificationOrder");
            return;
        }

        createChannel(true, "redtea_channel_background");
        // Uses the currently enabled order, and if that order cannot be found the method returns
        // after creating the channel without posting.
        int orderId = RoamingManager.getPrefSettings2().getEnabledOrderId();
        OrderModel orderModel = RoamingManager.getOrderController().getOrderById(orderId);
        if (null == orderModel) {
            LogUtil.i(TAG, String.format("notifyPlanUsage: Order not found with order id %s", orderId));
            return;
        }
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.usage_title);
        String subTitle;
        // Any value other than "TIME", including null, is treated as a data warning and shows the
        // remaining data computed by OrderUiUtil.
        if (TextUtils.equals(notifyType, "TIME")) {
            subTitle = context.getString(com.hihonor.redteamobile.roaming.R.string.usage_time_content);
        } else {
            int remainData = OrderUiUtil.getRemainDataForLimitTips(orderModel);
            subTitle = context.getString(com.hihonor.redteamobile.roaming.R.string.usage_data_content, remainData);
        }
        // The warning text becomes the title and the subtitle becomes the generic tap hint, so the
        // computed subtitle only ever appears as the title.
        title = subTitle;
        subTitle = context.getString(R.string.tap_top_view_details);
        HonorHAUtil.sendAppNotifyMessage(context, "ORDERSTATUS");
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String uriStr =
                "redtearoaming://home" + "?import_s=" + NotificationType.ORDER_STATUS.getValue();
        Uri uri = Uri.parse(uriStr);
        intent.setData(uri);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        // Posted under ID 2, which notifyPlanExpire and startNotificationService later clear.
        show(2, notification);
    }

    public void showTipsOnMccArriveEnabled(OrderModel orderModel) {
        LogUtil.i(TAG, "showTipsOnMccArriveEnabled");
        // The arrival notice (ID 0) is cleared before the preference check, so it is removed even
        // when this tip is turned off.
        cancel2(0);
        PrefSettings prefSettings = PrefSettings.get(context);
        if (!prefSettings.isNotificationAutoEnableArrive()) {
            LogUtil.i(TAG, "!isNotificationAutoEnableArrive");
            return;
        }

        createChannel(true, "redtea_channel_background");
        // orderModel must be non-null and have a data plan, because its location name is read
        // directly.
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.smart_enable_arrive_content,
                orderModel.getDataPlan().getLocationName());
        String subTitle = context.getString(R.string.tap_top_view_details);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String uriStr = "redtearoaming://home" + "?import_s=" + NotificationType.AUTO_ARRIVE.getValue();
        intent.setData(Uri.parse(uriStr));
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        HonorHAUtil.sendAppNotifyMessage(context, "ACTIVE");
        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        show(4, notification);
    }

    public void showTipsOnMccBackDisable() {
        LogUtil.i(TAG, "showTipsOnMccBackDisable");

        // No preference is checked here, so this tip is always posted once the method runs, and it
        // replaces any tip under ID 4.
        createChannel(true, "redtea_channel_background");
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.smart_disable_back_domestic);
        String subTitle = context.getString(R.string.tap_top_view_details);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("redtearoaming://home" + "?import_s=" + NotificationType.COMEBACK.getValue()));
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        HonorHAUtil.sendAppNotifyMessage(context, "COMEBACK");
        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        show(4, notification);
    }

    public void showTipsOnNextOrder() {
        LogUtil.i(TAG, "notifyPlanUsage");
        PrefSettings prefSettings = PrefSettings.get(context);
        if (!prefSettings.isNotificationOrder()) {
            LogUtil.i(TAG, "!isNotificationOrder");
            return;
        }

        createChannel(true, "redtea_channel_background");
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.smart_enable_next_order);
        String subTitle = context.getString(com.hihonor.redteamobile.roaming.R.string.smart_enable_next_order_content);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.parse("redtearoaming://home" + "?import_s=" + NotificationType.ORDER_NEXT.getValue());
        intent.setData(uri);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        HonorHAUtil.sendAppNotifyMessage(context, "ACTIVE");
        Notification notification = buildNotification(true,
                "redtea_channel_background",
                title,
                subTitle,
                contentIntent);
        // Shares ID 4 with the arrival and domestic-return tips, so only the one that ran last
        // stays visible.
        show(4, notification);
    }

    /**
     * Passes the notification model to the foreground service as JSON in an extra, after clearing
     * every notification ID this class posts. The context parameter starts the service, while the
     * cancellations use the helper's own context. A null context or model returns before anything
     * is cancelled.
     */
    public void startNotificationService(Context context, NotificationEnableModel model) {
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }
        cancel2(0);
        cancel2(1);
        cancel2(2);
        cancel2(4);
        try {
            Intent intentToStartService = new Intent(context, FendeVexService.class);
            intentToStartService.putExtra("EXTRA_NOTIFICATION_JSON", GsonUtil.toGson(model));
            intentToStartService.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Failures to start the service, such as the platform refusing a foreground start, are
            // logged and not rethrown, and in that case the analytics message is not sent.
            context.startForegroundService(intentToStartService);
            HonorHAUtil.sendAppNotifyMessage(context, "ACTIVE");
            LogUtil.i(TAG, "startForegroundService");
        } catch (Exception e) {
            LogUtil.e(TAG, "startNotificationService", e);
        }
    }
}
