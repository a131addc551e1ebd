/*
 * Confirm-button listener for the QQ prompt in MineFragment.onItemClick: it dismisses the dialog,
 * then passes the fragment's activity and the stored URL to ToastUtils.openQq.
 */
package com.syvofen.xkayue.activity.fragment

import android.content.DialogInterface

import com.syvofen.xkayue.utils.ToastUtils

internal class ShareConfirmClickListener(private val url : String,
                                         private val fragment : MineFragment,
                                         private val index : Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di?.dismiss()
        ToastUtils.openQq(fragment.activity, url)
    }
}
