/*
 * Value object for one queued notification: the event, the base address the request goes to, the
 * matching id, an iccid set only after construction, and a sequence number.
 */
package app.notify;

import com.torleren.lpa.notification.NotificationEvent;

/**
 * 队列中的通知事件记录。
 */
public class NotificationRecord {
    public String iccid;
    public int seqNumber;
    public NotificationEvent event;
    public String address;
    public String matchingId;

    public NotificationRecord(NotificationEvent event, String baseUrl, String matchingId) {
        // New records take -1 as sequence number; NotificationStore assigns its own number when
        // saving and sets the stored number on records it reads back.
        this(-1, event, baseUrl, matchingId);
    }

    public NotificationRecord(int seqNumber, NotificationEvent event, String baseUrl, String matchingId) {
        this.seqNumber = seqNumber;
        this.event = event;
        // address holds the base URL to which DeleteNotifyImpl appends the request path.
        this.address = baseUrl;
        this.matchingId = matchingId;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getMatchingId() {
        return matchingId;
    }

    public String getAddress() {
        return address;
    }

    public NotificationEvent getEvent() {
        return event;
    }

    public int getSeqNumber() {
        return seqNumber;
    }
}
