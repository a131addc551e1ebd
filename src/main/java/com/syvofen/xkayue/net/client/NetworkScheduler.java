/*
 * Supplies a transformer that, applied with compose(), subscribes the upstream on the IO scheduler
 * and delivers its events on the Android main thread.
 */
package com.syvofen.xkayue.net.client;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 统一处理Observalbe
 *
 */
public class NetworkScheduler {

    /**
     * 合并了subscribeOn和observeOn，需要通过compose作用到被观察者上才会生效
     */
    public static <T> ObservableTransformer<T, T> compose() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the network call itself runs; observeOn lets the
                // callbacks touch views safely.
                return upstream.subscribeOn(Schedulers.io())//事件产生的线程
                        .observeOn(AndroidSchedulers.mainThread());//事件消费的线程
            }
        };
    }

}
