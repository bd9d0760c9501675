package com.brinevio.videomaker;

import com.alipay.sdk.app.PayTask;
import com.getcapacitor.e0_2;
import com.getcapacitor.f0_2;
import com.getcapacitor.j0_2;
import com.getcapacitor.x_2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@m3.b_2(name = "HezhiAlipay")
public class HezhiAlipayPlugin extends e0_2 {

    /**
     * Order strings longer than this many chars are rejected before reaching the SDK.
     */
    private static final int MAX_ORDER_STRING_LENGTH = 65536;

    private final AlipayPayState state = new AlipayPayState();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @j0_2
    public void getCapabilities(f0_2 call) {
        x_2 response = new x_2();
        response.d(1, "protocolVersion");
        response.g("platform", "android");
        response.h("sdkAvailable", true);
        response.h("installed", alipayInstalled());
        call.i(response);
    }

    @j0_2
    public void pay(f0_2 call) {
        String orderString = call.f("orderString", "");
        // Also rejects empty or whitespace-only strings.
        if (orderString.trim().isEmpty() || orderString.length() > MAX_ORDER_STRING_LENGTH) {
            call.g("INVALID_ORDER_STRING", null, null);
            return;
        }
        if (!alipayInstalled()) {
            call.g("ALIPAY_NOT_INSTALLED", null, null);
            return;
        }
        // Only one payment at a time. A concurrent call fails with PAYMENT_BUSY rather than
        // queueing.
        if (!state.tryStart()) {
            call.g("PAYMENT_BUSY", null, null);
            return;
        }
        // payV2 blocks until the payment ends, so it runs on the single worker thread.
        executor.execute(() -> executePayment(orderString, call));
    }

    @Override
    public void handleOnDestroy() { executor.shutdownNow(); }

    private void executePayment(String orderString, f0_2 call) {
        try {
            Map<String, String> result = new PayTask(getActivity()).payV2(orderString, true);
            x_2 payload = new x_2();
            payload.g("resultStatus", AlipayPayState.resultStatus(result));
            call.i(payload);
        } catch (RuntimeException ex) {
            call.g("ALIPAY_SDK_ERROR", null, null);
        } finally {
            // Clears the busy flag on every path, including exceptions not caught above, so later
            // payments are not locked out.
            state.finish();
        }
    }

    /**
     * An installed but disabled Alipay app counts as not installed.
     */
    private boolean alipayInstalled() {
        return AlipayPayState.alipayInstalled(packageName ->
                getContext().getPackageManager().getApplicationInfo(packageName, 0).enabled
        );
    }
}
