/*
 * Shows articles in a ViewPager with one page per article type, and fetches the type list from the
 * server each time the view is created. loadArticleTypes sends the openId as an ART_TYPE request.
 * On a usable reply, initPager fills titles, sets an ArticlePagerAdapter, builds a MagicIndicator
 * tab strip over titles and jumps to the server's displayindex. A toolbar button flips itself and
 * opens a four-column popup grid of the same titles. Choosing one moves both the indicator and the
 * pager to that type, and closing the popup flips the button back. titles ties the tabs, the popup
 * and the pages together by index.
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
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
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ArticleFragment : BaseFragment() {

    private val TAG = "ArticleFragment"
    /**
     * Filled anew by initPager in the order of datas, so titles[i] labels page i. Both the tab strip
     * and the channel popup read it.
     */
    private val titles:MutableList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_article_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbarTitle = view.findViewById<TextView>(R.id.tv_tool_bar_title)
        toolbarTitle.text = "美文"
        // The context check skips both the animation and the popup when the fragment has no
        // context. The 200 ms rotationX flip from 0 to -180 degrees is reversed by the popup's
        // dismiss listener, which animates from 180 back to 0.
        view.findViewById<ImageView>(R.id.image_pop_select_art_channel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(context != null){
                    val ani = ObjectAnimator.ofFloat(v,"rotationX",0F,-180F)
                    ani.duration = 200
                    val animatorSet = AnimatorSet()
                    animatorSet.play(ani)
                    animatorSet.start()
                    openChannelPopup()
                }
            }
        })
        // Runs on every view creation, so a recreated view fetches the types again and initPager
        // rebuilds titles from scratch.
        loadArticleTypes()
    }

    /**
     * 加载文章类型标题
     */
    private fun loadArticleTypes(){
        val artTypeRequestEntity = ArtTypeRequestEntity(UserUtils.getOpenId())
        val baseRequestEntity = BaseRequestEntity<ArtTypeRequestEntity>()
        baseRequestEntity.pars = artTypeRequestEntity
        val json = Gson().toJson(baseRequestEntity)
        // The request goes through the shared ApiHttpClient service with
        // NetworkScheduler.compose() applied. Its result reaches the callbacks below either as a
        // parsed ArtTypeResponse or as an error message.
        ApiHttpClient.getInstance().apiService.getArticleTypeTitleData("ART_TYPE", json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtTypeResponse>(){
                    override fun onReqSuccess(result: ArtTypeResponse?) {
                        handleTypeResponse(result)
                    }

                    // A failure is only logged. titles keeps whatever it held before, which is
                    // empty on a first load.
                    override fun onReqFailed(errorMsg: String?) {
                        LogUtils.log(TAG, "请求文章标题失败 errMsg = $errorMsg")
                    }

                    override fun onReqComplete() {
                    }

                    private fun handleTypeResponse(response: ArtTypeResponse?){
                        // The pager is built only for ret "ok" with non-null datas, and only while
                        // the view exists. Otherwise titles stays empty, and the popup later
                        // reports the failure.
                        if(view != null && response != null && response.ret == "ok" && response.datas != null){
                            // The cast does not check element types; the annotation only silences
                            // the compiler warning.
                            @Suppress("UNCHECKED_CAST")
                            initPager(response.displayindex, response.datas as MutableList<ArtTypeResponse.DatasBean>)
                        }
                    }
                })
    }

    /**
     * Every lookup here uses view!!, so the view must exist; handleTypeResponse checks this before
     * calling. position picks the starting page. For example, a displayindex of 2 with five types
     * opens the third tab, labelled titles[2].
     */
    private fun initPager(position : Int, datas : MutableList<ArtTypeResponse.DatasBean>){
        // Clearing first keeps a second call from appending a duplicate set of titles.
        titles.clear()
        for(i in 0 until datas.size){
            titles.add(datas[i].art_typename.toString())
        }
        // childFragmentManager makes the pages child fragments of this fragment, one per entry of
        // datas.
        val adapter = ArticlePagerAdapter(childFragmentManager, datas, 0)
        view!!.findViewById<ViewPager>(R.id.article_view_pager)
                .adapter = adapter
        val commonNavigator = CommonNavigator(context)
        // The navigator adapter reads titles only through getCount and getTitleView, so titles
        // must be filled, as above, before the navigator is attached.
        commonNavigator.adapter = object : CommonNavigatorAdapter(){

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(this@ArticleFragment.context)
                simplePagerTitleView.normalColor = Color.parseColor("#575757")
                simplePagerTitleView.selectedColor = Color.parseColor("#ef0000")
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setPadding(25, 0, 25, 0)
                simplePagerTitleView.textSize = 18F
                // Tapping a tab moves the pager to that tab's index. The indicator then follows
                // through the binding set up below.
                simplePagerTitleView.setOnClickListener {
                    this@ArticleFragment.view!!.findViewById<ViewPager>(R.id.article_view_pager)
                            .currentItem = index

                }
                return simplePagerTitleView
            }

            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ef0000"))
                indicator.lineHeight = 5F
                indicator.mode = 2
                return indicator
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so the tab
        // strip follows swipes.
        ViewPagerHelper.bind(
                view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator),
                view!!.findViewById<ViewPager>(R.id.article_view_pager))
        // Both views are told about position. setCurrentItem animates the page into place, and
        // onPageSelected marks the matching tab straight away.
        view!!.findViewById<ViewPager>(R.id.article_view_pager).setCurrentItem(position, true)
        view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator).onPageSelected(position)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 弹窗显示类型标题
     */
    private fun openChannelPopup(){
        // A new PopupWindow and ChannelAdapter are built on every open, and nothing keeps them
        // after dismissal.
        val popupView = LayoutInflater.from(context)
                .inflate(R.layout.layout_zq_pop_load_more_type, null)
        val listView : RecyclerView = popupView.findViewById(R.id.rv_pop_listview)
        listView.layoutManager = GridLayoutManager(context, 4)
        val popupWindow = PopupWindow(context)
        popupWindow.contentView = popupView
        // Being focusable with a background set lets a tap outside or the back key close the
        // popup. Closing it fires the dismiss listener that flips the button back.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(context!!.resources.getDrawable(R.color.white))
        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isTouchable = true
        // The popup is anchored under the tab strip, which needs the fragment's view to exist.
        popupWindow.showAsDropDown(view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator), 0 ,0)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val aniDismiss = ObjectAnimator.ofFloat(
                        view?.findViewById<ImageView>(R.id.image_pop_select_art_channel),
                        "rotationX",180F,0F)
                aniDismiss.duration = 200
                val animatorSet = AnimatorSet()
                animatorSet.play(aniDismiss)
                animatorSet.start()
            }
        })
        // With no titles the popup still opens, holding an empty grid, and the toast shows next to
        // it.
        if(titles.size > 0){
            val adapter = ChannelAdapter(context, titles)
            adapter.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(view: View?, position: Int) {
                    popupWindow.dismiss()
                    // The indicator is moved by hand with onPageSelected and a zero-offset
                    // onPageScrolled, and then the pager jumps without animation. For example,
                    // picking the fourth chip sends position 3 to all three calls.
                    this@ArticleFragment.view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator).onPageSelected(position)
                    this@ArticleFragment.view!!.findViewById<MagicIndicator>(R.id.article_magic_indicator).onPageScrolled(position,
                        0F, 0);
                    this@ArticleFragment.view!!.findViewById<ViewPager>(R.id.article_view_pager).setCurrentItem(position, false)
                }
            })
            listView.adapter = adapter
        } else {
            ToastUtils.show("获取文章分类失败")
        }

    }

}
