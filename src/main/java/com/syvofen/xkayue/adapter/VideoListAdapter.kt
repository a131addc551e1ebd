/*
 * Shows every ArtListResponse.DatasBean in a mixed list as a video row and every other item as a
 * placeholder. getItemViewType and onCreateViewHolder must agree on type 0 versus anything else.
 * onBindViewHolder binds only type 0 rows and drops any exception the binder throws. The binder
 * fills the title, play count, price and thumbnail, attaches a click callback with the bound
 * position, and calls the load-more listener whenever the last position is bound.
 */
package com.syvofen.xkayue.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.syvofen.xkayue.R
import com.syvofen.xkayue.listener.OnEventListener
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.response.ArtListResponse
import com.syvofen.xkayue.adapter.holder.AdPlaceholderViewHolder
import com.syvofen.xkayue.viewholder.VideoListViewHolder

/**
 * 视频列表适配器
 */
class VideoListAdapter(val context: Context, private val list: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a row is tapped, so setting it later also affects rows that are already bound;
     * while null, taps do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Called while the last position is being bound; while null, nothing is requested.
     */
    private var loadMoreListener: OnEventListener? = null

    private val inflaterLazy: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    private val TAG = "VideoListAdapter"
    //视图类型标志
    private val viewTypeVideo = 0//视频


    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun setLoadMoreListener(listener: OnEventListener) {
        this.loadMoreListener = listener
    }

    /**
     * Every DatasBean is shown as a video row, whatever its art_picmode; anything else gets -1,
     * the placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        // art_picmode is never consulted, so article and video modes alike map to type 0.
        if (list[position] is ArtListResponse.DatasBean) {
            return viewTypeVideo
        }
        return -1
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than viewTypeVideo, including -1, gets the placeholder layout.
        return if (viewType == viewTypeVideo) {
            VideoListViewHolder(getInflater().inflate(R.layout.item_video_layout, group, false))
        } else AdPlaceholderViewHolder(getInflater().inflate(R.layout.item_ad_zhanwei, group, false))//空页面，   removeAd
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Placeholder rows are left unbound. A failure inside bindVideoHolder is caught and ignored,
     * so the row keeps whatever was set before the exception.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == viewTypeVideo) {
            try {
                bindVideoHolder(holder, position)
            } catch (ex: Exception) {
            }

        }
    }

    /**
     * 带小图和文字的预览
     */
    private fun bindVideoHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast comes before the holder check, so a non-DatasBean item throws here and the
        // caller swallows the exception.
        val bean = list[position] as ArtListResponse.DatasBean
        if (holder is VideoListViewHolder) {
            val artTitle = "" + bean.art_title //;标题
            // Concatenation turns a null field into the text "null"; for example, a null read_cnt
            // shows as "null" followed by the suffix.
            val artReadCount = "" + bean.read_cnt + "播放"//阅读数量
            val readDesc = "" + bean.read_desc//  价格
            val priceBold = "" + bean.read_bold

            holder.title.text = artTitle
            // The duration is always hidden and the type label is always the same fixed text,
            // whatever the item holds.
            holder.duration.visibility = View.GONE
            holder.playCount.text = artReadCount
            holder.videoTypeName.text = "推荐"
            holder.readPrice.text = readDesc

            //缩略图
            val artPics = bean.art_pic
            // Only the first picture is loaded as the thumbnail.
            if (artPics != null && artPics.isNotEmpty()) {
                Glide.with(context).load("" + artPics[0]).asBitmap().into(holder.thumb)
            }

            //价格
            if (readDesc != "") {
                val text = "" + readDesc
                val ss = SpannableString(text)
                val leng = readDesc.length - 1
                if (leng > 3) {
                    if (priceBold == "1") {
                        val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        ss.setSpan(boldSpan, 3, leng, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        ss.setSpan(colorSpan, 3, leng, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        ss.setSpan(colorSpan, 3, leng, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.readPrice.text = ss
                } else {
                    holder.readPrice.text = ""
                }
            } else {
                holder.readPrice.text = ""
            }
            // The lambda captures the position at bind time and reports that value when tapped.
            holder.parentLayout.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, position)
                }
            }
            // Fires on each bind of the last row, so scrolling to the end again can call the
            // listener again.
            if (position == list.size - 1) {
                // 加载更多
                if (loadMoreListener != null) {
                    loadMoreListener!!.onEvent()
                }
            }
        }

    }

    /**
     * Returns the shared inflater, creating it on first use.
     */
    private fun getInflater(): LayoutInflater {
        return inflaterLazy
    }
}
