/*
 * Gives one shared entry point for HTTP POST requests made through the xUtils library and relays
 * xUtils results to the app's own Callback interface. The instance is created lazily with
 * double-checked locking and also exposes one shared Gson for parsing responses.
 */
package com.syvofen.xkayue.utils;

import com.google.gson.Gson;

import org.xutils.http.RequestParams;

/**
 * 网络请求控制器
 *
 */
public class NetworkRequester {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NetworkRequester instance;

    /**
     * json解析
     */
    public final Gson gson = new Gson();

    public static NetworkRequester getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (NetworkRequester.class) {
                if (instance == null) {
                    instance = new NetworkRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 接口返回回调
     */
    public interface Callback {

        /**
         * 请求成功
         *
         * @param response response body
         */
        void onSuccess(String response);

        /**
         * 请求异常/失败
         *
         * @param ex      异常
         * @param isOnCallback 服务器/网络 异常
         */
        void onError(Throwable ex, boolean isOnCallback);

        /**
         * Forwarded from xUtils' onFinished, which follows the outcome callbacks.
         */
        void onFinished();
    }



    /**
     * Always sends a POST with the given params; the returned Cancelable lets the caller abort the
     * request.
     */
    public org.xutils.common.Callback.Cancelable request(RequestParams params, final Callback callback) {
        return org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // callback must be non-null, since it is called on every forwarded outcome.
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                callback.onError(ex, isOnCallBack);
            }

            // Cancellation is not passed on to the app Callback.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

}
