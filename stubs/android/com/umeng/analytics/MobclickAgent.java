// Stand-in for the analytics SDK's agent class (not served by any registry): a no-op that
// records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        // Nothing to do: no analytics are collected.
    }
}
