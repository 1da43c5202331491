package com.hihonor.cloudservice.support.account.result;

/**
 * Stand-in for the Honor ID sign-in SDK's signed-in account: its authorization code and open id.
 */
public class SignInAccountInfo {
    private final String authCode;
    private final String openId;

    public SignInAccountInfo(String authCode, String openId) {
        this.authCode = authCode;
        this.openId = openId;
    }

    /**
     * The code the server exchanges for the user's info.
     */
    public String a() {
        return authCode;
    }

    /**
     * The account's open id.
     */
    public String c() {
        return openId;
    }
}
