/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): a signed-in
 * user, whose ids it makes itself.
 */
package com.dj.tools.manager;

import java.util.UUID;

public class DJ_User {

    private final String userId = UUID.randomUUID().toString();
    private final String token;

    DJ_User(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return "channel-" + userId;
    }

    public String getChannelUserName() {
        return "user-" + userId.substring(0, 8);
    }

    /** There is no token server here, so the address is empty, though never null. */
    public String getCheckTokenUrl() {
        return "";
    }
}
