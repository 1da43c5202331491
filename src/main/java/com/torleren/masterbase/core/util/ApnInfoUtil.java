/*
 * Converts a list of ApnModel entries into an ApnInfo array of the same length and order, copying
 * only each entry's APN and MCC-MNC into a new ApnInfo.
 */
package com.torleren.masterbase.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.ApnModel;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;

import java.util.List;

public class ApnInfoUtil {

    private ApnInfoUtil() {}

    @Nullable
    public static ApnInfo[] transform(@NonNull List<ApnModel> list) {
        int size = list.size();
        ApnInfo[] apnInfos = ApnInfo.CREATOR.newArray(size);

        for (int i = 0; i < size; ++i) {
            ApnModel model = list.get(i);
            ApnInfo info = new ApnInfo(model.getApn(), model.getMccMnc());
            apnInfos[i] = info;
        }

        return apnInfos;
    }
}
