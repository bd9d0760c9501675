// Stand-in for the WeChat OpenSDK's log: the stand-in SDK writes through the logger set here, or
// through android.util.Log when none is set.
package com.tencent.mm.opensdk.utils;

public final class Log {

    private static volatile ILog impl;

    private Log() {}

    public static void setLogImpl(ILog log) {
        impl = log;
    }

    public static void i(String tag, String message) {
        ILog log = impl;
        if (log == null) android.util.Log.i(tag, message);
        else log.i(tag, message);
    }
}
