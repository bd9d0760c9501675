/*
 * Creates WeChat SDK API objects after routing the SDK's log output to a logger whose five methods
 * all do nothing, so SDK logging is discarded.
 */
package com.brinevio.videomaker;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

public final class WechatSdk {

    private static final ILog SILENT = new ILog() {
        @Override public void v(String tag, String message) {}
        @Override public void d(String tag, String message) {}
        @Override public void i(String tag, String message) {}
        @Override public void w(String tag, String message) {}
        @Override public void e(String tag, String message) {}
    };

    private WechatSdk() {}

    public static IWXAPI create(Context context, String appId) {
        // Set again on every create call, because the logger is installed through a static call
        // that affects all later SDK logging.
        Log.setLogImpl(SILENT);
        return WXAPIFactory.createWXAPI(context, appId, true);
    }
}
