/*
 * Checks the splash hand-over on Robolectric. showSplash starts EGameXiaoManSplashActivity and
 * finishes the caller. The splash activity then starts the activity named in its GameActivity
 * extra, unless that name is empty.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lua.AgreementActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EGameXiaoManSplashPluginTest {

    /**
     * The intent carries the caller's class name under GameActivity and isLandscape true. After
     * one second of main-looper time the splash has started that class and is finishing.
     */
    @Test
    public void splashShowsThenStartsTheGameActivity() {
        Activity caller = Robolectric.setupActivity(AgreementActivity.class);
        new EGameXiaoManSplashPlugin(caller.getApplicationContext()).showSplash(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(EGameXiaoManSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AgreementActivity.class.getName(), intent.getStringExtra("GameActivity"));
        assertTrue(intent.getBooleanExtra("isLandscape", false));
        assertTrue(caller.isFinishing());

        // The splash activity is built from the very intent showSplash sent, so it gets exactly
        // the extras read above.
        EGameXiaoManSplashActivity splash = Robolectric.buildActivity(EGameXiaoManSplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AgreementActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * An empty GameActivity name leaves the splash on screen: even after the same one-second wait
     * nothing is started and the activity does not finish.
     */
    @Test
    public void splashWithoutActivityNameStays() {
        Intent intent = new Intent().putExtra("GameActivity", "");
        EGameXiaoManSplashActivity splash = Robolectric.buildActivity(EGameXiaoManSplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
