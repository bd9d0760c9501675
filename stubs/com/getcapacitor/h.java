// Stand-in for the Capacitor runtime's bridge activity, under the shrunk name the app uses. Its
// bridge is a WebView whose JavaScript interface is the message handler a0_2, which holds one
// instance of each registered plugin under its m3.b_2 name.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import f.k_2;

public class h extends k_2 {

    private final List<Class<? extends e0_2>> pluginClasses = new ArrayList<>();
    private a0_2 bridge;

    /** Plugins registered before onCreate are part of the bridge built there. */
    public void registerPlugin(Class<? extends e0_2> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new a0_2(webView);
        for (Class<? extends e0_2> pluginClass : pluginClasses) {
            try {
                e0_2 plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.activity = this;
                bridge.plugins.put(pluginClass.getAnnotation(m3.b_2.class).name(), plugin);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass, ex);
            }
        }
        webView.addJavascriptInterface(bridge, "androidBridge");
        setContentView(webView);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (e0_2 plugin : bridge.plugins.values()) plugin.handleOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (e0_2 plugin : bridge.plugins.values()) plugin.handleOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (e0_2 plugin : bridge.plugins.values()) plugin.handleOnDestroy();
    }
}
