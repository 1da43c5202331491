package com.hihonor.cloudservice.support.feature.request;

import com.hihonor.cloudservice.support.api.entity.auth.Scope;

/**
 * Stand-in for the Honor ID sign-in SDK's base of sign-in options: the standard scopes.
 */
public abstract class AbstractSignInOptions {
    public static final Scope OPENID = new Scope("openid");
    public static final Scope PROFILE = new Scope("profile");
}
