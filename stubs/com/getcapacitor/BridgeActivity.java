// Stand-in for the Capacitor runtime's bridge activity. Its bridge is a WebView whose JavaScript
// interface is the MessageHandler, which holds one instance of each registered plugin under its
// CapacitorPlugin name.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;

public class BridgeActivity extends AppCompatActivity {

    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private MessageHandler bridge;

    /** Plugins registered before onCreate are part of the bridge built there. */
    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new MessageHandler(webView);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.activity = this;
                bridge.plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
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
        for (Plugin plugin : bridge.plugins.values()) plugin.handleOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Plugin plugin : bridge.plugins.values()) plugin.handleOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Plugin plugin : bridge.plugins.values()) plugin.handleOnDestroy();
    }
}
