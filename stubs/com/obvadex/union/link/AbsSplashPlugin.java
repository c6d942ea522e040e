/*
 * Stand-in for the union SDK's splash plugin base (a sign-in and billing aggregator, not rebuilt
 * here). It names the package's launch activity and gives that activity's manifest orientation.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class AbsSplashPlugin {

    protected final Context mContext;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }

    public abstract void showSplash(Activity activity);

    /** The class name of the package's launch activity, or "" when it has none. */
    public String getGameLaunchActivityString() {
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return launch == null ? "" : launch.getComponent().getClassName();
    }

    /** The launch activity's screenOrientation in the manifest as a string: "0" landscape, "1" portrait. */
    public String getScreenOrientationString() {
        try {
            ComponentName launch = new ComponentName(mContext, getGameLaunchActivityString());
            return String.valueOf(mContext.getPackageManager().getActivityInfo(launch, 0).screenOrientation);
        } catch (Exception e) {
            return "";
        }
    }
}
