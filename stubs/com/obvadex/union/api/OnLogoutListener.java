/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * game's listener for logouts started from the SDK side.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnLogoutListener {

    void onLogout(Bundle data);
}
