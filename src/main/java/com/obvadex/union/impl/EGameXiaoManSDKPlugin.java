/*
 * Adapts the host plugin contract of AbsSdkPlugin to the DJ_GameProxy singleton: Activity
 * callbacks are forwarded, the SDK is initialised from onCreate, and login, logout, pay, role
 * reports and exit are passed through, with the SDK results turned into the base class's notify
 * calls. Login waits on init through isInited and isLoginPending. A login success, and a
 * switch-user success when a switch listener is set, both end in tokenCheck, which verifies on a
 * background thread and routes the result by isSwitchAccounted. These flags are plain fields read
 * and written by the caller's thread, SDK callbacks and that worker thread. Role fields keep
 * earlier values so later reports can fill gaps.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameProxy;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;
import com.dj.tools.utils.DJ_Log;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道SDK接入插件
 */
public class EGameXiaoManSDKPlugin extends AbsSdkPlugin {

    /**
     * Last role and server values seen by onSubmitGameInfo; serverId and roleLevel take whatever
     * the RoleInfo returns, while roleId, roleName and serverName keep their old value when the
     * new one is empty.
     */
    private String serverId="1";
    private String roleLevel="1";
    private String roleId="";
    private String roleName="";
    private String serverName="1";
    /**
     * Set only by the init success callback and never cleared, so after a failed init each login()
     * runs init again.
     */
    private boolean isInited ;
    /**
     * Set by logout() so that the next code-0 logout event is swallowed instead of reaching the
     * logout listener; that event clears it again.
     */
    private boolean isLogouted;
    /**
     * Marks that the pending tokenCheck came from a switch-user event; every tokenCheck outcome
     * clears it once it was used.
     */
    private boolean isSwitchAccounted;
    /**
     * Records a login() that arrived before init finished; whichever init callback runs first
     * consumes it and clears it.
     */
    private boolean isLoginPending;

