/*
 * Shows video article channels as swipeable tabs: a MagicIndicator tab strip sits above a
 * ViewPager, and a dropdown arrow opens a grid of the same channels. onViewCreated wires the arrow
 * and starts loadArtTypes. On a successful response, setupChannels fills channelTitles, builds the
 * pager and tab navigator, binds them and jumps to the server's display index. channelTitles is
 * the state shared by the tab navigator and the popup grid, so the popup only lists channels after
 * a request has succeeded. Picking a channel in the popup moves both the indicator and the pager,
 * and closing the popup rotates the arrow back.
 */
package com.syvofen.xkayue.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.adapter.ArticlePagerAdapter
import com.syvofen.xkayue.adapter.ChannelAdapter
import com.syvofen.xkayue.base.BaseFragment
import com.syvofen.xkayue.base.BaseRequestEntity
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.client.ApiHttpClient
import com.syvofen.xkayue.net.client.ApiResponse
import com.syvofen.xkayue.net.client.NetworkScheduler
import com.syvofen.xkayue.net.request.ArtTypeRequestEntity
import com.syvofen.xkayue.net.response.ArtTypeResponse
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.fragment_video_layout.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class VideoFragment : BaseFragment() {

    private val TAG = "VideoFragment"
    /**
     * Title order matches the datas list given to ArticlePagerAdapter, so a title's index is also
     * its pager page and its popup grid position.
     */
    private val channelTitles = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_video_layout, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 下拉选择频道
        image_pop_select_video_channel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A detached fragment has no context, so the tap then does nothing: no animation
                // and no popup.
                if(context != null) {
                    // Flips the arrow about its X axis over 400 ms. The popup's dismiss listener
                    // animates it back to 0 over 200 ms.
                    val animator: ObjectAnimator = ObjectAnimator.ofFloat(v, "rotationX", 0.0f, -180.0f)
                    animator.duration = 400
                    val animatorSet = AnimatorSet()    //组合动画
                    animatorSet.play(animator) //设置动画
                    animatorSet.start()
                    // 弹出 Popup
                    openChannelPopup()
                }
            }
        })

        // The listener is set before the request starts, so a tap before the response arrives
        // opens a popup with an empty grid and a toast.
        loadArtTypes()
    }

    /*
     * 加载文章类别
     */
    private fun loadArtTypes() {
        // The open id goes to both the constructor and setVideo. The entity is wrapped in
        // BaseRequestEntity and sent as JSON with the "ART_TYPE" key.
        val artTypeRequest = ArtTypeRequestEntity(UserUtils.getOpenId())
        artTypeRequest.setVideo(UserUtils.getOpenId())
        val baseRequestEntity = BaseRequestEntity<ArtTypeRequestEntity>()
        baseRequestEntity.setPars(artTypeRequest)
        val json = Gson().toJson(baseRequestEntity)
        ApiHttpClient.getInstance().apiService
            .getArticleTypeTitleData("ART_TYPE", json)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArtTypeResponse>() {
                override fun onReqSuccess(result: ArtTypeResponse?) {
                    // Tabs are built only while the view exists, when ret is "ok" and datas is non-null; otherwise
                    // channelTitles stays empty and the popup shows a toast instead of a grid.
                    if (view != null && result != null && result.ret == "ok") {
                        if (result.datas != null) {
                            // displayindex from the response picks which tab is selected first.
                            setupChannels(result.displayindex, result.datas)
                        }
                    }
                }

                // Failures are only logged, with no retry, so channelTitles keeps whatever it held
                // before.
                override fun onReqFailed(errMsg: String?) {
                    LogUtils.error(TAG, "请求文章标题失败 errMsg = $errMsg")
                }

                override fun onReqComplete() {}
            })
    }

    /* 设置频道信息 */
    private fun setupChannels(displayIndex : Int, datas : List<ArtTypeResponse.DatasBean>) {
        // Clearing first stops a repeated response from doubling the titles. Adding to the empty
        // string always yields a String, and a null name becomes "null".
        channelTitles.clear()
        for (response in datas) {
            channelTitles.add("" + response.art_typename)
        }

        // The same datas list drives the pages, which keeps page i aligned with title i.
        val pagerAdapter = ArticlePagerAdapter(childFragmentManager, datas, 1)
        val pager: ViewPager = video_view_pager
        pager.adapter = pagerAdapter

        // The navigator adapter reads channelTitles on each call rather than copying it.
        var magicNavigator: CommonNavigator = CommonNavigator(context)
        magicNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return channelTitles.size
            }

            // The context argument is ignored and the fragment's context is used. A tab tap sets
            // the pager page, and the binding below then moves the indicator.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val pagerTitleView =
                    ScaleTransitionPagerTitleView(this@VideoFragment.context)
                pagerTitleView.normalColor = Color.parseColor("#FDCECC")
                pagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                pagerTitleView.text = channelTitles[index]
                pagerTitleView.setPadding(25, 0, 25, 0)
                pagerTitleView.setTextSize(18F)
                pagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var pager: ViewPager = video_view_pager
                        pager.currentItem = index
                    }
                })
                return pagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ED4F46"))
                indicator.lineHeight = 0f
                // Wrap-content mode sizes the indicator to the title text rather than the whole
                // tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }

        val magicIndicator: MagicIndicator = video_magic_indicator
        magicIndicator.navigator = magicNavigator
        // The binding forwards the pager's scroll and selection events to the indicator, so
        // swiping moves the tab highlight.
        ViewPagerHelper.bind(
            video_magic_indicator,
            video_view_pager
        )
        // If displayIndex equals the current page (for example 0 on the first load), the pager
        // reports no page change, so the indicator is told directly.
        video_view_pager.setCurrentItem(displayIndex, true)
        video_magic_indicator.onPageSelected(displayIndex)
    }

    /* 弹出 Popup 选择频道 */
    private fun openChannelPopup() {
        // A new popup and grid are built on every tap, four columns wide, inflated with no parent.
        var contentView = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null)
        var popRecyclerView = contentView.findViewById(R.id.rv_pop_listview) as RecyclerView
        popRecyclerView.layoutManager = GridLayoutManager(context, 4)
        var popupWindow = PopupWindow(context)
        popupWindow.contentView = contentView
        // Being focusable with a background set lets outside touches and the back key dismiss the
        // popup, which runs the dismiss listener.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.color.white))
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isTouchable = true
        //设置显示的位置为控件的正下方
        popupWindow.showAsDropDown(
            video_magic_indicator,
            0,
            0
        )
        // The listener is attached after showing but still fires on any later dismiss.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                    image_pop_select_video_channel,
                    "rotationX",
                    180.0f,
                    0.0f
                )
                animator.duration = 200
                val animatorSet = AnimatorSet()    //组合动画
                animatorSet.play(animator) //设置动画
                animatorSet.start()
            }
        })

        // The list is empty when no request has succeeded yet. The popup is still shown, empty,
        // along with the toast.
        if(channelTitles.size > 0) {
            var adapter = ChannelAdapter(context, channelTitles)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                // Dismissing first rotates the arrow back. The indicator is then updated by hand
                // and the pager jumps without animation. For example, tapping position 3 selects
                // tab 3, places the line at tab 3 with offset 0, and shows page 3 directly.
                override fun onItemClick(view: View?, position: Int) {
                    popupWindow.dismiss()
                    video_magic_indicator.onPageSelected(position)
                    video_magic_indicator.onPageScrolled(position, 0f, 0)
                    video_view_pager.setCurrentItem(position, false)
                }

            })
            popRecyclerView.adapter = adapter
        } else {
            ToastUtils.showToast("获取文章分类失败")
        }
    }

}
