/*
 * Entry activity that hosts the Capacitor bridge; both payment plugins are registered before
 * super.onCreate, so the bridge it builds includes them.
 */
package com.brinevio.videomaker;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(HezhiAlipayPlugin.class);
        registerPlugin(HezhiWechatPayPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
