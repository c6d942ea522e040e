package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.base.GameActivity;

/**
 * The game's activity. It adds the handlers of this package, which AppInterface cannot reach.
 */
public class AppActivity extends GameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appInterface.registerHandler("SendUserInfo", new SendUserInfo());
	}
}
