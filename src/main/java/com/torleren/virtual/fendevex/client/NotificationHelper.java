/*
 * Turns a JSON request carried in an Intent extra into a foreground-service notification, or into
 * removal of one. startNotification parses the model and returns on the none type. On the stop
 * type it leaves the foreground state. Otherwise it settles the title and content and calls
 * buildNotification, which creates the matching channel and a PendingIntent from
 * createLaunchIntent. The two stop methods send a stop-type request to a service under the same
 * extra key that startNotification reads.
 */
package com.torleren.virtual.fendevex.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.torleren.lpa.LPAService;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.remote.model.NotificationEnableModel;

/**
 * Builds the foreground-service notifications for the LPA and FendeVex services from a JSON
 * NotificationEnableModel.
 */
public class NotificationHelper {
  private static final String CHANNEL_FOREGROUND = "redtea_channel_foreground";
  private static final String CHANNEL_BACKGROUND = "redtea_channel_background";
  private static final String CHANNEL_ENABLING = "redtea_channel_enabling";
  private static final String EXTRA_NOTIFICATION_JSON = "EXTRA_NOTIFICATION_JSON";
  /**
   * The enabling type posts under this id plus one (1001) and every other type under this id, so
   * an enabling notification and a regular one occupy separate slots.
   */
  private static final int FOREGROUND_NOTIFICATION_ID = 1000;
  // Enable types carried by NotificationEnableModel
  private static final int TYPE_NONE = -1;
  private static final int TYPE_ENABLING = 1000;
  private static final int TYPE_STORED = 1001;
  private static final int TYPE_STOP = 2000;
  /**
   * An empty pattern handed to the builder for non-enabling types; the channel built in
   * createNotificationChannel carries its own non-empty pattern.
   */
  public static long[] vibratePattern = new long[] {};

