// Stand-in for the WeChat OpenSDK's API factory. Billing is not rebuilt here: sendReq answers
// unpaid, as no WeChat app can take the request.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.utils.Log;

public final class WXAPIFactory {

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Log.i("WXAPIFactory", "createWXAPI appId=" + appId + " checkSignature=" + checkSignature);
        return new Api(context, appId, checkSignature);
    }

    /** The stand-in's API for one app id. */
    public static final class Api implements IWXAPI {
        public final String appId;
        public final boolean checkSignature;
        private Context context;
        private String registeredAppId;

        Api(Context context, String appId, boolean checkSignature) {
            this.context = context;
            this.appId = appId;
            this.checkSignature = checkSignature;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException ex) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(PayReq req) {
            Log.i("WXApi", "sendReq " + req.transaction + " for " + registeredAppId + ": unpaid");
            return false;
        }

        @Override
        public void detach() {
            context = null;
        }
    }
}
