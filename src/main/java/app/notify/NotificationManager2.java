/*
 * Queues notifications and sends them on a dedicated HandlerThread. enqueue posts message 0
 * carrying a record, and the handler saves it to NotificationStore and posts message 1. Message 1
 * loads all stored records, runs their actions and deletes the successes. While records remain,
 * another pass is scheduled a minute later for up to 10 passes and then once a day; a new record
 * resets that count.
 */
package app.notify;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.torleren.lpa.common.bean.Response;
import com.torleren.masterbase.lite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知队列管理器。
 */
public class NotificationManager2 {
    /**
     * All message handling runs on the looper of the thread started in the constructor, so store
     * access happens one message at a time there.
     */
    public NotificationHandler handler;

    public NotificationManager2(Context context) {
        HandlerThread thread = new HandlerThread("notification_thread");
        thread.start();
        handler = new NotificationHandler(thread.getLooper(), context);
    }

    public void enqueue(NotificationRecord record) {
        Message.obtain(handler, 0, record).sendToTarget();
    }

    /**
     * Posts an immediate processing pass; when it runs, it removes any other queued pass.
     */
    public void triggerProcessing() {
        Message.obtain(handler, 1).sendToTarget();
    }

    public static class NotificationHandler extends Handler {
        public NotificationStore store;
        /**
         * Remaining one-minute retries before passes switch to a daily delay.
         */
        public int retryCount;

        public NotificationHandler(@NonNull Looper looper, Context context) {
            super(looper);
            store = new NotificationStore(context);
            retryCount = 10;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    Object obj = msg.obj;
                    if (obj instanceof NotificationRecord) {
                        // 持久化记录并触发处理
                        retryCount = 10;
                        store.saveRecord((NotificationRecord) obj);
                        // Dropping queued message 1 before posting a fresh one means one immediate
                        // pass replaces any delayed one; the reset above restores the ten fast
                        // retries.
                        removeMessages(1);
                        Message.obtain(this, 1).sendToTarget();
                    }
                    break;
                }
                case 1:
                    // Any other pending run is dropped; this pass schedules the next one if needed.
                    removeMessages(1);
                    processPending();
                    break;
            }
        }

        public final void processPending() {
            List<NotificationRecord> records = store.loadRecords();
            List<NotificationRecord> finishedRecords = new ArrayList<>();
            // Records are tried in the order loadRecords returns them; deletions wait until every
            // record has been tried.
            for (NotificationRecord record : records) {
                NotificationAction action = NotificationActionFactory.create(record.getEvent());
                if (action == null) {
                    continue;
                }
                Optional<Response> optional = action.process(record);
                if (optional.isPresent() && optional.get().isSuccessful()) {
                    finishedRecords.add(record);
                }
            }
            for (NotificationRecord record : finishedRecords) {
                store.deleteRecord(record);
            }
            LogUtil.i("RTNotificationManager",
                    String.format("Processed notification %s/%s", finishedRecords.size(), records.size()));
            // An empty store gives 0 of 0 and ends here without scheduling; a record with no
            // action never counts as finished, so it keeps passes scheduled.
            if (finishedRecords.size() == records.size()) {
                // 全部处理成功
                return;
            }
            // Starting from 10, the first ten unfinished passes retry after 60,000 ms; after that,
            // each retry waits 86,400,000 ms, one day.
            if (retryCount > 0) {
                retryCount--;
                sendMessageDelayed(Message.obtain(this, 1), 60 * 1000);
            } else {
                sendMessageDelayed(Message.obtain(this, 1), 24 * 60 * 60 * 1000);
            }
        }
    }
}
