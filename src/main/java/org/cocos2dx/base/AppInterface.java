package org.cocos2dx.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvadex.union.api.EgSDK;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Joins the game activity to the union SDK and to the Lua game. Each lifecycle call is handed on
 * to EgSDK for the current activity, and the Lua game's calls go to the handler registered under
 * the name it gives.
 */
public class AppInterface
{
	private static AppInterface instance;
	
	public Activity _activity;
	
	private final Map<String, IHandler> handlers = new HashMap<String, IHandler>();
	
	/**
	 * Loads and initialises the SDK plugin through EgSDK.
	 */
	public static AppInterface onCreate(Activity activity)
	{
		instance = new AppInterface();
		instance._activity = activity;
		instance.registerHandler("HandleGetPhoneUniqueId", new HandleGetPhoneUniqueId());
		EgSDK.onCreate(activity);
		return instance;
	}
	
	public static Activity getActivity()
	{
		return instance._activity;
	}
	
	public void registerHandler(String name, IHandler handler)
	{
		handlers.put(name, handler);
	}
	
	/**
	 * The one entry that the Lua game calls: it returns the answer of the handler registered as
	 * method, or "" when there is none or the handler throws.
	 */
	public static String handle(String method, String arg, String callback)
	{
		IHandler handler = instance.handlers.get(method);
		if (handler == null)
		{
			Log.e("app-interface", "no handler named " + method);
			return "";
		}
		
		try
		{
			return handler.handle(instance, method, arg, callback);
		}
		catch (Exception e)
		{
			Log.e("app-interface", method + " failed", e);
			return "";
		}
	}
	
	/**
	 * Tells the Lua game that the web view has closed.
	 */
	public void onCloseWebview(String value)
	{
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onCloseWebview", value);
	}
	
	public static void onStart()
	{
		EgSDK.onStart(instance._activity);
	}
	
	public static void onPause()
	{
		EgSDK.onPause(instance._activity);
	}
	
	public static void onResume()
	{
		EgSDK.onResume(instance._activity);
	}
	
	public static void onRestart()
	{
		EgSDK.onRestart(instance._activity);
	}
	
	public static void onStop()
	{
		EgSDK.onStop(instance._activity);
	}
	
	public static void onDestroy()
	{
		EgSDK.onDestroy(instance._activity);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		EgSDK.onActivityResult(instance._activity, requestCode, resultCode, intent);
	}
}
