/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): exit's answer,
 * either the game's own exit dialog or the channel's exit.
 */
package com.dj.tools.manager;

public interface DJ_ExitCallback {

    void onGameExit();

    void onChannelExit();
}