  public Notification buildNotification(
      Context context,
      @NonNull String title,
      @NonNull String content,
      boolean inForeground,
      String pkg,
      String action,
      String deepLink,
      int enableType) {
    // The foreground flag picks the foreground or background channel, and the enabling type
    // overrides both; for example, inForeground false with type 1001 gives the background channel.
    String channelId = inForeground ? CHANNEL_FOREGROUND : CHANNEL_BACKGROUND;
    if (enableType == TYPE_ENABLING) {
      channelId = CHANNEL_ENABLING;
    }
    // This runs on every build, but Android keeps the importance and vibration settings of a
    // channel id that already exists, so only the first creation fixes them.
    createNotificationChannel(context, inForeground, channelId, enableType);

    Intent intent = createLaunchIntent(context, pkg, action, deepLink);

    PendingIntent contentIntent =
        PendingIntent.getActivity(
            context,
            (int) SystemClock.uptimeMillis(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Notification.Builder builder = new Notification.Builder(context);
    RemoteViews remoteViews =
        new RemoteViews(context.getPackageName(), R.layout.custom_notification_item);
    remoteViews.setTextViewText(R.id.text_notification_title, title);
    remoteViews.setTextViewText(R.id.text_notification_content, content);
    builder
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(contentIntent)
        .setStyle(new Notification.DecoratedCustomViewStyle())
        .setCustomContentView(remoteViews)
        .setChannelId(channelId);
    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    final Notification notification;
    // Builder priority only matters on releases before notification channels; on later ones the
    // channel importance set in createNotificationChannel decides.
    if (enableType == TYPE_ENABLING) {
      notification =
          builder
              .setPriority(Notification.PRIORITY_LOW)
              .setTicker(context.getString(R.string.app_name))
              .build();
    } else {
      builder.setVibrate(vibratePattern);
      if (inForeground) {
        notification = builder.build();
      } else {
        notification =
            builder
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker(context.getString(R.string.app_name))
                .build();
      }
    }
    // The ongoing flag keeps the user from dismissing the notification.
    notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
    return notification;
  }

  @NonNull
  public final Intent createLaunchIntent(Context context, String pkg, String action, String deepLink) {
    Intent intent = new Intent();
    intent.setPackage(pkg);
    // Precedence: a non-empty action wins, then a non-empty deep link opened with ACTION_VIEW, and
    // only when both are empty the package's launch intent.
    if (TextUtils.isEmpty(action)) {
      if (TextUtils.isEmpty(deepLink)) {
        try {
          // This replaces the intent built above. When the package has no launch activity, a bare
          // Intent with no package takes its place. If the lookup throws, the earlier intent
          // carrying only the package is kept.
          intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
          if (intent == null) {
            intent = new Intent();
          }
        } catch (Exception e) {
          LogUtil.e("NotificationManager", "getLaunchIntentForPackage: " + e.getMessage());
        }
      } else {
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deepLink));
      }
    } else {
      intent.setAction(action);
    }
    // Together with SINGLE_TOP, this brings an existing instance of the target activity to the top
    // instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  public void createNotificationChannel(
      Context context, boolean inForeground, String channelId, int enableType) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    String name = context.getString(R.string.app_name);
    final int importance;
    if (enableType == TYPE_ENABLING) {
      importance = NotificationManager.IMPORTANCE_LOW;
    } else {
      // Enabling requests get low importance; otherwise foreground requests get default importance
      // and background ones high importance.
      importance = inForeground ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
    }
    NotificationChannel channel = new NotificationChannel(channelId, name, importance);
    if (enableType != TYPE_ENABLING) {
      channel.enableLights(true);
      channel.setLightColor(Color.RED);
      channel.enableVibration(true);
      channel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400});
    }
    manager.createNotificationChannel(channel);
  }

  public void startNotification(Context context, Service service, Intent intent) {
    // A null intent, an extra that does not parse into a model, and the none type all return
    // without touching the foreground state.
    if (intent == null) return;
    String json = intent.getStringExtra(EXTRA_NOTIFICATION_JSON);
    NotificationEnableModel model = GsonUtil.fromJson(json, NotificationEnableModel.class);
    if (model == null) {
      LogUtil.i("NotificationManager", "NotificationEnableModel == null");
      return;
    }
    final int enableType = model.getEnableType();
    if (enableType == TYPE_NONE) {
      LogUtil.i("NotificationManager", "is not notification and return");
      return;
    }

    if (enableType == TYPE_STOP) {
      // Passing true also removes the current foreground notification as the service leaves the
      // foreground state.
      service.stopForeground(true);
      LogUtil.i("NotificationManager", "stopForeground: " + service);
      return;
    }

    final int id;
    if (enableType == TYPE_ENABLING) {
      id = FOREGROUND_NOTIFICATION_ID + 1;
    } else {
      id = FOREGROUND_NOTIFICATION_ID;
    }
    if (enableType == TYPE_STORED) {
      // Only the stored type is persisted; GlobalEngine.init must have run first, because
      // getDeviceStore returns null before it.
      GlobalEngine.getInstance().getDeviceStore().setNotificationJson(json);
    }
    String title = model.getNotificationTitle();
    String content = model.getNotificationContent();
    String pkg = model.getEnabledPackage();
    String action = model.getIntentAction();
    String uri = model.getEnabledDeeplink();
    boolean inForeground = model.isInForeground();
    // If a string lookup throws, the failure is ignored and title and content keep the values read
    // from the model.
    try {
      // The enabling type always uses fixed strings and ignores the model's title and content;
      // other types keep the model's text and fill only empty fields.
      if (enableType == TYPE_ENABLING) {
        title = context.getString(R.string.data_plan_enabling);
        content = context.getString(R.string.tap_top_view_details);
      } else {
        if (TextUtils.isEmpty(title)) {
          title = context.getString(R.string.order_enabled, context.getString(R.string.app_name));
        }
        if (TextUtils.isEmpty(content)) {
          content = context.getString(R.string.tap_top_view_details);
        }
      }
    } catch (Exception ignored) {
    }

    // Failures from startForeground, such as the platform refusing a foreground start, are logged
    // and not rethrown.
    try {
      service.startForeground(
          id,
          buildNotification(
              context, title, content, inForeground, pkg, action, uri, enableType));
      LogUtil.i("NotificationManager", "startNotification: " + enableType);
    } catch (Exception e) {
      LogUtil.e("NotificationManager", "startNotification: " + e);
    }
  }

  public void stopLPANotification(Context context) {
    NotificationEnableModel model = new NotificationEnableModel();
    model.setEnableType(TYPE_STOP);
    try {
      Intent intent2 = new Intent(context, LPAService.class);
      // setFlags replaces every flag on the intent with this single one.
      intent2.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      // Type 2000 is the value startNotification handles by calling stopForeground on the service
      // it is given.
      String notificationJson = GsonUtil.toGson(model);
      intent2.putExtra(EXTRA_NOTIFICATION_JSON, notificationJson);
      // startService can throw, for instance when the app may not start services from the
      // background; the catch below logs it.
      context.startService(intent2);
      LogUtil.i("NotificationManager", "stopLPANotification");
    } catch (Exception e) {
      LogUtil.e("NotificationManager", "stopLPANotification: " + e.getMessage());
    }
  }

  public void stopFendeVexNotification(Context context) {
    NotificationEnableModel model = new NotificationEnableModel();
    model.setEnableType(TYPE_STOP);
    try {
      // Same request as stopLPANotification, aimed at FendeVexService instead.
      Intent intent2 = new Intent(context, FendeVexService.class);
      intent2.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      String notificationJson = GsonUtil.toGson(model);
      intent2.putExtra(EXTRA_NOTIFICATION_JSON, notificationJson);
      context.startService(intent2);
      LogUtil.i("NotificationManager", "stopFendeVexNotification");
    } catch (Exception e) {
      LogUtil.e("NotificationManager", "stopFendeVexNotification: " + e.getMessage());
    }
  }
}
