/*
 * Shows the user's "mine" page. When the view is created, and again each time the fragment is
 * unhidden, it posts an INF_ME request. The first ok reply fills the avatar, account figures,
 * invite card, four share buttons, banner and bottom menu; later replies only refresh the three
 * account figures. Taps open web pages, switch tabs through BannerClickListener, or, for a share
 * button with no link, post an INF_SHARE_ST request whose reply goes to shareTo. The click
 * handlers read userInfo, menu and bottomList, which bindData stores, and a one-time guide over
 * the money area leads to the new-user reward screen.
 */
package com.syvofen.xkayue.activity.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.activity.main.MainActivity
import com.syvofen.xkayue.adapter.MineMenuAdapter
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.BaseFragment
import com.syvofen.xkayue.base.BaseRequest
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.net.request.MineInfoRequest
import com.syvofen.xkayue.net.request.MineSTRequest
import com.syvofen.xkayue.net.response.MineInfoResponseEntity
import com.syvofen.xkayue.net.response.MineSTResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.JsInterfaceUtils
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.SpUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_mine_layout.*

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Listens to its own header, invite and share views as a View.OnClickListener, and to the bottom
 * menu adapter through OnItemClickListener.
 */
class MineFragment : BaseFragment(), View.OnClickListener,
    OnItemClickListener {

    /**
     * Stored by bindData from the first ok reply; the header click opens its link only once this
     * is non-null.
     */
    private var userInfo: MineInfoResponseEntity.DatasBean.UserInfoBean? = null
    /**
     * Menu part of the first ok reply; onClick reads invt and share from it.
     */
    private var menu: MineInfoResponseEntity.DatasBean.MenuBean? = null
    /**
     * Backing list given to MineMenuAdapter: onViewCreated makes it empty, bindData appends the
     * server's bottom entries, and onItemClick indexes it by position.
     */
    private var bottomList: MutableList<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean>? = null
    /**
     * Created on the first bindData and then reused, so later changes only need
     * notifyDataSetChanged.
     */
    private var menuAdapter: MineMenuAdapter? = null
    /**
     * Set once the first "ok" response is bound, and never reset here. bindData appends to bottomList, so
     * running it twice would duplicate the menu rows.
     */
    private var dataLoaded: Boolean = false
    /**
     * Null when the attaching context is not a MainActivity; the header click and the guide's
     * reward step both check it first.
     */
    private var mActivity: MainActivity? = null
    private var mContext : Context? = null

    private val TAG = "MineFragment"

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
        mActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The synthetic view accessors resolve only after this returns, so all view wiring is done in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_mine_layout, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty each time the view is built; bindData appends the server's bottom entries
        // to it.
        bottomList = mutableListOf()
        Glide.with(this).load(R.drawable.ico_mine_user_bg).asBitmap().into(mine_user_top_bg)
        mine_user_info_layout.setOnClickListener(this)
        item_mine_menu_type3_parent?.setOnClickListener(this)
        mine_center_menu_share_wx_layout?.setOnClickListener(this)
        mine_center_menu_share_pyq_layout?.setOnClickListener(this)
        mine_center_menu_share_qq_layout?.setOnClickListener(this)
        mine_center_menu_share_qr_layout?.setOnClickListener(this)
        // Turns off the bottom list's own nested scrolling; the list gets a vertical
        // LinearLayoutManager.
        mine_bottom_menu_listview?.setNestedScrollingEnabled(false)
        mine_bottom_menu_listview?.setLayoutManager(LinearLayoutManager(mContext))

        // With no network no request is sent, and the layout keeps its defaults until a later
        // onHiddenChanged(false) tries again.
        if (NetworkUtils.isNetworkAvailable()) {
            requestUserData()
        }
        mPrint(TAG, "MineFragment::onViewCreated")

        // The guide runs only when the stored flag is exactly 0; a missing key reads as -1 and
        // skips it.
        if (SpUtils.getInt(MyApplication.getAppContext(), "sp_guide_money_fxst", -1) == 0) {
            showMoneyGuide()
        }
    }

    // 我的页面的引导层
    private fun showMoneyGuide() {
        mPrint(TAG, "引导层::showMoneyGuide")
        // Fade-in and fade-out each last 600 ms, and fillAfter keeps their end state.
        val showAnimation = AlphaAnimation(0F, 1F)
        showAnimation.duration = 600
        showAnimation.fillAfter = true
        val hiddenAnimation = AlphaAnimation(1F, 0F)
        hiddenAnimation.duration = 600
        hiddenAnimation.fillAfter = true
        // Places layout_guide_mine_fragment below the highlighted view with no offset.
        val guideComponent =
            HighlightOptions.Builder().setRelativeGuide(
                RelativeGuide(
                    R.layout.layout_guide_mine_fragment,
                    Gravity.BOTTOM, 0
                )
            ).build()
        // Highlights the money area on a translucent background; a tap anywhere dismisses the
        // page.
        val guide = GuidePage.newInstance()
            .addHighLight(mine_user_money_layout, guideComponent)
            .setBackgroundColor(Color.parseColor("#50000000"))
            .setEnterAnimation(showAnimation)
            .setExitAnimation(hiddenAnimation)
            .setEverywhereCancelable(true)
        // With setShowCounts(1), the library shows the guide under this label at most once.
        NewbieGuide.with(this)
            .setLabel("mine_fragment_money_guide")
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                    Log.i(TAG, "onShowed: 显示啦 引导层")
                }

                // Dismissing the guide opens the new-user reward screen with the "fxst" tag, but
                // only when the host is a MainActivity.
                override fun onRemoved(controller: Controller) {
                    Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                    if (mActivity != null) {
                        ActivityNavigator.getInstance().startNewUserReward(mActivity!!, "fxst")
                    }
                }
            })
            .addGuidePage(guide)
            .setShowCounts(1)
            .show()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each time the fragment becomes visible, the user data is requested again. Once dataLoaded is
     * set, such replies only refresh the account figures.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i(TAG, "?onHiddenChanged? = " + hidden)
        if (!hidden) {
            Log.i(TAG, "请求用户数据")
            if (NetworkUtils.isNetworkAvailable()) {
                requestUserData()
            }
        } else {
            Log.i(TAG, "不需要请求")
        }
    }

    // 获取用户数据
    private fun requestUserData() {
        // The spinner is hidden again in onSuccess, onError and onFinished.
        mine_loading_progress_bar?.visibility = View.VISIBLE
        // 从缓存中获取用户名
        val userName = SpUtils.getString(MyApplication.getAppContext(), "username", "")
        val mineInfoRequest = MineInfoRequest(userName)
        val request = BaseRequest<MineInfoRequest>(mineInfoRequest)
        // The wrapped request is serialized to JSON and posted as the jdata form field, next to
        // opttype=INF_ME.
        val data = Gson().toJson(request)
        LogUtils.logInfo(TAG, "获取用户数据 url = " + AppUrl.APP_URL + "?opttype=INF_ME&jdata=" + data)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader("appsign", "xzwlsign")
        params.addBodyParameter("opttype", "INF_ME")
        params.addBodyParameter("jdata", data)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Log.i(TAG, "请求用户数据 result = " + result)
                // Gson returns null for a null or empty body, which leads to the "null" toast
                // below.
                val responseEntity = Gson().fromJson(result, MineInfoResponseEntity::class.java)
                if (responseEntity != null) {
                    if (responseEntity.ret == "ok") {
                        // 处理数据加载
                        if (!dataLoaded) {
                            // The first success binds everything and sets dataLoaded. Every later
                            // success takes the else branch, so the banner, share buttons and
                            // bottom list keep their first values.
                            bindData(responseEntity.datas)
                            dataLoaded = true
                        } else {
                            bindAccountInfo(responseEntity.datas?.userInfo)
                        }
                    } else {
                        ToastUtils.showToast("获取用户数据失败: " + responseEntity.return_msg)
                    }
                } else {
                    ToastUtils.showToast("获取用户数据失败: null")
                }
                mine_loading_progress_bar?.visibility = View.GONE
            }

            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                Log.i(TAG, "请求用户数据失败 ex = " + throwable?.message)
                mine_loading_progress_bar?.visibility = View.GONE
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {
                Log.i(TAG, "请求用户数据完成")
                mine_loading_progress_bar?.visibility = View.GONE
            }
        })
    }

    /**
     * Refresh path after the first load. The !! means the reply must carry a userInfo with an
     * account; its three values are shown as strings.
     */
    private fun bindAccountInfo(userInfo: MineInfoResponseEntity.DatasBean.UserInfoBean?) {
        mPrint(TAG, "加载部分数据")
        mine_user_income?.text = "${userInfo!!.account.income}"
        mine_user_account?.text = "${userInfo!!.account.account}"
        mine_user_today_income?.text = "${userInfo!!.account.todayAccount}"
    }

    /**
     * Binds the whole first reply. The !! calls require datas, userInfo, menu and invt to be
     * non-null. Each string template turns a null field into the text "null".
     */
    private fun bindData(datas: MineInfoResponseEntity.DatasBean?) {

        mPrint(TAG, "加载全部数据")

        userInfo = datas!!.userInfo
        // 头像
        Glide.with(MyApplication.getAppContext()).load(userInfo!!.headurl).asBitmap().into(mine_user_header)
        // 用户编号
        mine_user_code?.text = "${userInfo!!.usercode}"

        mine_user_income?.text = "${userInfo!!.account.income}"
        mine_user_account?.text = "${userInfo!!.account.account}"
        mine_user_today_income?.text = "${userInfo!!.account.todayAccount}"

        menu = datas!!.menu
        val invt = menu!!.invt
        // 邀请模块图标
        Glide.with(MyApplication.getAppContext()).load(invt!!.picUrl).into(item_mine_menu_type3_icon)
        // 邀请模块标题1
        item_mine_menu_type3_title_one?.setTextColor(Color.parseColor("${invt!!.title.color}"))
        item_mine_menu_type3_title_one?.text = "${invt!!.title.value}"
        // 邀请模块标题2
        item_mine_menu_type3_title_sub?.setTextColor(Color.parseColor("${invt!!.titleTip.color}"))
        item_mine_menu_type3_title_sub?.text = "${invt!!.titleTip.value}"
        // 邀请模块内容3
        item_mine_menu_type3_title_two?.text = "${invt!!.content.value}"

        val share = menu!!.share
        // The share buttons are filled only when at least four entries arrive, in the fixed order
        // WeChat friend, Moments, QQ, QR. This is the same index order onClick uses; with fewer
        // entries the layout defaults stay.
        if (share.size >= 4) {
            // 分享-微信好友
            loadImage("${share[0].picUrl}", mine_center_menu_share_wx_image, resources.getDrawable(R.drawable.ico_mine_center_share_wx))
            // 分享-朋友圈
            loadImage("${share[1].picUrl}", mine_center_menu_share_pyq_image, resources.getDrawable(R.drawable.ico_mine_center_share_pyq))
            // 分享-QQ好友
            loadImage("${share[2].picUrl}", mine_center_menu_share_qq_image, resources.getDrawable(R.drawable.ico_mine_center_share_qq))
            // 分享-二维码
            loadImage("${share[3].picUrl}", mine_center_menu_share_qr_image, resources.getDrawable(R.drawable.ico_mine_center_share_qrcode))
            // 分享-微信好友/文字
            mine_center_menu_share_wx_text?.text = "${share[0].title}"
            // 分享-朋友圈/文字
            mine_center_menu_share_pyq_text?.text = "${share[1].title}"
            // 分享-QQ好友/文字
            mine_center_menu_share_qq_text?.text = "${share[2].title}"
            // 分享-二维码/文字
            mine_center_menu_share_qr_text?.text = "${share[3].title}"
        }

        val banner = menu!!.banner
        val linkUrls: ArrayList<String> = arrayListOf()
        val imageUrls: ArrayList<String> = arrayListOf()
        val titles: ArrayList<String> = arrayListOf()
        val opttypes: ArrayList<String> = arrayListOf()

        // Autoplay is on only with two or more banners, so a single image stays still.
        if (banner.size > 1) {
            mine_center_menu_banner_layout?.setAutoPlayAble(true)
        } else {
            mine_center_menu_banner_layout?.setAutoPlayAble(false)
        }
        mine_center_menu_banner_layout?.setTransitionEffect(TransitionEffect.Default)
        // The four lists grow in step, so index i means the same banner in each. Titles are blank,
        // so no captions appear.
        for (mBanner in banner) {
            imageUrls.add("${mBanner.picUrl}")
            linkUrls.add("${mBanner.linkUrl}")
            titles.add("")
            opttypes.add("${mBanner.opttype}")
        }

        // BGABanner passes each entry of imageUrls back as the model, which is why the cast to
        // String holds. Item views are cast to ImageView.
        mine_center_menu_banner_layout?.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                loadImage(model as String, itemView as ImageView, resources.getDrawable(R.drawable.ico_image_load_default))
            }
        })

        // The models are the image URLs and the tips are the blank titles, one for one.
        mine_center_menu_banner_layout?.setData(imageUrls, titles)

        // Taps reach BannerClickListener with the same position as the image, which indexes
        // linkUrls and opttypes.
        mine_center_menu_banner_layout.setDelegate(BannerClickListener<View, Any>( linkUrls, opttypes, this))

        // 加载底部常用功能Menu列表
        bottomList?.addAll(menu!!.bottom)
        // The adapter wraps bottomList itself, so entries just appended become visible through
        // notifyDataSetChanged.
        if (menuAdapter == null) {
            menuAdapter = MineMenuAdapter(getContext(), bottomList)
            menuAdapter?.setOnItemClickListener(this@MineFragment)
            mine_bottom_menu_listview?.adapter = menuAdapter
        }
        menuAdapter?.notifyDataSetChanged()
    }

    /**
     * Each branch reads state stored by bindData, so a tap before the first successful load does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_user_info_layout -> {
                // 用户信息点击
                if (mActivity != null && userInfo != null) {
                    // A null userLinkUrl is passed on as an empty string.
                    ActivityNavigator.getInstance().startOpenWebView(mActivity!!, userInfo?.userLinkUrl ?: "")
                }
            }
            R.id.item_mine_menu_type3_parent -> {
                // 邀请管理, once the menu has come
                var bean = menu?.invt ?: return
                var linkUrl = bean.linkUrl
                ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
            }
            R.id.mine_center_menu_share_wx_layout -> {
                // 分享-微信好友
                if ((menu?.share?.size ?: 0) > 0) {
                    val linkUrl = menu!!.share?.get(0)?.linkUrl ?: ""
                    val shareType = menu!!.share!![0]!!.shareType
                    if (linkUrl == "") {
                        requestShareParams(shareType)
                    } else {
                        ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
                    }
                }
            }
            R.id.mine_center_menu_share_pyq_layout -> {
                // 分享-朋友圈
                if ((menu?.share?.size ?: 0) > 1) {
                    val linkUrl = menu!!.share?.get(1)?.linkUrl ?: ""
                    val shareType = menu!!.share!![1]!!.shareType
                    if (linkUrl == "") {
                        requestShareParams(shareType)
                    } else {
                        ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
                    }
                }
            }
            R.id.mine_center_menu_share_qq_layout -> {
                // 分享-QQ好友
                if ((menu?.share?.size ?: 0) > 2) {
                    val linkUrl = menu!!.share?.get(2)?.linkUrl ?: ""
                    val shareType = menu!!.share!![2]!!.shareType
                    if (linkUrl == "") {
                        requestShareParams(shareType)
                    } else {
                        ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
                    }
                }
            }
            R.id.mine_center_menu_share_qr_layout -> {
                // 分享-二维码
                if ((menu?.share?.size ?: 0) > 3) {
                    val linkUrl = menu!!.share?.get(3)?.linkUrl ?: ""
                    val shareType = menu!!.share!![3]!!.shareType
                    if (linkUrl == "") {
                        requestShareParams(shareType)
                    } else {
                        ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
                    }
                }
            }
        }
    }

    // 获取分享参数
    private fun requestShareParams(shareType : String) {
        val openid = UserUtils.getOpenId()
        val mineSTRequest = MineSTRequest(openid, shareType)
        val request = BaseRequest(mineSTRequest)
        val body = Gson().toJson(request)
        val params = RequestParams(AppUrl.APP_URL)
        params.addBodyParameter("opttype", "INF_SHARE_ST")
        params.addBodyParameter("jdata", body)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(res: String?) {
                mPrint(TAG, "获取分享成功::result = " + res)
                val result = Gson().fromJson(res, MineSTResponse::class.java)
                if (result != null) {
                    if (result.ret == "ok") {
                        if (result.datas != null) {
                            // A null url becomes the string "null" here, so it passes the empty
                            // check below and reaches shareTo.
                            val url = "${result.datas.url}"
                            if (url == "") {
                                // An empty url shows a retry message for weixin, qq and
                                // weixintmline, and a "QR code is being generated" message for any
                                // other type.
                                ToastUtils.showToast(
                                    if ("weixin" == shareType || "qq" == shareType || "weixintmline" == shareType) {
                                        "获取分享参数失败，请重新分享"
                                    } else {
                                        "正在生成收徒二维码，请稍后重新分享"
                                    }
                                )
                            } else {
                                shareTo(shareType, result.datas)
                            }
                        }
                        if ("weixin" == shareType || "weixintmline" == shareType) {
                        } else if ("qq" == shareType) {
                        }
                    } else {
                        ToastUtils.showToast("获取分享数据失败:" + ":" + result.return_msg)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ToastUtils.showToast("获取分享数据失败:" + ":" + ex?.message)
            }
            override fun onFinished() {}
        })
    }

    /**
     * weixin, qq and weixintmline pass the title, text, picture and url (the url twice) to
     * JsInterfaceUtils.share, with the type as the last argument. "qrcode" sends only the url to
     * shareImageWX, and any other type does nothing. The host activity must be a BaseActivity or
     * the cast throws.
     */
    private fun shareTo(shareType: String, datas: MineSTResponse.DatasBean?) {
        when (shareType) {
            "weixin" -> {
                JsInterfaceUtils(getContext(), getActivity() as BaseActivity, true)
                    .share(
                        "${datas?.title}",
                        "${datas?.text}",
                        "${datas?.pic}",
                        "${datas?.url}",
                        "${datas?.url}",
                        "weixin"
                    )
            }
            "qq" -> {
                JsInterfaceUtils(getContext(), getActivity() as BaseActivity, true)
                    .share(
                        "${datas?.title}",
                        "${datas?.text}",
                        "${datas?.pic}",
                        "${datas?.url}",
                        "${datas?.url}",
                        "qq"
                    )
            }
            "weixintmline" -> {
                JsInterfaceUtils(getContext(), getActivity() as BaseActivity, true)
                    .share(
                        "${datas?.title}",
                        "${datas?.text}",
                        "${datas?.pic}",
                        "${datas?.url}",
                        "${datas?.url}",
                        "weixintmline"
                    )
            }
            "qrcode" -> {
                JsInterfaceUtils(getContext(), getActivity() as BaseActivity, true)
                    .shareImageWX("${datas?.url}")
            }
        }
    }

    /**
     * Handles taps on the bottom menu by position. "qq" entries ask for confirmation before
     * ShareConfirmClickListener opens the link in QQ, "store" opens the collection screen, and any
     * other opentype opens its link in a web view. Positions past the end of bottomList are
     * ignored.
     */
    override fun onItemClick(view: View?, position: Int) {
        var linkUrl : String = ""
        try {
            if (bottomList!!.size <= position) {
                return
            }
            val bean = bottomList!![position]
            when (bean.opentype) {
                "qq" -> {
                    linkUrl = "${bean.linkUrl}"
                    // Failures while building or showing the dialog are swallowed, so the tap just
                    // does nothing.
                    try {
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否打开QQ?")
                            .setNegativeButton("取消", NoOpClickListener.NO_OP_LISTENER)
                            .setPositiveButton("确定", ShareConfirmClickListener(linkUrl, this, position))
                            .setCancelable(false).create().show()
                    } catch (e: Exception) {

                    }
                }
                "store" -> {
                    ActivityNavigator.getInstance().startCollect(getActivity())
                }
                else -> {
                    linkUrl = "${bean.linkUrl}"
                    ActivityNavigator.getInstance().startOpenWebView(getActivity(), linkUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Loads through the application context, so the load is not tied to this fragment's lifecycle.
     * defImage is shown when the load fails.
     */
    private fun loadImage(url: String, imageView: ImageView, defImage: Drawable?) {
        Glide.with(MyApplication.getAppContext()).load(url).error(defImage).into(imageView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
