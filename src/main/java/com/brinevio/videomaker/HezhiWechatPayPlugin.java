/*
 * Capacitor plugin for WeChat Pay. getCapabilities reports the app id from BuildConfig and whether
 * the WeChat package is installed, while pay rejects with WECHAT_APP_NOT_CONFIGURED. Transactions
 * are tracked in the process-wide STATE. The lifecycle hooks finish this plugin's own transaction
 * as unknown, either when the activity resumes after a pause or when it is destroyed.
 */
package com.brinevio.videomaker;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

@CapacitorPlugin(name = "HezhiWechatPay")
public class HezhiWechatPayPlugin extends Plugin {

    /**
     * Static, so every plugin instance sees the same pending transaction.
     */
    public static final WechatPayState STATE = new WechatPayState();
    
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ownedTransaction;
    private String pausedTransaction;

    @PluginMethod
    public void getCapabilities(PluginCall call) {
        String appId = BuildConfig.WECHAT_APP_ID.trim();
        JSObject response = new JSObject();
        response.putInt(1, "protocolVersion");
        response.putString("platform", "android");
        response.putString("appId", appId);
        // configured is true only when the trimmed app id is not empty.
        response.putBoolean("configured", !appId.isEmpty());
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, and that is read
            // as not installed.
            getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ex) {
            installed = false;
        }
        response.putBoolean("installed", installed);
        call.resolve(response);
    }

    @PluginMethod
    public void pay(PluginCall call) {
        call.getString("appId", "");
        call.reject("WECHAT_APP_NOT_CONFIGURED", null, null);
    }

    @Override
    public void handleOnPause() {
        // Remembers the transaction only if it is still current, so one already finished some
        // other way is not finished again on resume.
        if (STATE.isCurrent(ownedTransaction)) {
            pausedTransaction = ownedTransaction;
        }
    }

    @Override
    public void handleOnResume() {
        String transaction = pausedTransaction;
        // Cleared before finishing, so a second resume with no new pause in between does nothing.
        pausedTransaction = null;
        if (transaction != null) {
            STATE.finish(transaction, "unknown", null);
        }
    }

    @Override
    public void handleOnDestroy() {
        if (ownedTransaction != null) {
            STATE.finish(ownedTransaction, "unknown", null);
        }
        // Drops any callbacks still queued on the main-thread handler, so none of them runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void launchWechatPay(PayReq req, String appId) {
        IWXAPI api = null;
        try {
            if (!STATE.isCurrent(req.transaction)) return;
            api = WechatSdk.create(getContext(), appId);
            if (!api.isWXAppInstalled()) {
                STATE.finish(req.transaction, "not_installed", null);
                return;
            }
            if (!STATE.isCurrent(req.transaction)) return;
            if (!api.registerApp(appId) || !api.sendReq(req)) {
                STATE.finish(req.transaction, "launch_failed", null);
                return;
            }
            handler.postDelayed(() -> STATE.finish(req.transaction, "unknown", null), 120000);
        } catch (RuntimeException ex) {
            STATE.finish(req.transaction, "unknown", null);
        } finally {
            if (api != null) api.detach();
        }
    }

    private static void replyWithStatus(PluginCall call, String status, Integer errCode) {
        JSObject response = new JSObject();
        response.putString("status", status);
        if (errCode != null) response.putObject("errCode", errCode);
        call.resolve(response);
    }
}
