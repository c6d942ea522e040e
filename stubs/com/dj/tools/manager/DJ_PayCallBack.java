/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): pay's answer
 * (0 paid, 2 cancelled, any other code not paid).
 */
package com.dj.tools.manager;

public interface DJ_PayCallBack {

    void onPayCallback(int type, String msg);
}
