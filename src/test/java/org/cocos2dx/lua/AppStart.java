package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.veldalia.hmdzy2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, outside the default test run (README has its command): launches the app's launcher
 * activity on Robolectric as a first start, prints the agreement screen, taps 同意, then starts the
 * activity that this leads to and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        print(activity.findViewById(android.R.id.content), "");
        return activity;
    }

    @Test
    public void start() throws Exception {
        // Crash reports go to this machine, where nothing listens.
        CrashReport.setServerUrl("http://localhost:9/");
        Context app = RuntimeEnvironment.getApplication();
        Activity agreement = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("-- tap 同意");
        agreement.findViewById(R.id.agreeButton).performClick();

        Activity game = start(shadowOf(agreement).getNextStartedActivity());
        int flags = game.getWindow().getAttributes().flags;
        System.out.println("full screen: " + ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                + ", screen kept on: " + ((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                + ", title bar: " + (game.getActionBar() != null));
    }
}
