/*
 * Feeds a RecyclerView from a mixed list. Each ArtListResponse.DatasBean becomes one of three
 * article rows, chosen by its art_picmode, and every other item or unknown mode becomes a
 * placeholder row. getItemViewType picks the type and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder works out the type again and hands off to one binder. Each
 * binder fills text, flags, a styled price and images, attaches a click callback with the bound
 * position, and fires the load-more listener when the last position is bound.
 */
package com.syvofen.xkayue.adapter

import android.annotation.SuppressLint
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
import com.syvofen.xkayue.viewholder.ArticleBigViewHolder
import com.syvofen.xkayue.viewholder.ArticleRightViewHolder
import com.syvofen.xkayue.viewholder.ArticleThreeViewHolder

/**
 * 文章列表适配器<br></br>
 * M_PL_TR， M_TL_PR  为 “带有标题和文字内容的小图片”<br></br>
 * M_TT_PBG  大图片<br></br>
 * M_TT_PB3  三张图片
 */
class ArticleListAdapter(val context: Context, private val list: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped row view and the adapter position captured at bind time; while null,
     * taps do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Called whenever the last list position is bound, which can happen more than once for the
     * same position if that row is rebound.
     */
    private var loadMoreListener: OnEventListener? = null
    //视图类型标志
    private val viewTypeSmallRight = 0//带有标题和文字内容的小图片
    /**
     * The three article types must stay distinct from each other and from -1, which
     * getItemViewType returns for placeholder rows.
     */
    private val viewTypeThreeImage = 1// 三图
    private val viewTypeBigImage = 2//大图

    /**
     * Created from the constructor context on first use and reused for every inflation after that.
     */
    private val inflaterLazy: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Replaces any earlier listener; rows bound before this call also use the new one, because
     * their click lambdas read the field only when tapped.
     */
    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * The field is read only while the last row is being bound, so the listener takes effect on
     * the next bind of that row.
     */
    fun setLoadMoreListener(listener: OnEventListener) {
        this.loadMoreListener = listener
    }

    /**
     * M_PL_TR，M_TL_PR: 图文 小图右文左
     * M_TT_PBG: 大图样式
     * M_TT_PB3: 三张图样式
     */
    override fun getItemViewType(position: Int): Int {
        // Only DatasBean items with a recognised art_picmode get an article layout; any other item
        // or mode gets -1, the placeholder.
        if (list[position] is ArtListResponse.DatasBean) {
            val vtBean = list[position] as ArtListResponse.DatasBean
            val artPicMode = vtBean.art_picmode
            // For example, "M_TL_PR" yields 0 and "M_TT_PBG" yields 2; a null mode matches no
            // branch and falls through to -1.
            when (artPicMode) {
                "M_PL_TR", "M_TL_PR" -> return viewTypeSmallRight
                "M_TT_PB3" -> return viewTypeThreeImage
                "M_TT_PBG" -> return viewTypeBigImage
            }
        }
        return -1
    }

    /**
     * Any type other than the three article types, including -1, inflates the placeholder layout,
     * so these values must match those returned by getItemViewType.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeSmallRight) {
            return ArticleRightViewHolder(getInflater().inflate(R.layout.item_article_small_right_layout, group, false))
        } else if (viewType == viewTypeThreeImage) {
            return ArticleThreeViewHolder(getInflater().inflate(R.layout.item_article_three_image_layout, group, false))
        } else if (viewType == viewTypeBigImage) {
            return ArticleBigViewHolder(getInflater().inflate(R.layout.item_article_big_image_layout, group, false))
        }
        return AdPlaceholderViewHolder(getInflater().inflate(R.layout.item_ad_zhanwei, group, false))//空页面，   removeAd
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type is recomputed from the item, not read from the holder, and each binder also checks
     * the holder class, so a mismatch binds nothing. Any exception from a binder is caught and
     * dropped, leaving the row with whatever was set before the failure. Placeholder rows get no
     * binding at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == viewTypeSmallRight) {
            try {
                bindSmallRightHolder(holder, position)
            } catch (ex: Exception) {
            }
        } else if (viewType == viewTypeThreeImage) {
            try {
                bindThreeImageHolder(holder, position)
            } catch (ex: Exception) {
            }
        } else if (viewType == viewTypeBigImage) {
            try {
                bindBigImageHolder(holder, position)
            } catch (ex: Exception) {
            }
        }

    }

    /**
     * 带小图和文字的预览
     */
    private fun bindSmallRightHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast runs before the holder check, so a non-DatasBean item throws here and
        // onBindViewHolder swallows the exception.
        val bean = list[position] as ArtListResponse.DatasBean
        if (holder is ArticleRightViewHolder) {
            // String concatenation turns a null field into the text "null", so none of these
            // values is null; priceNum reads the same read_desc as readDesc.
            val artTitle = "" + bean.art_title
            val artReadCount = "" + bean.read_cnt + "阅读"
            val readDesc = "" + bean.read_desc
            val typeName = "" + bean.art_typename
            val priceNum = "" + bean.read_desc
            val priceBold = "" + bean.read_bold

            holder.title.text = artTitle
            holder.readCount.text = artReadCount
            // This is only provisional, because every path of the price block below overwrites
            // readPrice with styled text or an empty string.
            holder.readPrice.text = readDesc
            holder.artTypeName.text = typeName
            //高价文章状态标志
            if (bean.art_classify == "2") {
                holder.gaojiaFlag.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag.visibility = View.GONE
            }
            // 热文标志
            val hot = bean.read_hot
            if (hot == "1") {
                holder.hot.visibility = View.VISIBLE
            } else {
                holder.hot.visibility = View.GONE
            }
            //价格
            if (priceNum != "") {
                val text = "" + priceNum
                val ss = SpannableString(text)
                // leng is one less than the text length, so the spans stop before the last
                // character. Example: a 7-character text gives leng 6 and styles indexes 3 to 5.
                // Any text of 4 characters or fewer gives leng 3 or less, and the price is
                // blanked.
                val leng = priceNum.length - 1
                if (leng > 3) {
                    if (priceBold == "1") {
                        val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        // Both spans cover the same range, starting at index 3, so the first three
                        // characters keep the default style.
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
            //文章读过之后的样式
            if (bean.isReadOver) {
                holder.title.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title.setTextColor(Color.parseColor("#272727"))
            }
            //图片
            val artPics = bean.art_pic
            // Only the first picture is used; a null or empty list clears the view so that a
            // recycled holder does not keep showing the previous row's image.
            if (artPics != null && artPics.isNotEmpty()) {
                Glide.with(context).load("" + artPics[0]).asBitmap().into(holder.image)
            } else {
                Glide.clear(holder.image)
            }

            // The lambda captures position as it was at bind time, so the callback reports that
            // value even if items shift later without a rebind.
            holder.parentLayout.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, position)
                }
            }
            // This runs on every bind of the final position, so the listener must tolerate
            // repeated calls.
            if (position == list.size - 1) {
                // 加载更多
                if (loadMoreListener != null) {
                    loadMoreListener!!.onEvent()
                }
            }
        }

    }

    /**
     * 三张图片的预览
     */
    private fun bindThreeImageHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Uses the same cast-then-check order and the same string handling as
        // bindSmallRightHolder.
        val bean = list[position] as ArtListResponse.DatasBean
        if (holder is ArticleThreeViewHolder) {
            val artTitle = "" + bean.art_title
            val artReadCount = "" + bean.read_cnt + "阅读"
            val readDesc = "" + bean.read_desc
            val typeName = "" + bean.art_typename
            val priceNum = "" + bean.read_desc
            val priceBold = "" + bean.read_bold

            holder.title.text = artTitle
            holder.readCount.text = artReadCount
            holder.readPrice.text = readDesc
            holder.artTypeName.text = typeName//文章类型名

            if (bean.art_classify == "2") {
                holder.gaojiaFlag.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag.visibility = View.GONE
            }

            // 热文标志
            val hot = bean.read_hot
            if (hot == "1") {
                holder.hot.visibility = View.VISIBLE
            } else {
                holder.hot.visibility = View.GONE
            }

            if (priceNum != "") {
                val text = "" + priceNum
                val ss = SpannableString(text)
                // Same span rule as bindSmallRightHolder: only texts of five or more characters
                // are shown, styled from index 3 up to but not including the last character.
                val leng = priceNum.length - 1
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

            //文章读过之后的样式
            if (bean.isReadOver) {
                holder.title.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title.setTextColor(Color.parseColor("#272727"))
            }

            //三张图片
            val artPics = bean.art_pic
            // Fills image1, image2 and image3 in order. With one or two pictures, the remaining
            // slots are cleared, and pictures beyond the third are ignored.
            if (artPics != null && artPics.isNotEmpty()) {
                // Example: two pictures fill image1 and image2 and clear image3. The else branch
                // reads three entries, and it only runs for sizes of 3 or more, because the list
                // is known to be non-empty and sizes 1 and 2 are handled first.
                when {
                    artPics.size == 1 -> {
                        Glide.with(context).load(artPics[0]).asBitmap().into(holder.image1)
                        Glide.clear(holder.image2)
                        Glide.clear(holder.image3)
                    }
                    artPics.size == 2 -> {
                        Glide.with(context).load(artPics[0]).asBitmap().into(holder.image1)
                        Glide.with(context).load(artPics[1]).asBitmap().into(holder.image2)
                        Glide.clear(holder.image3)
                    }
                    else -> {
                        Glide.with(context).load(artPics[0]).asBitmap().into(holder.image1)
                        Glide.with(context).load(artPics[1]).asBitmap().into(holder.image2)
                        Glide.with(context).load(artPics[2]).asBitmap().into(holder.image3)
                    }
                }
            } else {
                Glide.clear(holder.image1)
                Glide.clear(holder.image2)
                Glide.clear(holder.image3)
            }

            // As in the other binders, the click reports the position captured at bind time.
            holder.parentLayout.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, position)
                }
            }

            // Fires on every bind of the final position, exactly as in bindSmallRightHolder.
            if (position == list.size - 1) {
                // 加载更多
                if (loadMoreListener != null) {
                    loadMoreListener!!.onEvent()
                }
            }
        }

    }

    /**
     * 绑定大图样
     */
    @SuppressLint("SetTextI18n")
    private fun bindBigImageHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Follows the same flow as bindSmallRightHolder, except that priceNum and priceBold keep
        // their raw field values instead of being concatenated.
        val bean = list[position] as ArtListResponse.DatasBean
        if (holder is ArticleBigViewHolder) {

            val artTitle = "" + bean.art_title
            val artReadCount = "" + bean.read_cnt + "阅读"
            val readDesc = "" + bean.read_desc
            val typeName = "" + bean.art_typename//文章类型名
            // The elvis operator maps a null read_desc to an empty string, so a missing price goes
            // straight to the blank branch.
            val priceNum = bean.read_desc ?: ""
            // priceBold may be null here; comparing null with "1" is simply false, which gives the
            // colour-only span.
            val priceBold = bean.read_bold


            holder.title.text = artTitle
            holder.readCount.text = artReadCount
            holder.readPrice.text = readDesc
            holder.artTypeName.text = typeName//文章类型名

            //高价文章状态标志
            if (bean.art_classify == "2") {
                holder.gaojiaFlag.visibility = View.VISIBLE
            } else {
                holder.gaojiaFlag.visibility = View.GONE
            }

            if (priceNum != "") {
                val text = "" + priceNum
                val ss = SpannableString(text)
                val leng = priceNum.length - 1
                // A 5-character price gives leng 4, so only the single character at index 3 is
                // styled red.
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

            val hot = bean.read_hot
            if (hot == "1") {
                holder.hot.visibility = View.VISIBLE
            } else {
                holder.hot.visibility = View.GONE
            }

            //文章读过之后的样式
            if (bean.isReadOver) {
                holder.title.setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.title.setTextColor(Color.parseColor("#272727"))
            }
            //大图
            val artPics = bean.art_pic
            // Only the first picture fills the big image; a null or empty list clears the view so
            // that a recycled holder drops its old image.
            if (artPics != null && artPics.isNotEmpty()) {
                Glide.with(context).load("" + artPics[0]).asBitmap().into(holder.image)
            } else {
                Glide.clear(holder.image)
            }


            holder.parentLayout.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, position)
                }
            }

            // Fires on every bind of the final position, so repeated binds call the listener
            // again.
            if (position == list.size - 1) {
                if (loadMoreListener != null) {
                    loadMoreListener!!.onEvent()
                }
            }
        }

    }

    /**
     * Accessor for the lazily created inflater; the first call is what creates it.
     */
    fun getInflater(): LayoutInflater {
        return inflaterLazy
    }
}
