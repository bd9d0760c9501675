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

/**
 * Parses each JSON message the WebView posts, passes "cordova" messages to CordovaExec, and
 * otherwise looks up the plugin by id and calls its public PluginMethod-annotated method that
 * takes a PluginCall, on the calling thread; a missing method or a thrown exception rejects the
 * call. Every answer reaches the WebView through sendResponse, which posts the script to the main
 * looper. In this stub, the Cordova manager's exec always rejects.
 */
public class MessageHandler {

    /** Stand-in for the Cordova plugin manager. The app bundles no Cordova plugin. */
    public final class CordovaPluginManager {
        public void exec(String service, String action, String callbackId, String actionArgs) {
            JSObject error = new JSObject();
            error.putString("message", "No Cordova plugin " + service + " for action " + action);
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
        JSObject message;
        try {
            message = new JSObject(json);
        } catch (JSONException ex) {
            Log.e("Capacitor", "Unreadable message from the web layer: " + json, ex);
            return;
        }
        String callbackId = message.getString("callbackId");
        if ("cordova".equals(message.getString("type"))) {
            new CordovaExec(this, message.getString("service"), message.getString("action"), callbackId,
                    message.getString("actionArgs")).run();
            return;
        }
        String pluginId = message.getString("pluginId");
        String methodName = message.getString("methodName");
        PluginCall call = new PluginCall(this, callbackId, message.getJSObject("options", new JSObject()));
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
    public void sendResponse(String callbackId, JSObject data, JSObject error) {
        JSObject response = new JSObject();
        response.putString("callbackId", callbackId);
        response.putBoolean("success", error == null);
        response.putObject(error == null ? "data" : "error", error == null ? data : error);
        String script = "window.Capacitor.fromNative(" + response + ")";
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
