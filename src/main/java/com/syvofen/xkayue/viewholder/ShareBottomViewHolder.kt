/*
 * Caches the layout, top image and text of one share item so an adapter can bind them.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvofen.xkayue.R

class ShareBottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    lateinit var mShareLayout: LinearLayout
    lateinit var mShareTopImage: ImageView
    lateinit var mShareText: TextView

    /**
     * This runs while the holder is built, so every lateinit field is set before any caller can
     * read it.
     */
    init {
        mShareLayout = view.findViewById<View>(R.id.item_bottom_share_layout) as LinearLayout
        mShareTopImage = view.findViewById<View>(R.id.item_bottom_share_top_image) as ImageView
        mShareText = view.findViewById<View>(R.id.item_bottom_share_bottom_text) as TextView
    }
}
