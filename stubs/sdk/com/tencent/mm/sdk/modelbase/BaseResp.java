// Stand-in for the old WeChat SDK (a payment service, not served): WeChat's answer; errCode 0 paid, -1 error, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;

    /** The kind of answer; this host only carries payment answers (5). */
    public int getType() {
        return 5;
    }
}
