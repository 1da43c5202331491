package com.hihonor.push.sdk;

/**
 * Stand-in for a data message of the Honor Push SDK: its id and payload.
 */
public class HonorPushDataMsg {
    public final long msgId;
    public final String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }
}
