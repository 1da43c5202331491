package auth;

import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;

import tasks.AccountTask;

/**
 * Stand-in for the Honor ID sign-in SDK's entry point. The Honor ID service is not part of this
 * build: no account is signed in, sign-in is reported as unsupported and every sign-in fails.
 */
public class AccountAuth {
    static final String NO_SERVICE = "Honor ID service not available";

    public static boolean isSupported() {
        return false;
    }

    public static boolean isLogin(Context context) {
        return false;
    }

    public static SignInClient getSignInClient(Context context, SignInOptions options) {
        return new SignInClient();
    }

    public static AccountTask<SignInAccountInfo> parseSignInResult(int requestCode, Intent data) {
        return new AccountTask<>(null, new Exception(NO_SERVICE));
    }

    /**
     * Signs in with the options it was made with.
     */
    public static class SignInClient {
        public AccountTask<SignInAccountInfo> silentSignIn() {
            return new AccountTask<>(null, new Exception(NO_SERVICE));
        }

        public Intent getSignInIntent() {
            return new Intent("com.hihonor.id.ACTION_SIGN_IN");
        }
    }
}
