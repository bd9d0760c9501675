// Stand-in for the Capacitor runtime's plugin call, under the shrunk name the app uses: the options
// of one call from the web layer, and its answer through the message handler.
package com.getcapacitor;

public class f0_2 {

    private final a0_2 handler;
    private final String callbackId;
    private final x_2 data;

    public f0_2(a0_2 handler, String callbackId, x_2 data) {
        this.handler = handler;
        this.callbackId = callbackId;
        this.data = data;
    }

    /** A string option, or defaultValue when it is missing or JSON null. */
    public String f(String key, String defaultValue) {
        String value = data.c(key);
        return value == null ? defaultValue : value;
    }

    /** Resolves the call with result. */
    public void i(x_2 result) {
        handler.sendResponse(callbackId, result, null);
    }

    /** Rejects the call with {message, code}. */
    public void g(String message, String code, Exception exception) {
        x_2 error = new x_2();
        error.g("message", message);
        error.g("code", code);
        handler.sendResponse(callbackId, null, error);
    }
}
