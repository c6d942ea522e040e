/*
 * Stand-in for the union SDK's entry point (a sign-in and billing aggregator, not rebuilt here).
 * onCreate loads the SDK plugin class named in the manifest's "union.sdk_plugin" meta-data with
 * its (Context) constructor; the lifecycle and role calls are handed on to it.
 */
package com.obvadex.union.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvadex.union.link.AbsSdkPlugin;

public final class EgSDK {

    private static AbsSdkPlugin plugin;

    public static void onCreate(Activity activity) {
        try {
            String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("union.sdk_plugin");
            plugin = (AbsSdkPlugin) Class.forName(name).getConstructor(Context.class)
                    .newInstance(activity.getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException("no SDK plugin to load", e);
        }
        plugin.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        plugin.onStart(activity);
    }

    public static void onPause(Activity activity) {
        plugin.onPause(activity);
    }

    public static void onResume(Activity activity) {
        plugin.onResume(activity);
    }

    public static void onRestart(Activity activity) {
        plugin.onRestart(activity);
    }

    public static void onStop(Activity activity) {
        plugin.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        plugin.onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onCreateRole(RoleInfo info) {
        plugin.onCreateRole(info);
    }

    public static void onEnterGame(RoleInfo info) {
        plugin.onEnterGame(info);
    }

    public static void onRoleInfoChange(RoleInfo info) {
        plugin.onRoleInfoChange(info);
    }
}
