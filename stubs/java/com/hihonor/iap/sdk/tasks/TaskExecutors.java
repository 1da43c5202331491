package com.hihonor.iap.sdk.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for the executors of the Honor IAP SDK's tasks.
 */
public final class TaskExecutors {
    public static final Executor IMMEDIATE = Runnable::run;

    /**
     * Runs each command on the calling thread.
     */
    public static Executor immediate() {
        return IMMEDIATE;
    }
}
