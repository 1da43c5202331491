package com.hihonor.cloudservice.support.account.request;

import com.hihonor.cloudservice.support.api.entity.auth.PermissionInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.cloudservice.support.feature.request.AbstractSignInOptions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Honor ID sign-in SDK's sign-in options: the scopes and permissions asked for,
 * with the app's id, channel and client type.
 */
public class SignInOptions extends AbstractSignInOptions {
    public static final SignInOptions DEFAULT_AUTH_REQUEST_PARAM = new SignInOptions(
            Collections.singleton(OPENID), Collections.<PermissionInfo>emptySet(), "", "", "",
            false, false, false, true, true, null, null);

    private final Set<Scope> scopes;
    private final Set<PermissionInfo> permissions;
    public final String appId;
    public final String channel;
    public final String clientType;

    public SignInOptions(Set<Scope> scopes, Set<PermissionInfo> permissions, String appId, String channel,
            String clientType, boolean authorized, boolean refreshable, boolean expired, boolean autoRefresh,
            boolean notifyUser, String clientId, String redirectUri) {
        this.scopes = new HashSet<>(scopes);
        this.permissions = new HashSet<>(permissions);
        this.appId = appId;
        this.channel = channel;
        this.clientType = clientType;
    }

    /**
     * The permissions asked for.
     */
    public Set<PermissionInfo> c() {
        return permissions;
    }

    /**
     * The scopes asked for.
     */
    public Set<Scope> d() {
        return scopes;
    }
}
