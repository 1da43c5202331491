package com.hihonor.cloudservice.support.api.entity.auth;

/**
 * Stand-in for the Honor ID sign-in SDK's scope: one authorization scope, named by its URI.
 */
public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    /**
     * The scope's URI.
     */
    public String a() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && java.util.Objects.equals(uri, ((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(uri);
    }
}
