/*
 * Builds a SignInOptions from scopes, permissions and inherited AuthParams fields that are filled
 * by chained setters. build() passes all of them to the SignInOptions constructor. Each setter
 * writes one inherited field and returns this, so setters can be called in any order before
 * build().
 */
package account.signin;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.cloudservice.support.feature.request.AbstractSignInOptions;

import auth.AuthParams;

import common.CollectionUtil;

import java.util.List;

public class SignInOptionsBuilder extends AuthParams {

    public SignInOptionsBuilder() {
    }

    public SignInOptions build() {
        return new SignInOptions(scopes, permissions, openId, nonce, callbackUrl, authorized, refreshable, expired, autoRefresh, notifyUser, clientId, redirectUri);
    }

    public SignInOptionsBuilder setAccessToken(String accessToken) {
        openId = accessToken;
        return this;
    }

    public SignInOptionsBuilder setUserId(String userId) {
        nonce = userId;
        return this;
    }

    public SignInOptionsBuilder requestOpenId() {
        return addScope(AbstractSignInOptions.OPENID);
    }

    public SignInOptionsBuilder requestProfile() {
        return addScope(AbstractSignInOptions.PROFILE);
    }

    public SignInOptionsBuilder setServiceCountry(String serviceCountry) {
        callbackUrl = serviceCountry;
        return this;
    }

    public SignInOptionsBuilder addScope(Scope scope) {
        // Unlike addScopes, this performs no null check on the scope.
        scopes.add(scope);
        return this;
    }

    public SignInOptionsBuilder addScopes(List<Scope> scopes) {
        if (CollectionUtil.isNotEmpty(scopes)) {
            for (Scope scope : scopes) {
                // Skips null entries and scopes whose a() is null. A null or empty list leaves
                // scopes unchanged.
                if (scope != null && scope.a() != null) {
                    this.scopes.add(scope);
                }
            }
        }
        return this;
    }

    /**
     * Seeds the builder from existing options by adding the contents of options.d() to scopes and
     * options.c() to permissions. No other field is taken from options.
     */
    public SignInOptionsBuilder(SignInOptions options) {
        scopes.addAll(options.d());
        permissions.addAll(options.c());
    }
}
