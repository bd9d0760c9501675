package com.brinevio.videomaker;

import android.os.Bundle;

import com.getcapacitor.h;

public class MainActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the bridge built there includes both plugins.
        registerPlugin(HezhiAlipayPlugin.class);
        registerPlugin(HezhiWechatPayPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
