/*
 * Base callbacks for an API request. Their defaults do nothing except give error feedback:
 * onRequestError shows the server's msg as a toast, and onNetworkFailure shows a network error
 * toast. Both do so only while needShowError returns true, and a subclass can override
 * needShowError to stay silent.
 */
package com.tu.ku.network;

import android.text.TextUtils;

import com.tu.ku.dto.BaseDTO;
import com.tu.ku.utils.MYUtils;

public class HttpDelegate<T extends BaseDTO> {
    public void onRequestSuccess(T obj) {

    }

    public void onRequestError(BaseDTO obj) {
        // A null or empty server message shows no toast.
        if (obj != null && obj.msg != null && !TextUtils.isEmpty(obj.msg) && needShowError()) {
            MYUtils.showToastMessage(obj.msg);
        }
    }

    public void onNetworkFailure(Exception e) {
        if (needShowError()) {
            showNetworkErrorToast();
        }
    }

    public void onRequestFinish() {

    }

    public void onSessionFailure() {

    }

    public void showNetworkErrorToast() {
        MYUtils.showNetworkErrorToast();
    }

    public boolean skipServerRepair() {
        return false;
    }

    protected boolean needShowError() {
        return true;
    }

    public boolean skipWaitingPage() {
        return false;
    }
}
