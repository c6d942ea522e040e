/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * game's listener for an account switch, told the new user id and token.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnSwitchAccountListener {

    void onSwitchAccount(Bundle data);
}
