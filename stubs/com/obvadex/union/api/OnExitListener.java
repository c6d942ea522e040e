/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): the
 * game's exit listener; the SDK plugin takes it but never calls it.
 */
package com.obvadex.union.api;

public interface OnExitListener {
}
