/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): login's answer.
 */
package com.dj.tools.manager;

public interface DJ_LoginCallBack {

    void onLoginSuccess(DJ_User user);

    void onLoginFailed(int id, String msg);
}
