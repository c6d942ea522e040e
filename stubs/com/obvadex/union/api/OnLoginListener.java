/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * game's login listener.
 */
package com.obvadex.union.api;

public interface OnLoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
