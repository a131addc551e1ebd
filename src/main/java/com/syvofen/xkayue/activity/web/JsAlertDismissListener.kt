/*
 * Button handler for a JavaScript alert dialog: it closes the dialog and cancels the pending
 * JsResult, if one is present.
 */
package com.syvofen.xkayue.activity.web

import android.content.DialogInterface
import android.webkit.JsResult

internal class JsAlertDismissListener constructor(private val result: JsResult?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di?.dismiss()
        result?.cancel()
    }
}
