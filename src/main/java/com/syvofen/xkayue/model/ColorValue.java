package com.syvofen.xkayue.model;

import java.io.Serializable;

/**
 * A reward message from the page as JSON
 */
public class ColorValue implements Serializable {

    private String value_pre;

    public String getValue_pre() {
        return value_pre;
    }
}
