/*
 * Holds the path, size, and source and target version codes of one patch, and supports cloning.
 */
package app.info;

import logging.DebugLog;

import org.jetbrains.annotations.NotNull;

/**
 * 存放补丁信息
 */

public class AppPatchInfo implements Cloneable {
    public String patchPath; // 补丁路径
    public long patchSize; // 补丁文件大小
    public String sourceVersionCode; // 原始版本号
    public String targetVersionCode; // 补丁生成目标版本号

    public AppPatchInfo() {
    }

    public long getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    @NotNull
    @Override
    public String toString() {
        return "AppPatchInfo{" +
                "patchPath='" + patchPath + '\'' +
                ", patchSize=" + patchSize +
                ", sourceVersionCode='" + sourceVersionCode + '\'' +
                ", targetVersionCode='" + targetVersionCode + '\'' +
                '}';
    }

    @NotNull
    @Override
    public AppPatchInfo clone() {
        try {
            // A field-by-field copy is complete here because the fields are immutable strings and
            // a long.
            return (AppPatchInfo) super.clone();
        } catch (Throwable e) {
            DebugLog.error(getClass().getSimpleName(), "clone error");
        }
        // Returned only when the try block throws; the new object has null path and versions and a
        // size of 0, not this object's values.
        return new AppPatchInfo();
    }
}
