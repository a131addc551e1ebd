package com.syvofen.xkayue.net.client;

import a.a.a.b.a_2;
import a.a.l;
import a.a.q;
import a.a.r;

/**
 * 统一处理Observalbe
 *
 */
public class NetworkScheduler {

    /**
     * 合并了subscribeOn和observeOn，需要通过compose作用到被观察者上才会生效
     */
    public static <T> r<T, T> compose() {
        return new r<T, T>() {
            @Override
            public q<T> apply(l<T> upstream) {
                return upstream.subscribeOn(a.a.i.a_2.fi())//事件产生的线程
                        .observeOn(a_2.el());//事件消费的线程
            }
        };
    }

}
