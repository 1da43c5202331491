package com.hihonor.hianalytics.event.tasks;

import android.util.Pair;

/**
 * Handles one file's bytes along with its path, tag and tag type. The result pairs a boolean with
 * an integer.
 */
public interface ByteDataHandler {
    Pair<Boolean, Integer> process(byte[] dataBytes, String fileFullPath, String tag, String tagType);
}
