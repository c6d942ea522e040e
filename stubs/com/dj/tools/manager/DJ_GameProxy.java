/*
 * Stand-in for the channel SDK's entry point (sign-in and billing, not rebuilt here). Init
 * succeeds; login answers a new user whose ids it makes itself; pay answers unpaid; exit leaves it
 * to the game's own dialog; logout raises the logout event on the kept user listener. Each call is
 * recorded through DJ_Log. The other answers are set only by a test's own call, through the public
 * fields below and switchUser.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dj.tools.utils.DJ_Log;

import java.util.Map;
import java.util.UUID;

public class DJ_GameProxy {

    private static final DJ_GameProxy instance = new DJ_GameProxy();

    /** Init fails with this code when it is not 0. */
    public int initFailCode;
    /** Login fails with this code when it is not 0 (2 is a cancel). */
    public int loginFailCode;
    /** Pay's answer: 0 paid, 2 cancelled, 1 (the default) not paid. */
    public int payCode = 1;
    /** The token that new users get; null gives each a new one. */
    public String token;
    /** Exit shows the channel's own exit instead of leaving it to the game. */
    public boolean channelExit;

    private DJ_UserListener userListener;

    public static DJ_GameProxy getInstance() {
        return instance;
    }

    private DJ_User newUser() {
        return new DJ_User(token != null ? token : UUID.randomUUID().toString());
    }

    public void appInit(Activity activity, boolean isLandscape, DJ_InitCallback callback) {
        DJ_Log.d("appInit landscape=" + isLandscape);
        if (initFailCode != 0) {
            callback.onFailed(initFailCode, "init failed: " + initFailCode);
        } else {
            callback.onSuccess("ok");
        }
    }

    public void setUserListener(Activity activity, DJ_UserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity, DJ_LoginCallBack callback) {
        DJ_Log.d("login");
        if (loginFailCode != 0) {
            callback.onLoginFailed(loginFailCode, "login failed: " + loginFailCode);
        } else {
            callback.onLoginSuccess(newUser());
        }
    }

    public void logout(Activity activity, String msg) {
        DJ_Log.d("logout " + msg);
        userListener.onLogout(0, msg);
    }

    /** The player switches account in the channel's own UI; only a test calls this. */
    public void switchUser() {
        userListener.onSwitchUser(newUser(), 0);
    }

    public void startPay(Activity activity, DJ_PayParams params, DJ_PayCallBack callback) {
        DJ_Log.d("startPay " + params);
        callback.onPayCallback(payCode, payCode == 0 ? "paid" : payCode == 2 ? "cancelled" : "not paid");
    }

    public void setRoleData(Activity activity, Map<String, String> roleData) {
        DJ_Log.d("setRoleData " + roleData);
    }

    public void exit(Activity activity, DJ_ExitCallback callback) {
        if (channelExit) {
            callback.onChannelExit();
        } else {
            callback.onGameExit();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        DJ_Log.d("onCreate");
    }

    public void onStart(Activity activity) {
        DJ_Log.d("onStart");
    }

    public void onPause(Activity activity) {
        DJ_Log.d("onPause");
    }

    public void onResume(Activity activity) {
        DJ_Log.d("onResume");
    }

    public void onRestart(Activity activity) {
        DJ_Log.d("onRestart");
    }

    public void onStop(Activity activity) {
        DJ_Log.d("onStop");
    }

    public void onDestroy(Activity activity) {
        DJ_Log.d("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        DJ_Log.d("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DJ_Log.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DJ_Log.d("onRequestPermissionsResult " + requestCode);
    }
}
