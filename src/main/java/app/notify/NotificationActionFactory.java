/*
 * Maps only DELETE to an action; other events get null, which processPending skips, leaving that
 * record stored.
 */
package app.notify;

import com.torleren.lpa.notification.NotificationEvent;

/**
 * 构造不同通知事件的处理器。
 */
public class NotificationActionFactory {
    public static NotificationAction create(NotificationEvent event) {
        if (event == NotificationEvent.DELETE) {
            return new DeleteNotifyImpl();
        }
        return null;
    }
}
