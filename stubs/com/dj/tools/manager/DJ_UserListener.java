/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): the user
 * events that it raises itself (code or status 0 is success).
 */
package com.dj.tools.manager;

public interface DJ_UserListener {

    void onLogout(int code, Object data);

    void onSwitchUser(DJ_User user, int status);
}
