/*
 * Dialog button listener whose only action is to dismiss the dialog, shared through one companion
 * instance.
 */
package com.syvofen.xkayue.activity.fragment

import android.content.DialogInterface

internal class NoOpClickListener : DialogInterface.OnClickListener {

    companion object {
        val NO_OP_LISTENER = NoOpClickListener()
    }
    override fun onClick(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }
}
