// Stand-in for the outside network library com.people.network (no registry serves it): hands a
// successful answer's data to onSuccess, and every other answer or a failed connection to
// dealSpecialCode.
package com.people.network;

import com.people.network.response.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    public static final int SUCCESS_CODE = 200;
    /** the code given to dealSpecialCode when no answer arrived */
    public static final int NETWORK_ERROR_CODE = -1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == SUCCESS_CODE) {
            onSuccess(response.getData());
        } else {
            dealSpecialCode(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        dealSpecialCode(NETWORK_ERROR_CODE, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void dealSpecialCode(int code, String msg);

    protected abstract void onSuccess(T data);
}
