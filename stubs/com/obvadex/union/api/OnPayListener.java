/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * game's pay listener.
 */
package com.obvadex.union.api;

public interface OnPayListener {

    void onPaySuccess();

    void onPayCancel();

    void onPayFailed(String msg);
}
