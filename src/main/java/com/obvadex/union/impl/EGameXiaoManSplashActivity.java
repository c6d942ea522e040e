/*
 * Shows the SDK splash in the orientation requested by the launching intent, then opens the game
 * activity named in that intent and closes itself.
 */
package com.obvadex.union.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.dj.tools.manager.DJ_SplashActivity;

/**
 * 开屏界面的Activity
 */
public class EGameXiaoManSplashActivity extends DJ_SplashActivity {

    @Override
    public boolean getIsLandscape() {
        // Defaults to landscape when the extra is absent.
        return getIntent().getBooleanExtra("isLandscape",true);
    }

    @Override
    public void onSplashStop() {
        String activityName = getIntent().getStringExtra("GameActivity");
        // With no class name, or when the class cannot be loaded or started, nothing is opened and
        // the splash stays open.
        if(!TextUtils.isEmpty(activityName)){

            try {
                Class<?> actClass = Class.forName(activityName);
                Intent intent = new Intent(this, actClass);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
