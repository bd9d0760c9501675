// Stand-in for the WeChat OpenSDK's logger interface.
package com.tencent.mm.opensdk.utils;

public interface ILog {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
