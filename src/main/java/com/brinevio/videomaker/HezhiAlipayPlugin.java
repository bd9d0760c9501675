/*
 * Capacitor plugin that exposes Alipay to the web layer. getCapabilities reports whether the
 * Alipay app is installed. pay validates the order string, checks installation and claims the
 * shared busy flag. It then runs PayTask.payV2 on a single background thread and resolves with the
 * SDK's resultStatus.
 */
package com.brinevio.videomaker;

import com.alipay.sdk.app.PayTask;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "HezhiAlipay")
public class HezhiAlipayPlugin extends Plugin {

    private static final int MAX_ORDER_STRING_LENGTH = 65536;

    private final AlipayPayState state = new AlipayPayState();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @PluginMethod
    public void getCapabilities(PluginCall call) {
        JSObject response = new JSObject();
        response.putInt(1, "protocolVersion");
        response.putString("platform", "android");
        response.putBoolean("sdkAvailable", true);
        response.putBoolean("installed", alipayInstalled());
        call.resolve(response);
    }

    @PluginMethod
    public void pay(PluginCall call) {
        String orderString = call.getString("orderString", "");
        // Blank order strings, and those longer than 65536 characters, are rejected before any SDK
        // work starts or the busy flag is touched.
        if (orderString.trim().isEmpty() || orderString.length() > MAX_ORDER_STRING_LENGTH) {
            call.reject("INVALID_ORDER_STRING", null, null);
            return;
        }
        if (!alipayInstalled()) {
            call.reject("ALIPAY_NOT_INSTALLED", null, null);
            return;
        }
        // Only one payment may run; a second pay call while one is in flight is rejected, not
        // queued.
        if (!state.tryStart()) {
            call.reject("PAYMENT_BUSY", null, null);
            return;
        }
        executor.execute(() -> executePayment(orderString, call));
    }

    @Override
    public void handleOnDestroy() { executor.shutdownNow(); }

    private void executePayment(String orderString, PluginCall call) {
        try {
            Map<String, String> result = new PayTask(getActivity()).payV2(orderString, true);
            JSObject payload = new JSObject();
            payload.putString("resultStatus", AlipayPayState.resultStatus(result));
            call.resolve(payload);
        } catch (RuntimeException ex) {
            call.reject("ALIPAY_SDK_ERROR", null, null);
        } finally {
            state.finish();
        }
    }

    private boolean alipayInstalled() {
        return AlipayPayState.alipayInstalled(packageName ->
                getContext().getPackageManager().getApplicationInfo(packageName, 0).enabled
        );
    }
}
