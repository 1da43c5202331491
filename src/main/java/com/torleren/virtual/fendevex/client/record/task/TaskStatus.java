/*
 * Lists task progress states, each tied to a fixed integer code from 0 to 3 that val() returns.
 */
package com.torleren.virtual.fendevex.client.record.task;

public enum TaskStatus {
    FINISH(0), DOING(1), UNDO(2), RECEIVED(3);

    private int mValue;

    TaskStatus(int value) {
        mValue = value;
    }

    /**
     * Returns the states in code order, as a new array on each call.
     */
    public static TaskStatus[] allStatuses() {
        return new TaskStatus[]{FINISH, DOING, UNDO, RECEIVED};
    }

    public int val() {
        return mValue;
    }
}
