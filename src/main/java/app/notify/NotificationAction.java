/*
 * Strategy for one notification event; the queue deletes a record only when process returns a
 * present Response that reports success.
 */
package app.notify;

import com.google.common.base.Optional;
import com.torleren.lpa.common.bean.Response;

/**
 * 处理具体通知事件的策略接口。
 */
public interface NotificationAction {
    Optional<Response> process(NotificationRecord record);
}
