/*
 * Response model holding four lists of contact strings (emails, phones, qqs, wxs), read through
 * getters marked @Nullable, so callers must null-check each list separately.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class ServiceCenterResponse extends BaseResponse {

    private List<String> emails;

    private List<String> phones;

    private List<String> qqs;

    private List<String> wxs;

    public @Nullable List<String> getEmails() {
        return emails;
    }

    public @Nullable List<String> getPhones() {
        return phones;
    }

    public @Nullable List<String> getQqs() {
        return qqs;
    }

    public @Nullable List<String> getWxs() {
        return wxs;
    }
}
