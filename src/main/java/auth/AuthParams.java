/*
 * Base holder for the state of one authorization: client and user identifiers, expiry and refresh
 * flags, callback settings, and the granted scopes and permission groups.
 */
package auth;

import com.hihonor.cloudservice.support.api.entity.auth.PermissionInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import java.util.HashSet;
import java.util.Set;

public abstract class AuthParams {
    public String clientId;

    /**
     * These default to empty strings, while clientId and redirectUri start as null.
     */
    public String openId = "";
    public String nonce = "";

    public boolean expired;
    public boolean refreshable;
    // 是否授权
    public boolean authorized;

    public String callbackUrl = "";
    public boolean autoRefresh = true;
    public boolean notifyUser = true;

    public String redirectUri;

    // 授权所获的相关scopes
    public Set<Scope> scopes = new HashSet<>();
    // 授权相关权限组
    public Set<PermissionInfo> permissions = new HashSet<>();
}
