// Stand-in for the Capacitor runtime's plugin call: the options of one call from the web layer, and
// its answer through the message handler.
package com.getcapacitor;

public class PluginCall {

    private final MessageHandler handler;
    private final String callbackId;
    private final JSObject data;

    public PluginCall(MessageHandler handler, String callbackId, JSObject data) {
        this.handler = handler;
        this.callbackId = callbackId;
        this.data = data;
    }

    /** A string option, or defaultValue when it is missing or JSON null. */
    public String getString(String key, String defaultValue) {
        String value = data.getString(key);
        return value == null ? defaultValue : value;
    }

    /** Resolves the call with result. */
    public void resolve(JSObject result) {
        handler.sendResponse(callbackId, result, null);
    }

    /** Rejects the call with {message, code}. */
    public void reject(String message, String code, Exception exception) {
        JSObject error = new JSObject();
        error.putString("message", message);
        error.putString("code", code);
        handler.sendResponse(callbackId, null, error);
    }
}
