/*
 * Stand-in for the cocos2d-x engine's Java-to-Lua bridge. There is no Lua engine here, so a call
 * is only recorded in the log: the Lua function's name and the value handed to it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
