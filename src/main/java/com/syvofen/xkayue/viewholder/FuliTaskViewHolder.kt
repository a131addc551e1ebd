/*
 * Caches the views of one task row (title, description text, its container and image, and the
 * result text), all found once when the holder is built so an adapter can bind them.
 */
package com.syvofen.xkayue.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvofen.xkayue.R

/**
 * The constructor takes a non-null View, so no !! is needed, and the holder also keeps the view as
 * a private property.
 */
class FuliTaskViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    var taskLayout: LinearLayout = view.findViewById<View>(R.id.item_user_fuli_task_layout) as LinearLayout
        private set
    var taskTitle: TextView = view.findViewById<View>(R.id.item_user_fuli_task_title) as TextView
        private set
    var taskDesc: TextView = view.findViewById<View>(R.id.item_user_fuli_task_desc) as TextView
        private set
    var taskDescLayout: LinearLayout = view.findViewById<View>(R.id.item_user_fuli_task_desc_layout) as LinearLayout
        private set
    var taskDescImage: ImageView = view.findViewById<View>(R.id.item_user_fuli_task_desc_img) as ImageView
        private set
    var taskResult: TextView = view.findViewById<View>(R.id.item_user_fuli_task_result) as TextView
        private set

}
