/*
 * Base of every answer type: Gson fills code, msg and image_url from the JSON, and each of the
 * four checks compares code with one constant.
 */
package com.tu.ku.dto;

/**
 * Common fields of every API answer. code 200 is success; the other rules read the codes below.
 */
public class BaseDTO {
    /**
     * A missing code field leaves code at 0, so isSucceeded is false.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SESSION_FAILURE = 10001;
    public static final int CODE_SERVER_REPAIR = 10002;
    public static final int CODE_NOT_LOGIN = 10003;

    public int code;
    public String msg;
    public String image_url;

    public boolean isSucceeded() {
        return code == CODE_SUCCESS;
    }

    public boolean isSessionFailure() {
        return code == CODE_SESSION_FAILURE;
    }

    public boolean isServerRepair() {
        return code == CODE_SERVER_REPAIR;
    }

    public boolean isNotLogin() {
        return code == CODE_NOT_LOGIN;
    }
}
