package com.syvofen.xkayue.base;

import java.io.Serializable;

/**
 * jdata of the xUtils calls, sent as {"pars":..} like BaseRequestEntity
 */
public class BaseRequest<T> implements Serializable {

    private final T pars;

    public BaseRequest(T pars) {
        this.pars = pars;
    }
}
