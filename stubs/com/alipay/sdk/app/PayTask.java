// Stand-in for the Alipay SDK's PayTask. Billing is not rebuilt here: payV2 answers unpaid
// (resultStatus 6001, the user left the payment) unless a test's own call to answerWith set
// another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;
import java.util.function.Supplier;

public class PayTask {

    private static volatile Supplier<Map<String, String>> answer;

    public PayTask(Activity activity) {}

    /** For tests only: what the next payments give back, throw or wait for; null means unpaid. */
    public static void answerWith(Supplier<Map<String, String>> supplier) {
        answer = supplier;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Supplier<Map<String, String>> supplier = answer;
        return supplier == null ? Map.of("resultStatus", "6001") : supplier.get();
    }
}
