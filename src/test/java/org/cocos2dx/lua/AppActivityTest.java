/*
 * Runs AppActivity on Robolectric and checks what GameActivity, AppInterface and GameWebView do
 * together: window set-up, crash-report init, lifecycle forwarding, Lua handler calls and the web
 * page laid over the game. Much is checked through log output. log() collects the messages under
 * one tag and logged() looks for a fragment in them. Lines tagged DJ_Log record calls that reach
 * the channel side, and Cocos2dxLuaJavaBridge lines record calls into Lua. frame() and child()
 * look among the views of the activity's top layout, where GameWebView.open adds the page and its
 * back button.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.GameWebChromeClient;
import org.cocos2dx.base.GameWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static boolean logged(String tag, String part) {
        for (String msg : log(tag)) {
            if (msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first child of android.R.id.content is the layout the activity set as its content view.
     */
    private static ViewGroup frame(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Only direct children are searched and the first match wins. A null result means no view of
     * that type is left in the frame, for example after a web view closed.
     */
    private static <T extends View> T child(Activity activity, Class<T> type) {
        ViewGroup frame = frame(activity);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) {
                return type.cast(frame.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Each test starts a real activity that sets up crash reporting, so reports are pointed at
     * this machine before any activity starts.
     */
    @Before
    public void keepCrashReportsOnThisMachine() {
        CrashReport.setServerUrl("http://localhost:9/");
    }

    @Test
    public void startSetsUpTheGameActivity() throws Exception {
        // With qemu.hw.mainkeys at 0 the device reports no hardware navigation keys. That is the
        // case in which the test expects SYSTEM_UI_FLAG_HIDE_NAVIGATION below.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        // The activity is expected to read the keys of the first line and log each with its value.
        // The empty countly_upload_url is logged too, as the "countly_upload_url = " check shows.
        try (FileWriter writer = new FileWriter(new File(dir, "config.txt"))) {
            writer.write("{\"countly_report_url\":\"http://localhost/r2\",\"countly_upload_url\":\"\"}\n{}");
        }

        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertSame(activity, AppInterface.getActivity());
        assertEquals("yinhe", activity.bugly_channel);
        assertTrue(logged("game-activity", "countly_report_url = http://localhost/r2"));
        assertTrue(logged("game-activity", "countly_upload_url = "));
    }

    /**
     * The first init sets the app id and the channel. A second initBugly call only logs "bugly
     * init repeat" and leaves the channel as it was.
     */
    @Test
    public void buglyIsInitialisedOnce() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertTrue(activity.is_init_bugly);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("yinhe", CrashReport.getAppChannel());

        activity.initBugly("android_common", "other");
        assertTrue(logged("game-activity", "bugly init repeat"));
        assertEquals("yinhe", CrashReport.getAppChannel());
    }

    @Test
    public void lifecycleReachesTheChannelSdk() {
        // Drives every lifecycle step, restart included. Each step name must appear in DJ_Log,
        // which shows that the steps pass from AppInterface through EgSDK.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
        List<String> calls = log("DJ_Log");
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void handlersAnswerTheLuaGame() {
        Robolectric.setupActivity(AppActivity.class);
        // Both handlers answer "". SendUserInfo does its work through the main looper, so each
        // case idles the looper before reading DJ_Log.
        assertEquals("", AppInterface.handle("HandleGetPhoneUniqueId", "x", "cb"));

        String role = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"7\",\"zone_id\":\"3\",\"server_name\":\"S3\",\"data_type\":\"%s\"}";
        // Each pair is a data_type and the TypeId expected in setRoleData: 0 gives 1, 1 gives 0
        // and 5 gives 2. The role name and zone id pass through unchanged.
        String[][] cases = {{"0", "TypeId=1"}, {"1", "TypeId=0"}, {"5", "TypeId=2"}};
        for (String[] c : cases) {
            // Clearing first makes the first DJ_Log line the setRoleData call of this case.
            ShadowLog.clear();
            assertEquals("", AppInterface.handle("SendUserInfo", String.format(role, c[0]), ""));
            shadowOf(Looper.getMainLooper()).idle();
            String sent = log("DJ_Log").get(0);
            assertTrue(sent, sent.startsWith("setRoleData") && sent.contains(c[1]) && sent.contains("RoleName=Hero") && sent.contains("ZoneId=3"));
        }

        ShadowLog.clear();
        // A role that has only an id, and text that is not JSON, both send nothing to setRoleData,
        // and neither call throws out of handle.
        AppInterface.handle("SendUserInfo", "{\"role_id\":\"r1\"}", "");
        AppInterface.handle("SendUserInfo", "not json", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("DJ_Log", "setRoleData"));

        // An unknown name answers "" and logs the missing handler under app-interface.
        assertEquals("", AppInterface.handle("NoSuchHandler", "", ""));
        assertTrue(logged("app-interface", "no handler named NoSuchHandler"));
    }

    @Test
    public void webViewOpensBacksAndCloses() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // With no web view open the volume-up key is not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // The options ask for a back button and give the view's size in pixels. The page and the
        // button are both added to the activity's frame.
        activity.openWebView("http://localhost/page", new JSONObject("{\"is_need_back_btn\":1,\"screen_width\":800,\"screen_height\":600}"));
        GameWebView view = child(activity, GameWebView.class);
        assertEquals("http://localhost/page", shadowOf(view).getLastLoadedUrl());
        assertEquals(800, view.getLayoutParams().width);
        assertEquals(600, view.getLayoutParams().height);
        assertEquals("返回", child(activity, Button.class).getText().toString());

        // While the page has history, back steps it back once and the same view stays open.
        shadowOf(view).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertSame(view, child(activity, GameWebView.class));

        // Called with the volume-up code and a back event, it closes the view and removes its
        // button, and Lua is told through onCloseWebview.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, back));
        assertNull(child(activity, GameWebView.class));
        assertNull(child(activity, Button.class));
        assertTrue(logged("Cocos2dxLuaJavaBridge", "onCloseWebview()"));

        // Without options the view is 1280 wide and has no back button. It is a new GameWebView,
        // because close destroyed the first one. With no history, back closes it.
        activity.openWebView("http://localhost/other", new JSONObject());
        GameWebView second = child(activity, GameWebView.class);
        assertTrue(second != view && second.getLayoutParams().width == 1280);
        assertNull(child(activity, Button.class));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(child(activity, GameWebView.class));

        // The back button closes through GameWebView.close, whose callback tells Lua. Afterwards
        // volume up is again not consumed.
        activity.openWebView("http://localhost/third", new JSONObject("{\"is_need_back_btn\":1}"));
        ShadowLog.clear();
        child(activity, Button.class).performClick();
        assertNull(child(activity, GameWebView.class));
        assertTrue(logged("Cocos2dxLuaJavaBridge", "onCloseWebview()"));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, back));
    }

    @Test
    public void fileChooserGetsThePickedUriOrNull() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        activity.openWebView("http://localhost/upload", new JSONObject());
        // The chrome client is the GameWebChromeClient that GameWebView set in its constructor, so
        // its upload callback is kept on that view.
        GameWebChromeClient chrome = (GameWebChromeClient) shadowOf(child(activity, GameWebView.class)).getWebChromeClient();
        final List<Uri> answers = new ArrayList<>();
        ValueCallback<Uri> callback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                answers.add(value);
            }
        };

        // The first pick returns a Uri with RESULT_OK, and that Uri reaches the callback. The same
        // result is also handed to the channel SDK and logged with FILECHOOSER_RESULTCODE and -1,
        // which is RESULT_OK.
        chrome.openFileChooser(callback, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        chrome.openFileChooser(callback, "", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);

        assertEquals(2, answers.size());
        assertEquals(picked, answers.get(0));
        assertNull(answers.get(1));
        assertTrue(logged("DJ_Log", "onActivityResult " + GameWebChromeClient.FILECHOOSER_RESULTCODE + " -1"));
    }
}
