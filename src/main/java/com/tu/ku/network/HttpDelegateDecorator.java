/*
 * Wraps another HttpDelegate and forwards the four request callbacks and needShowError to it. A
 * subclass that overrides one callback and calls super therefore still reaches the wrapped
 * delegate. Methods not overridden here, such as onSessionFailure or showNetworkErrorToast, use
 * the base behaviour and not the wrapped delegate's.
 */
package com.tu.ku.network;

import com.tu.ku.dto.BaseDTO;

public class HttpDelegateDecorator<T extends BaseDTO> extends HttpDelegate<T> {
    private HttpDelegate<T> mDelegate;

    public HttpDelegateDecorator(HttpDelegate<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onRequestSuccess(T obj) {
        // With a null wrapped delegate each forward does nothing, so no default toast is shown
        // either.
        if (mDelegate != null) {
            mDelegate.onRequestSuccess(obj);
        }
    }

    @Override
    public void onRequestError(BaseDTO obj) {
        if (mDelegate != null) {
            mDelegate.onRequestError(obj);
        }
    }

    @Override
    public void onNetworkFailure(Exception e) {
        if (mDelegate != null) {
            mDelegate.onNetworkFailure(e);
        }
    }

    @Override
    public void onRequestFinish() {
        if (mDelegate != null) {
            mDelegate.onRequestFinish();
        }
    }

    @Override
    protected boolean needShowError() {
        if (mDelegate != null) {
            return mDelegate.needShowError();
        }
        // With no wrapped delegate this falls back to the base value, true.
        return super.needShowError();
    }
}
