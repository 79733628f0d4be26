// Stand-in for the analytics SDK's configuration class (not served by any registry): a no-op
// that records nothing and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
                            String pushSecret) {
        // Nothing to do: no analytics are collected.
    }
}
