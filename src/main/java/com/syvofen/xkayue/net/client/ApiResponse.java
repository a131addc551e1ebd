/*
 * Adapts RxJava's Observer to three abstract callbacks: each emitted item goes to onReqSuccess, an
 * error goes to onReqFailed with only its message, and normal completion goes to onReqComplete;
 * onSubscribe is ignored.
 */
package com.syvofen.xkayue.net.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer 说明
 -- 1.回调方法: a.onSubscribe(Disposable d):开始执行该方法请求网络
 b.onNext(T t):这个是请求成功的回调
 c.onError(Throwable t):这个是请求失败的回调
 d.onComplete():这个请求接收完成后的回调
 */
public abstract class ApiResponse<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onReqSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        // Only the message is passed on, and it may be null; after an error RxJava does not call
        // onComplete, so onReqComplete does not run.
        onReqFailed(t.getMessage());
    }

    @Override
    public void onComplete() {
        onReqComplete();
    }

    /**
     * 网络请求成功的回调
     */
    public abstract void onReqSuccess(T response);

    /**
     * 网络请求失败的回调
     */
    public abstract void onReqFailed(String error);

    /**
     * 网络请求结束回调
     */
    public abstract void onReqComplete();

}
