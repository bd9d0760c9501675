// Stand-in for the Capacitor runtime's message handler. The web layer posts each message as JSON
// {type, callbackId, pluginId, methodName, options}; each answer goes back through the WebView as
// window.Capacitor.fromNative({callbackId, success, data|error}).
package com.getcapacitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class MessageHandler {

    /** Stand-in for the Cordova plugin manager. The app bundles no Cordova plugin. */
    public final class CordovaPluginManager {
        public void exec(String service, String action, String callbackId, String actionArgs) {
            x_2 error = new x_2();
            error.g("message", "No Cordova plugin " + service + " for action " + action);
            sendResponse(callbackId, null, error);
        }
    }

    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    public final CordovaPluginManager cordovaPluginManager = new CordovaPluginManager();
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageHandler(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        x_2 message;
        try {
            message = new x_2(json);
        } catch (JSONException ex) {
            Log.e("Capacitor", "Unreadable message from the web layer: " + json, ex);
            return;
        }
        String callbackId = message.c("callbackId");
        if ("cordova".equals(message.c("type"))) {
            new CordovaExec(this, message.c("service"), message.c("action"), callbackId, message.c("actionArgs")).run();
            return;
        }
        String pluginId = message.c("pluginId");
        String methodName = message.c("methodName");
        PluginCall call = new PluginCall(this, callbackId, message.b("options", new x_2()));
        Plugin plugin = plugins.get(pluginId);
        Method method = null;
        try {
            if (plugin != null && methodName != null) method = plugin.getClass().getMethod(methodName, PluginCall.class);
        } catch (NoSuchMethodException ignored) {
            // Answered below as not implemented.
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            call.reject(pluginId + "." + methodName + " is not implemented", "UNIMPLEMENTED", null);
            return;
        }
        try {
            method.invoke(plugin, call);
        } catch (ReflectiveOperationException ex) {
            Throwable cause = ex.getCause() == null ? ex : ex.getCause();
            call.reject(String.valueOf(cause.getMessage()), null, ex);
        }
    }

    /** Answers one call; the WebView is reached on the main thread, whichever thread answers. */
    public void sendResponse(String callbackId, x_2 data, x_2 error) {
        x_2 response = new x_2();
        response.g("callbackId", callbackId);
        response.h("success", error == null);
        response.f(error == null ? "data" : "error", error == null ? data : error);
        String script = "window.Capacitor.fromNative(" + response + ")";
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
