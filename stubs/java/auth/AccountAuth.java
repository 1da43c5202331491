package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tasks.AccountTask;

/**
 * Stand-in for the Honor ID sign-in SDK's entry point. No account app runs here: the account that
 * the run names in the system property signin.account stands for the phone's account. With one
 * named, sign-in is supported, the sign-in intent is one for the account app, the result that the
 * account app hands back (RESULT_OK) parses to that account and signs it in, and a silent sign-in
 * returns it once signed in. The account's authorization code is its name, its open id the first
 * 24 hex digits of the name's SHA-256. With no account named, sign-in is reported as unsupported
 * and every sign-in fails.
 */
public class AccountAuth {
    static final String NO_SERVICE = "Honor ID service not available";
    private static boolean signedIn;

    private static String account() {
        return System.getProperty("signin.account", "");
    }

    public static boolean isSupported() {
        return !account().isEmpty();
    }

    public static boolean isLogin(Context context) {
        return signedIn && isSupported();
    }

    public static SignInClient getSignInClient(Context context, SignInOptions options) {
        return new SignInClient();
    }

    public static AccountTask<SignInAccountInfo> parseSignInResult(int resultCode, Intent data) {
        if (!isSupported()) {
            return new AccountTask<>(null, new Exception(NO_SERVICE));
        }
        if (resultCode != Activity.RESULT_OK) {
            return new AccountTask<>(null, new Exception("sign-in not completed: " + resultCode));
        }
        signedIn = true;
        return signedInAccount();
    }

    private static AccountTask<SignInAccountInfo> signedInAccount() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(account().getBytes(StandardCharsets.UTF_8));
            String openId = String.format("%064x", new BigInteger(1, digest)).substring(0, 24);
            return new AccountTask<>(new SignInAccountInfo(account(), openId), null);
        } catch (NoSuchAlgorithmException e) {
            return new AccountTask<>(null, e);
        }
    }

    /**
     * Signs in with the options it was made with.
     */
    public static class SignInClient {
        public AccountTask<SignInAccountInfo> silentSignIn() {
            if (!isLogin(null)) {
                return new AccountTask<>(null, new Exception(isSupported() ? "not signed in" : NO_SERVICE));
            }
            return signedInAccount();
        }

        public Intent getSignInIntent() {
            return new Intent("com.hihonor.id.ACTION_SIGN_IN").setPackage("com.hihonor.id");
        }
    }
}
