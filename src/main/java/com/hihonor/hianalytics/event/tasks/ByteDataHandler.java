package com.hihonor.hianalytics.event.tasks;

import android.util.Pair;

/**
 * Sends one report body of a tag and tag type under a request id. The result pairs a boolean with
 * an integer.
 */
public interface ByteDataHandler {
    Pair<Boolean, Integer> send(byte[] dataBytes, String tagType, String tag, String requestId);
}
