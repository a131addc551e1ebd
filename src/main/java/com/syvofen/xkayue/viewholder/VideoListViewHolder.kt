/*
 * Caches the child views of one video list row (thumbnail, title, duration, type name, play count
 * and price), all found once when the holder is built, so an adapter can bind them on every
 * recycle without new lookups.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvofen.xkayue.R

class VideoListViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

    /**
     * A null view throws at this !!, and any ID whose view is missing or of another type fails its
     * cast, so building the holder stops.
     */
    var parentLayout: LinearLayout = view!!.findViewById<View>(R.id.item_video_list_parent_layout) as LinearLayout
        private set

    var thumb: ImageView = view!!.findViewById<View>(R.id.item_video_list_thumb) as ImageView
        private set

    var title: TextView = view!!.findViewById<View>(R.id.item_video_list_title) as TextView
        private set

    var duration: TextView = view!!.findViewById<View>(R.id.item_video_list_duration) as TextView
        private set

    var videoTypeName: TextView = view!!.findViewById<View>(R.id.item_video_list_video_type_name) as TextView
        private set

    var playCount: TextView = view!!.findViewById<View>(R.id.item_video_list_play_count) as TextView
        private set

    var readPrice: TextView = view!!.findViewById<View>(R.id.item_video_list_read_price) as TextView
        private set
}
