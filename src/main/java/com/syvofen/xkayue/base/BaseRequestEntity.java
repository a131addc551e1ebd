package com.syvofen.xkayue.base;

import java.io.Serializable;

/**
 * jdata of the Retrofit calls: {"pars":{..}}, with "version" for the update check
 */
public class BaseRequestEntity<T> implements Serializable {

    private T pars;
    private String version;

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
