/*
 * Sends two fixed codes. The fields are package-private with initializers and no accessors, so
 * each instance carries the same values.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class checkAppUpdateRequest implements Serializable {
    //    产品代码
    String code = "C004";
    //    操作系统
    String ce = "android";
}
