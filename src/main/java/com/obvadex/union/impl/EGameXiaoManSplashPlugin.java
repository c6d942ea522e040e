/*
 * Replaces the calling activity with the splash activity, passing it the game's launch activity
 * class name and whether to use landscape.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvadex.union.link.AbsSplashPlugin;

public class EGameXiaoManSplashPlugin extends AbsSplashPlugin {
	
	
	public EGameXiaoManSplashPlugin(Context context) {
		super(context);
	}

	/**
	* 显示渠道开机仪式
	* @param activity 调用该方法的对象
	*/
	@Override
	public void showSplash(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, EGameXiaoManSplashActivity.class);
		intent.putExtra("GameActivity",getGameLaunchActivityString());
		// Any orientation string other than "1", null included, asks for landscape; "1" gives
		// false.
		intent.putExtra("isLandscape", !"1".equals(getScreenOrientationString()));
		activity.startActivity(intent);
		activity.finish();
	}

}
