// Plain stand-in for the Tencent GDT ad SDK's AdError (not a rebuild of an ad network).
package com.qq.e.comm.util;

public class AdError {
    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getErrorCode() { return mCode; }
    public String getErrorMsg() { return mMsg; }
}
