// Stand-in for the Capacitor runtime's plugin call: the options of one call from the web layer, and
// its answer through the message handler.
package com.getcapacitor;

public class PluginCall {

    private final MessageHandler handler;
    private final String callbackId;
    private final x_2 data;

    public PluginCall(MessageHandler handler, String callbackId, x_2 data) {
        this.handler = handler;
        this.callbackId = callbackId;
        this.data = data;
    }

    /** A string option, or defaultValue when it is missing or JSON null. */
    public String getString(String key, String defaultValue) {
        String value = data.c(key);
        return value == null ? defaultValue : value;
    }

    /** Resolves the call with result. */
    public void resolve(x_2 result) {
        handler.sendResponse(callbackId, result, null);
    }

    /** Rejects the call with {message, code}. */
    public void reject(String message, String code, Exception exception) {
        x_2 error = new x_2();
        error.g("message", message);
        error.g("code", code);
        handler.sendResponse(callbackId, null, error);
    }
}
