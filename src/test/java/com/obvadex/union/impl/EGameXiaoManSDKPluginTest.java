/*
 * Runs EGameXiaoManSDKPlugin against the DJ_GameProxy instance on Robolectric and checks what
 * reaches the game. The test class is itself the login, pay, logout and switch-account listener:
 * each callback puts one line of text on the events queue. Each test drives the plugin or the
 * proxy, then reads those lines in order with next(). setUp sets the proxy's public fields back to
 * fixed values before every test, so a value changed by one test does not reach the next. It then
 * builds a plugin on an AgreementActivity and calls its onCreate.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dj.tools.manager.DJ_GameProxy;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnSwitchAccountListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.UserInfo;

import org.cocos2dx.lua.AgreementActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EGameXiaoManSDKPluginTest implements OnLoginListener, OnPayListener, OnLogoutListener, OnSwitchAccountListener {

    /**
     * next() waits on this queue, so a callback that arrives after the call that caused it still
     * counts; the queue is thread-safe, so callbacks may add to it from any thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * The tests steer the proxy through its public fields. A non-zero initFailCode or
     * loginFailCode makes init or login fail with that code, payCode picks the pay answer (0 paid,
     * 1 failed, 2 cancelled), and token "" makes the token check fail.
     */
    private final DJ_GameProxy channel = DJ_GameProxy.getInstance();
    private Activity activity;
    private EGameXiaoManSDKPlugin plugin;

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The user id goes into the line so a test can compare it with plugin.getCurrentUser()
        // after login.
        events.add("login " + userInfo.getUserId());
    }

    @Override
    public void onLoginFailed(String msg) {
        events.add("login failed " + msg);
    }

    @Override
    public void onPaySuccess() {
        events.add("paid");
    }

    @Override
    public void onPayCancel() {
        events.add("pay cancelled");
    }

    @Override
    public void onPayFailed(String msg) {
        events.add("pay failed " + msg);
    }

    @Override
    public void onLogout(Bundle data) {
        events.add("logout");
    }

    @Override
    public void onSwitchAccount(Bundle data) {
        // The id comes from the bundle's key_user_id, which
        // accountSwitchChecksTheTokenForTheListener compares with the plugin's current user.
        events.add("switch " + data.getString("key_user_id"));
    }

    /**
     * poll returns null instead of throwing when nothing comes within five seconds, so a missing
     * callback shows up as an assertEquals failure against null.
     */
    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    /**
     * idleFor runs main-looper tasks due within one second, so a restart posted with a delay up to
     * that is seen. The restart must target AgreementActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * finish the current activity.
     */
    private void assertRestarted() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Before
    public void setUp() {
        // With these values init and login succeed, a token left null passes the token check, and
        // pay answers 1, which the plugin reports as a failure.
        channel.initFailCode = 0;
        channel.loginFailCode = 0;
        channel.payCode = 1;
        channel.token = null;
        channel.channelExit = false;
        activity = Robolectric.setupActivity(AgreementActivity.class);
        // The plugin gets the application context, while onCreate, login and pay get the activity
        // itself.
        plugin = new EGameXiaoManSDKPlugin(activity.getApplicationContext());
        plugin.setOnLoginListener(this);
        plugin.setOnPayListener(this);
        plugin.onCreate(activity);
    }

    /**
     * After a passing token check the plugin keeps the user as current. A full order with amount,
     * product name and order id then gets the failure reply for payCode 1, which ends in a comma.
     */
    @Test
    public void loginChecksTheTokenAndPayAnswersUnpaid() throws Exception {
        plugin.login(activity);
        String login = next();
        assertEquals("login " + plugin.getCurrentUser().getUserId(), login);

        plugin.pay(activity, new PayInfo("p1", "{\"amount\":600,\"productName\":\"Gems\",\"appOrderId\":\"o1\"}"));
        assertEquals("pay failed 支付失败，", next());
    }

    /**
     * A fresh plugin is needed so its own onCreate runs with initFailCode 5. A login made after
     * that failed init hears the init failure with the code in the text, and a second login, once
     * the code is back to 0, logs in.
     */
    @Test
    public void loginWaitingOnInitHearsItsFailureOrLogsIn() throws Exception {
        EGameXiaoManSDKPlugin fresh = new EGameXiaoManSDKPlugin(activity.getApplicationContext());
        fresh.setOnLoginListener(this);
        channel.initFailCode = 5;
        fresh.onCreate(activity);
        fresh.login(activity);
        assertEquals("login failed 初始化失败:init failed: 5", next());
        channel.initFailCode = 0;
        fresh.login(activity);
        assertTrue(next().startsWith("login "));
    }

    /**
     * Code 2 counts as a cancel and sends nothing to the listener, so the first line read is code
     * 7's failure. The final poll without a wait proves that no other line was added.
     */
    @Test
    public void loginCancelIsOnlyLoggedAndOtherFailuresReachTheGame() throws Exception {
        channel.loginFailCode = 2;
        plugin.login(activity);
        channel.loginFailCode = 7;
        plugin.login(activity);
        assertEquals("login failed 登录失败:login failed: 7", next());
        assertNull(events.poll());
    }

    /**
     * The failure text reaches the listener at once, but the toast appears only after the main
     * looper runs, and no current user is kept.
     */
    @Test
    public void failedTokenCheckIsShownAndReported() throws Exception {
        channel.token = "";
        plugin.login(activity);
        assertEquals("login failed token check failed: empty user id or token", next());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token check failed: empty user id or token", ShadowToast.getTextOfLatestToast());
        assertNull(plugin.getCurrentUser());
    }

    /**
     * A logout started through the plugin sends nothing to the listener, while a logout raised by
     * the channel proxy reaches it.
     */
    @Test
    public void ownLogoutIsSwallowedAndSdkLogoutReachesTheGame() throws Exception {
        plugin.setOnLogoutListener(this);
        plugin.logout(activity);
        assertNull(events.poll());
        channel.logout(activity, "from the channel");
        assertEquals("logout", next());
    }

    /**
     * With no logout listener set, a logout from the channel restarts the app through
     * AgreementActivity instead.
     */
    @Test
    public void sdkLogoutWithoutListenerRestartsTheApp() {
        channel.logout(activity, "from the channel");
        assertRestarted();
    }

    /**
     * A switch from the channel runs the token check before the switch listener hears the new user
     * id, and exactly one line is sent, which the 200 ms poll confirms. When the check fails on an
     * empty token, the switch is reported to the login listener as a login failure, and a later
     * login with a null token works again.
     */
    @Test
    public void accountSwitchChecksTheTokenForTheListener() throws Exception {
        plugin.setSwitchAccountListener(this);
        channel.switchUser();
        String switched = next();
        assertEquals("switch " + plugin.getCurrentUser().getUserId(), switched);
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));

        plugin.login(activity);
        assertTrue(next().startsWith("login "));

        channel.token = "";
        channel.switchUser();
        assertTrue(next().startsWith("login failed "));
        channel.token = null;
        plugin.login(activity);
        assertTrue(next().startsWith("login "));
    }

    /**
     * PayInfo that is empty or lacks an amount gets a failure ending in a full stop, while a
     * failure answered by the proxy ends in a comma. With an amount, payCode 0 reports paid and 2
     * reports cancelled.
     */
    @Test
    public void payAnswers() throws Exception {
        plugin.pay(activity, new PayInfo("p1", ""));
        assertEquals("pay failed 支付失败.", next());
        plugin.pay(activity, new PayInfo("p1", "{\"productName\":\"Gems\"}"));
        assertEquals("pay failed 支付失败.", next());
        channel.payCode = 0;
        plugin.pay(activity, new PayInfo("p1", "{\"amount\":600}"));
        assertEquals("paid", next());
        channel.payCode = 2;
        plugin.pay(activity, new PayInfo("p1", "{\"amount\":600}"));
        assertEquals("pay cancelled", next());
    }

    /**
     * exit with null arguments shows the game's own dialog. Its positive button, labelled 取消, only
     * dismisses the dialog and keeps the activity, while the negative button, labelled 确定,
     * finishes the activity.
     */
    @Test
    public void exitGoesThroughTheGamesDialog() {
        plugin.exit(activity, null, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        plugin.exit(activity, null, null);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
