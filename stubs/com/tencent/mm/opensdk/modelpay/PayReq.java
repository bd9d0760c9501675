// Stand-in for the WeChat OpenSDK's payment request: the member the app reads.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String transaction;
}
