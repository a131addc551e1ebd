/*
 * Caches the child views of one right-image article row, all found once when the holder is built,
 * so an adapter can bind the title, image, flag and counters on each recycle without new lookups.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvofen.xkayue.R

class ArticleRightViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

    /**
     * The root is cast to RelativeLayout, so the view with this ID must be of that type or
     * building the holder fails with a cast error.
     */
    var parentLayout: RelativeLayout = view!!.findViewById<View>(R.id.item_article_right_parent_layout) as RelativeLayout
        private set

    var title: TextView = view!!.findViewById<View>(R.id.item_article_right_title) as TextView
        private set

    var image: ImageView = view!!.findViewById<View>(R.id.item_article_right_image) as ImageView
        private set
    var gaojiaFlag: ImageView = view!!.findViewById<View>(R.id.item_article_right_gaojia_flag) as ImageView
        private set
    var hot: TextView = view!!.findViewById<View>(R.id.item_article_right_hot) as TextView
        private set
    var artTypeName: TextView = view!!.findViewById<View>(R.id.item_article_right_art_type_name) as TextView
        private set
    var readCount: TextView = view!!.findViewById<View>(R.id.item_article_right_read_count) as TextView
        private set
    var readPrice: TextView = view!!.findViewById<View>(R.id.item_article_right_read_price) as TextView
        private set

}
