/*
 * Sync reply bean that adds a server task list to the base retcode and message; each task carries
 * a type code and a JSON string param.
 */
package com.torleren.lpa.sync;

import com.google.gson.annotations.SerializedName;
import com.torleren.lpa.common.bean.Response;

import java.io.Serializable;
import java.util.List;

public class SyncProfileStateResponse extends Response {
    @SerializedName("taskList")
    private List<Task> mTaskList;

    /**
     * May be null when the key is absent, and callers check for both null and empty.
     */
    public List<Task> getTaskList() {
        return mTaskList;
    }

    public void setTaskList(List<Task> mTaskList) {
        this.mTaskList = mTaskList;
    }

    /**
     * One server instruction, where taskType selects the action and param holds its arguments as a
     * JSON string.
     */
    public static class Task implements Serializable {
        public static final String KEY_ORDER_STATUS = "orderStatus";
        /**
         * The key SyncProfileStateManager reads from the parsed param to get the ICCID to delete.
         */
        public static final String KEY_ICCID = "iccid";
        public static final String VALUE_EXPIRED = "EXPIRED";
        /**
         * Matches the "1: delete" code noted on mTaskType.
         */
        public static final int TASK_TYPE_DELETE = 1;

        @SerializedName("taskId")
        private String mTaskId;
        @SerializedName("taskType")
        private int mTaskType;//1：删除 ,
        @SerializedName("param")
        private String mParam;//json参数

        public String getParam() {
            return mParam;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public int getTaskType() {
            return mTaskType;
        }

        public void setParam(String param) {
            this.mParam = param;
        }

        public void setTaskId(String taskId) {
            this.mTaskId = taskId;
        }

        public void setTaskType(int taskType) {
            this.mTaskType = taskType;
        }
    }
}
