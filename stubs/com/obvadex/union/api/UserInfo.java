/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * signed-in user whose token has been checked.
 */
package com.obvadex.union.api;

public class UserInfo {

    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
