/*
 * Holds direct references to the child views of one large-image article row, so an adapter can
 * fill the title, image, flag and counters without searching the layout on each bind. Every lookup
 * runs once, in declaration order, when the holder is built, and outside code can read the
 * references but not replace them.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvofen.xkayue.R

class ArticleBigViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

    /**
     * A null view fails at this first !! before any other lookup runs.
     */
    var parentLayout: LinearLayout = view!!.findViewById<View>(R.id.item_article_big_parent_layout) as LinearLayout
        private set

    var title: TextView = view!!.findViewById<View>(R.id.item_article_big_title) as TextView
        private set

    var image: ImageView = view!!.findViewById<View>(R.id.item_article_big_image) as ImageView
        private set
    var gaojiaFlag: ImageView = view!!.findViewById<View>(R.id.item_article_big_gaojia_flag) as ImageView
        private set

    var hot: TextView = view!!.findViewById<View>(R.id.item_article_big_hot) as TextView
        private set

    var artTypeName: TextView = view!!.findViewById<View>(R.id.item_article_big_art_type_name) as TextView
        private set
    var readCount: TextView = view!!.findViewById<View>(R.id.item_article_big_read_count) as TextView
        private set
    var readPrice: TextView = view!!.findViewById<View>(R.id.item_article_big_read_price) as TextView
        private set

}
