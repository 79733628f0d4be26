/*
 * Starts the analytics SDK as soon as the application process is created, before any activity, set
 * up for a phone device with normal scenario tracking.
 */
package com.garvonor;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MoneyApp extends Application {

    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initUmeng();
    }
}
