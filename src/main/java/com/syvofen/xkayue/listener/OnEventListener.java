/*
 * Callback with no arguments, signalling that some event happened.
 */
package com.syvofen.xkayue.listener;

public interface OnEventListener {
    void onEvent();
}
