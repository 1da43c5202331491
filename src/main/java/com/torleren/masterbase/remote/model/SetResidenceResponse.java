/*
 * Response adding one flag, updateStatus, read back through hasUpdated().
 */
package com.torleren.masterbase.remote.model;

public class SetResidenceResponse extends BaseResponse {
    private boolean updateStatus;

    public boolean hasUpdated() {
        return updateStatus;
    }
}
