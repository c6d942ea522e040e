package org.cocos2dx.base;

import android.content.Context;

/**
 * The game's configuration. Nothing is read from it yet, so init has nothing to load.
 */
public class AppConfig
{
	public static void init(Context context)
	{
	}
}
