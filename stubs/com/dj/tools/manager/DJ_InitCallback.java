/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): init's answer.
 */
package com.dj.tools.manager;

public interface DJ_InitCallback {

    void onSuccess(String msg);

    void onFailed(int flag, String msg);
}
