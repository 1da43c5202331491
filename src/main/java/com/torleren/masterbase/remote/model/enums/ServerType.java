package com.torleren.masterbase.remote.model.enums;

/**
 * Which backend the app talks to: the test (QA) hosts or the production hosts.
 */
public enum ServerType {
    QA,
    PRODUCT,
    ;
}
