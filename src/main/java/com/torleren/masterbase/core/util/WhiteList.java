/*
 * Builds the app lists that PlanUtil.updatePilotProfile writes into a pilot profile. The mode
 * codes UNLIMITED, DEFAULT and PAYMENTS are matched against the configured mode there. The default
 * list holds the host app's own package, taken from the RedteaEngine context. The payment list
 * adds two fixed package names to it. getWhitePackages flattens any of these lists into plain
 * package strings.
 */
package com.torleren.masterbase.core.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.remote.model.DirectedAppModel;

import java.util.ArrayList;
import java.util.List;

public class WhiteList {

    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    private static final String WECHAT = "com.tencent.mm";

    /**
     * These codes are compared with Configurations.directedPilot in PlanUtil.updatePilotProfile.
     */
    public static final int PAYMENTS = 2;
    public static final int DEFAULT = 1;
    public static final int UNLIMITED = 0;

    private WhiteList() {
    }

    public static List<DirectedAppModel> getPaymentApps() {
        // getDefaultApps returns a fresh list each call, so appending here never changes a later
        // default list.
        List<DirectedAppModel> defaultApps = getDefaultApps();
        defaultApps.add(new DirectedAppModel(WECHAT));
        defaultApps.add(new DirectedAppModel(ALIPAY));
        return defaultApps;
    }

    public static List<DirectedAppModel> getDefaultApps() {
        List<DirectedAppModel> list = new ArrayList<>();
        String packageName = getPackageName();
        // Without an engine context the default list is empty, and the payment list then holds
        // only the two fixed names.
        if (packageName != null) {
            list.add(new DirectedAppModel(packageName));
        }
        return list;
    }

    @Nullable
    private static String getPackageName() {
        Context context = RedteaEngine.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    @NonNull
    public static ArrayList<String> getWhitePackages(List<DirectedAppModel> entities) {
        ArrayList<String> packages = new ArrayList<>();
        if (entities != null && !entities.isEmpty()) {
            for (DirectedAppModel entity : entities) {
                packages.add(entity.getAppPackageName());
            }
        }
        return packages;
    }
}
