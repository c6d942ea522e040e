/*
 * Stand-in for the union SDK's SDK plugin base (a sign-in and billing aggregator, not rebuilt
 * here). It keeps the current activity and the game's listeners, which its host sets, delivers the
 * notify calls to them, and verifies a token without a network: a check succeeds when user id and
 * token are non-empty. Messages are toasts on the UI thread; finishing activities and killing the
 * process go through Android's own calls.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnSwitchAccountListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public abstract class AbsSdkPlugin {

    /** The activities created and not yet destroyed, for finishAllActivitys. */
    private static final List<Activity> activities = new ArrayList<>();

    protected final Context mContext;
    private Activity currentActivity;
    private UserInfo currentUser;
    private OnLoginListener loginListener;
    private OnPayListener payListener;
    private OnLogoutListener logoutListener;
    private OnSwitchAccountListener switchAccountListener;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    public abstract void onApplicationCreate(Application context);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo info);

    public abstract void onCreateRole(RoleInfo roleInfo);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public abstract void onRoleInfoChange(RoleInfo roleInfo);

    public abstract void exit(Activity activity, RoleInfo info, OnExitListener exitListener);

    public void onCreate(Activity activity) {
        currentActivity = activity;
        activities.add(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        activities.remove(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The current activity's screenOrientation in the manifest: 0 is landscape. */
    public int getOrientation() {
        try {
            return mContext.getPackageManager().getActivityInfo(currentActivity.getComponentName(), 0).screenOrientation;
        } catch (Exception e) {
            return -1;
        }
    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void setOnPayListener(OnPayListener listener) {
        payListener = listener;
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public OnLogoutListener getOnLogoutListener() {
        return logoutListener;
    }

    public void setSwitchAccountListener(OnSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public OnSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    protected void notifyLoginSuccess(UserInfo user) {
        if (loginListener != null) {
            loginListener.onLoginSuccess(user);
        }
    }

    protected void notifyLoginFailed(String msg) {
        if (loginListener != null) {
            loginListener.onLoginFailed(msg);
        }
    }

    protected void notifyPaySuccess() {
        if (payListener != null) {
            payListener.onPaySuccess();
        }
    }

    protected void notifyPayCancel() {
        if (payListener != null) {
            payListener.onPayCancel();
        }
    }

    protected void notifyPayFailed(String msg) {
        if (payListener != null) {
            payListener.onPayFailed(msg);
        }
    }

    protected void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    protected void showMsg(final String msg) {
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }

    /** A key for this app and user, the same on every call. */
    protected String createUniqueKey(String uid) {
        return UUID.nameUUIDFromBytes((mContext.getPackageName() + ":" + uid).getBytes()).toString();
    }

    protected TokenVerifyResponse tokenVerify(Activity activity, String appid, Hashtable<String, Object> extParams) {
        return new TokenVerifyResponse((String) extParams.get("UserId"), (String) extParams.get("Token"));
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse res) {
        return new UserInfo(res.userId, res.token);
    }

    public static void finishAllActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }

    public static class TokenVerifyResponse {

        private final String userId;
        private final String token;

        TokenVerifyResponse(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public boolean isSuccess() {
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
        }

        public String getRespMsg() {
            return isSuccess() ? "token verified" : "token check failed: empty user id or token";
        }
    }
}
