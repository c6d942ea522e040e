/*
 * Parses a JSON string of role details and reports them to EgSDK on the activity's UI thread. The
 * data_type field picks the report: role creation, entering the game, or an info change. handle
 * only queues this work and returns at once.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.RoleInfo;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;
import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler{

    @Override
    public String handle(final AppInterface app, String method, final String arg, String callback) throws Exception {
        // Parsing and the SDK calls run later on the UI thread, and handle does not wait for them.
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json_obj = new JSONObject(arg);
                    Log.e("json_obj_SendUserInfo=",json_obj.toString());
                    RoleInfo info = new RoleInfo();
                    info.setRoleId(json_obj.getString("role_id"));//玩家角色ID
                    info.setRoleName(json_obj.getString("role_name"));//玩家角色名
                    info.setRoleLevel(json_obj.getString("role_level"));//玩家角色等级
                    info.setServerId(json_obj.getString("zone_id"));//当前登录的服务器ID
                    info.setServerName(json_obj.getString("server_name"));//当前登录的服务器名
                    // Any data_type other than "0" or "1", such as "2", falls through to
                    // onRoleInfoChange.
                    if(json_obj.getString("data_type").equals("0")) { //角色创建
                        EgSDK.onCreateRole(info);
                    }else if(json_obj.getString("data_type").equals("1")) { //角色登录
                        EgSDK.onEnterGame(info);
                    }else {//角色信息变更
                        EgSDK.onRoleInfoChange(info);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed arg throws before any SDK call, so nothing is
                    // reported and only the stack trace is printed.
                    e.printStackTrace();
                }
            }
        });


        // This empty string may be returned before the queued work has run.
        return "";
    }
}
