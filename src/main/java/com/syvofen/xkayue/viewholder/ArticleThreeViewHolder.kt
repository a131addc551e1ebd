/*
 * Caches the child views of an article row that shows three images, all looked up once when the
 * holder is built, so an adapter can bind the title, each image, the flag and the counters
 * directly.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvofen.xkayue.R

class ArticleThreeViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

    /**
     * This holder uses a safe call rather than !!, yet a null view still fails here, because the
     * null result meets a cast to a non-null type and building the holder stops.
     */
    var parentLayout: LinearLayout = view?.findViewById<View>(R.id.item_article_three_parent_layout) as LinearLayout
        private set

    var title: TextView = view?.findViewById<View>(R.id.item_article_three_title) as TextView
        private set

    /**
     * image1, image2 and image3 must all exist in the layout, since each is cast to a non-null
     * ImageView.
     */
    var image1: ImageView = view?.findViewById<View>(R.id.item_article_three_image1) as ImageView
        private set

    var image2: ImageView = view?.findViewById<View>(R.id.item_article_three_image2) as ImageView
        private set

    var image3: ImageView = view?.findViewById<View>(R.id.item_article_three_image3) as ImageView
        private set

    var gaojiaFlag: ImageView = view?.findViewById<View>(R.id.item_article_three_gaojia_flag) as ImageView
        private set

    var hot: TextView = view?.findViewById<View>(R.id.item_article_three_hot) as TextView
        private set
    var artTypeName: TextView = view?.findViewById<View>(R.id.item_article_three_art_type_name) as TextView
        private set

    var readCount: TextView = view?.findViewById<View>(R.id.item_article_three_read_count) as TextView
        private set
    var readPrice: TextView = view?.findViewById<View>(R.id.item_article_three_read_price) as TextView
        private set
}