    public EGameXiaoManSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application context) {
    }

    @Override
    public void onCreate(Activity activity) {
        // The base class runs first, then the SDK is initialised on each onCreate call.
        super.onCreate(activity);
        this.initSDK(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        DJ_GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        DJ_GameProxy.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        DJ_GameProxy.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        DJ_GameProxy.getInstance().onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // Only the Intent is passed on, as the SDK's onNewIntent here takes no Activity.
        DJ_GameProxy.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        DJ_GameProxy.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // SDK teardown runs before the base class here, the reverse of the order used by the other
        // callbacks.
        DJ_GameProxy.getInstance().onDestroy(activity);
        super.onDestroy(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        DJ_GameProxy.getInstance().onRestart(activity);
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        DJ_GameProxy.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void login(Activity activity) {
        // With init done, login starts at once; otherwise the request is parked and init is run
        // again, and its callback starts or fails the login. If init runs twice, the first
        // callback clears the flag, so only one login starts.
        if(isInited){
            doSDKLogin(activity);
        }else{
            isLoginPending = true;
            initSDK(activity);
        }
    }

    private void doSDKLogin(final Activity activity){
        DJ_GameProxy.getInstance().login(activity, new DJ_LoginCallBack() {
            @Override
            public void onLoginSuccess(DJ_User user) {
                Log.d("egsdk", "userId: " + user.getUserId() + "\n渠道用户id:" + user.getChannelUserId()
                        + "\n渠道用户名: " + user.getChannelUserName() + "\n登录校验地址: " + user.getCheckTokenUrl());
                // Success is not reported here; only tokenCheck reports it, after the token has
                // been verified.
                tokenCheck(user.getUserId(), user.getToken(), user.getCheckTokenUrl());
            }

            @Override
            public void onLoginFailed(int id, String msg) {
                // Code 2 is a user cancel and is only logged, so the game gets no failure notice;
                // any other code reports login failure with the SDK message.
                switch (id) {
                    case 2:
                        Log.d("egsdk", "取消登录");
                        break;
                    default:
                        DJ_Log.d("登录失败:" + msg);
                        notifyLoginFailed("登录失败:" + msg);
                        break;
                }

            }

        });
    }

    private void initSDK(final Activity activity){
        // Init success starts login, and init failure fails it, only when a login() waits on init;
        // init from onCreate alone never logs in by itself. The second argument is true only when
        // getOrientation() returns 0.
        DJ_GameProxy.getInstance().appInit(activity, getOrientation() == 0, new DJ_InitCallback() {

            @Override
            public void onSuccess(String msg) {
                Log.d("egsdk", "初始化成功:" + msg);
                isInited = true;
                if(isLoginPending){
                    isLoginPending = false;
                    doSDKLogin(activity);
                }
            }

            @Override
            public void onFailed(int flag, String msg) {
                Log.d("egsdk", "初始化失败:" + msg);
                if(isLoginPending){
                    isLoginPending = false;
                    notifyLoginFailed("初始化失败:" + msg);
                }
            }

        });
        // The SDK's onCreate gets a fresh empty Bundle, not the Activity's saved state.
        DJ_GameProxy.getInstance().onCreate(new Bundle());


        // The user listener is registered again on every initSDK call, each time with the activity
        // passed in.
        DJ_GameProxy.getInstance().setUserListener(activity, new DJ_UserListener() {
            @Override
            public void onLogout(int code, Object data) {
                // Only code 0 is acted on; any other logout code is ignored.
                switch (code){
                    case 0:
                        Log.i("egsdk","getOnLogoutListener() = " + getOnLogoutListener());
                        if(getOnLogoutListener() != null){
                            // A logout started by logout() is consumed here and not echoed back; a
                            // logout from the SDK side reaches the listener, or restarts the app
                            // when no listener is set.
                            if(isLogouted){
                                isLogouted = false;
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putString("key_user_id","11111");
                                bundle.putString("key_token","111111");
                                getOnLogoutListener().onLogout(bundle);
                            }
                        }else{
                            //注销事件处理
                            restartApp();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSwitchUser(DJ_User user, int status ) {
                // Only status 0 leads to any action; cancel (2) and other failures are just
                // logged.
                switch (status){
                    case 0:
                        //切换账号成功
                        //有切换账号回调则校验Token后通知，没有则把游戏重启
                        Log.d("egsdk", "切换账号成功");
                        Log.d("egsdk", "userId: " + user.getUserId() + "\n渠道用户id:" + user.getChannelUserId()
                                + "\n渠道用户名: " + user.getChannelUserName() + "\n登录校验地址:" + user.getCheckTokenUrl());
                        // Set before tokenCheck so a successful check goes to the switch-account
                        // listener instead of notifyLoginSuccess; tokenCheck clears it once the
                        // check ends.
                        isSwitchAccounted = true;
                        if(getSwitchAccountListener() != null){
                            tokenCheck(user.getUserId(), user.getToken(), user.getCheckTokenUrl());
                        }else{
                            //没有则把游戏重启
                            restartApp();
                        }
                        break;
                    case 2:
                        //切换账号取消

                        DJ_Log.d("切换账号取消");
                        break;
                    default:
                        //切换账号失败

                        DJ_Log.d("切换账号失败");
                        break;
                }

            }
        });
    }

    private void restartApp() {
        // After a 1000 ms delay the package's launch activity is started with CLEAR_TOP, then
        // every activity is finished and the process is killed, so the game starts over from its
        // launch entry.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(mContext.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getCurrentActivity().startActivity(intent);
                AbsSdkPlugin.finishAllActivitys();
                AbsSdkPlugin.killProcess();
            }
        },1000);
    }

    /**
     * 校验Token
     * @param uid
     * @param token
     * @param url
     */
    private void tokenCheck(final String uid, final String token, final String url) {
        // tokenVerify returns its response directly, so it runs on a new thread; every notify call
        // below is made from that worker thread, not the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app id passed to tokenVerify is built from the uid by createUniqueKey;
                    // the SDK's user id, token and check URL travel as extra params.
                    String appid = createUniqueKey(uid);
                    Hashtable<String, Object> extParams = new Hashtable<>();
                    extParams.put("UserId", uid);
                    extParams.put("Token", token);
                    extParams.put("CheckTokenUrl", url);
                    Activity activity = getCurrentActivity();
                    AbsSdkPlugin.TokenVerifyResponse res = tokenVerify(activity, appid, extParams);

                    if(res != null){
                        if (res.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(res);

                            // The current user is stored before either notice, so the switch
                            // branch can read its id and token back through getCurrentUser().
                            setCurrentUser(userInfo);
                            if(isSwitchAccounted ){
                                Bundle data = new Bundle();
                                data.putString("key_user_id", getCurrentUser().getUserId());
                                data.putString("key_token", getCurrentUser().getToken());
                                getSwitchAccountListener().onSwitchAccount(data);
                                isSwitchAccounted = false;
                            }else{
                                notifyLoginSuccess(userInfo);
                            }

                        } else {
                            // Failure paths clear the switch flag as well, so a later ordinary
                            // login is not routed to the switch listener. A null response and an
                            // exception both report a generic login failure.
                            isSwitchAccounted = false;
                            showMsg(res.getRespMsg());
                            notifyLoginFailed(res.getRespMsg());
                        }
                    }else{
                        isSwitchAccounted = false;
                        notifyLoginFailed("登录失败...");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isSwitchAccounted = false;
                    notifyLoginFailed("登录失败..");
                }
            }
        }).start();
    }

    @Override
    public void logout(Activity activity) {
        // Set before the SDK call so the code-0 logout event that follows is recognised as started
        // here.
        isLogouted = true;
        DJ_GameProxy.getInstance().logout(activity,"注销");
    }

    @Override
    public void pay(final Activity activity, final PayInfo info) {
        String data = info.getServerPayData();
        // Without server pay data no SDK payment is started at all.
        if(TextUtils.isEmpty(data)){
            notifyPayFailed("支付失败.");
        }else{
            try {
                JSONObject jsonObject = new JSONObject(data);
                String productName = jsonObject.optString("productName","");
                String productDesc = jsonObject.optString("body","");
                // amount is the only required key: getInt throws when it is missing or not
                // numeric, which lands in the catch, while other keys default to empty strings.
                // Example: {"amount":600,"appOrderId":"A1"} sends amount 600 with A1 as both
                // AppOrderId and AppExtInfo.
                int price = jsonObject.getInt("amount");
                String orderId = jsonObject.optString("appOrderId","");
                String callbackUrl = jsonObject.optString("callBackUrl","");
                DJ_PayParams payParams = new DJ_PayParams();
                payParams.setAmount(price);
                payParams.setProductId(info.getProductId());
                payParams.setProductName(productName);
                payParams.setBody(productDesc);
                payParams.setCallBackUrl(callbackUrl);
                payParams.setAppOrderId(orderId);
                payParams.setAppExtInfo(orderId);
                DJ_GameProxy.getInstance().startPay(activity, payParams, new  DJ_PayCallBack(){

                    @Override
                    public void onPayCallback(int type, String msg) {
                        // 0 is success and 2 is cancel; 3 gets no notice at all, and every other
                        // code is reported as failure.
                        switch (type) {
                            case 0:
                                notifyPaySuccess();
                                break;
                            case 2:
                                notifyPayCancel();
                                break;
                            case 3:
                                //未处理
                                break;
                            default:
                                notifyPayFailed("支付失败，");
                                break;
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                notifyPayFailed("支付失败.");
            }
        }
    }

    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo,1);
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo,0);

    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo,2);
    }
    /**
     * Sends the role data to the SDK; each of the three role callbacks passes its own dataType,
     * which goes out as TypeId.
     */
    public void onSubmitGameInfo(RoleInfo roleInfo,int dataType) {
        try {
            // Each getter sits in its own try, so a getter that throws keeps the previous value
            // for that one field only.
            serverId = roleInfo.getServerId();
        }catch (Exception e){
        }
        try {
            roleLevel = roleInfo.getRoleLevel();
        }catch (Exception e){
        }
        roleId = TextUtils.isEmpty(roleInfo.getRoleId())?roleId:roleInfo.getRoleId();
        // A new non-empty name wins, else the stored name, else roleId. Example: a first report
        // with id "7" and an empty name stores roleName "7", and later empty names keep "7".
        roleName = TextUtils.isEmpty(roleInfo.getRoleName())? (TextUtils.isEmpty(roleName)?roleId:roleName) :roleInfo.getRoleName();
        // An empty server name keeps the stored one, which starts as "1".
        serverName = TextUtils.isEmpty(roleInfo.getServerName())? (TextUtils.isEmpty(serverName)?(serverId+""):serverName):roleInfo.getServerName();

        Log.i("egsdk","提交角色信息：serverId = "+serverId+",roleId = "+roleId +",roleName="+roleName+",serverName="+
                serverName+",roleLevel="+roleLevel+",dataType = ");
        Map<String,String> roleParamsMap = new HashMap<>();

        roleParamsMap.put("TypeId",dataType+"");//角色类型(进入游戏-0,角色创建-1,升级-2)
        roleParamsMap.put("RoleId", roleId);//角色编号
        roleParamsMap.put("RoleName", roleName);//角色名称
        roleParamsMap.put("RoleLevel",roleLevel);//角色等级
        roleParamsMap.put("ZoneId",serverId);//服务器编号
        roleParamsMap.put("ZoneName",serverName);//服务器名称
        roleParamsMap.put("Balance","3");//角色拥有的游戏币
        roleParamsMap.put("Vip","11");//角色VIP等级
        roleParamsMap.put("PartyId","110");//角色所在帮派ID
        roleParamsMap.put("PartyName","丐帮");//角色所在帮派名称
        roleParamsMap.put("CreateTime","1465723191");//	角色创建时间，10位时间戳
        // The role data goes out with getCurrentActivity(), not an activity passed in by the
        // caller.
        DJ_GameProxy.getInstance().setRoleData(getCurrentActivity(),roleParamsMap);
    }

    @Override
    public void exit(final Activity activity,RoleInfo info, OnExitListener exitListener) {
        // The SDK picks one of two outcomes: onGameExit asks the game to show its own dialog,
        // where the negative button finishes all activities and kills the process and the positive
        // one only dismisses it; onChannelExit ends the process at once.
        DJ_GameProxy.getInstance().exit(activity, new DJ_ExitCallback() {
            @Override
            public void onGameExit() { //游戏自己的退出界面
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("游戏自带退出界面");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AbsSdkPlugin.finishAllActivitys();
                        AbsSdkPlugin.killProcess();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }

            @Override
            public void onChannelExit() {  //渠道退出界面
                AbsSdkPlugin.finishAllActivitys();
                AbsSdkPlugin.killProcess();
            }
        });
    }
}
