/*
 * Callback that delivers text typed into a dialog, together with that dialog.
 */
package com.syvofen.xkayue.listener;

import android.app.Dialog;

public interface OnInputListener {
    void onInput(Dialog dialog, String input);
}
