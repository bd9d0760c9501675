/*
 * Helpers for the Alipay plugin: a busy flag that lets only one payment run at a time, a reader of
 * the SDK's result status that tolerates null, and an install check that goes through a probe.
 */
package com.brinevio.videomaker;

import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class AlipayPayState {

    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public interface PackageProbe {
        boolean enabled(String packageName) throws PackageManager.NameNotFoundException;
    }

    private final AtomicBoolean busy = new AtomicBoolean(false);

    public AlipayPayState() {}

    /**
     * Atomically flips busy from false to true, so if two callers race, only one of them gets
     * true.
     */
    public boolean tryStart() {
        return busy.compareAndSet(false, true);
    }

    public void finish() {
        busy.set(false);
    }

    public static String resultStatus(Map<String, String> result) {
        if (result == null) return "";
        String value = result.get("resultStatus");
        return value == null ? "" : value;
    }

    public static boolean alipayInstalled(PackageProbe probe) {
        try {
            return probe.enabled(ALIPAY_PACKAGE);
        } catch (Exception ex) {
            return false;
        }
    }
}
