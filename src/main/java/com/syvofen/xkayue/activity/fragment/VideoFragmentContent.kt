/*
 * Shows a paged list of videos for one category tab, fetched from the server and shown in a
 * RecyclerView inside a SpringView pull container. The category id and name come from the
 * arguments bundle built by newInstance. The first load starts lazily: onLazyLoadData calls the
 * SpringView refresh, which leads to onRefresh and then requestVideos(true). Further pages come
 * from the SpringView footer or the adapter's load-more callback, both guarded by the shared
 * loading flag, while the page counter advances on each "ok" response. An EventBus RefreshEvent
 * tagged "video" restarts the refresh; registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.syvofen.xkayue.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.adapter.VideoListAdapter
import com.syvofen.xkayue.activity.main.MainActivity
import com.syvofen.xkayue.base.BaseFragment
import com.syvofen.xkayue.base.BaseRequestEntity
import com.syvofen.xkayue.listener.OnEventListener
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.model.RefreshEvent
import com.syvofen.xkayue.net.client.ApiHttpClient
import com.syvofen.xkayue.net.client.ApiResponse
import com.syvofen.xkayue.net.client.NetworkScheduler
import com.syvofen.xkayue.net.request.VideoRequestEntity
import com.syvofen.xkayue.net.response.ArtListResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.MyDividerItemDecoration
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.widget.SpringView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * SpringView.OnFreshListener is the refresh/load-more listener. onRefresh and onLoadmore below are its callbacks.
 */
class VideoFragmentContent : BaseFragment(), OnItemClickListener, SpringView.OnFreshListener {
    private val TAG = "VideoFragmentContent"
    private var mActivity:MainActivity?=null

    /**
     * Set true when a request starts and cleared on success, failure and completion; onLoadmore
     * and the adapter's load-more callback skip requesting while it is true, but onRefresh does
     * not check it.
     */
    private var loading: Boolean = false
    // 类别的唯一id
    private var typeId: String = ""
    // 类别的名称
    private var typeName: String = ""
    // 页码
    private var page = 1
    /**
     * The adapter gets this same list, so changing it and calling notifyDataSetChanged updates the
     * screen; onItemClick acts only on entries that are ArtListResponse.DatasBean.
     */
    private val items:MutableList<Any> = arrayListOf()
    private lateinit var mAdapter:VideoListAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves mActivity null when the host is not a MainActivity; onItemClick
        // then hits mActivity!! and its exception lands in that method's catch block.
        this.mActivity = context as? MainActivity
    }


    companion object {
        /**
         * @param typeId Tab的类别的ID
         */
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val fragment = VideoFragmentContent()
            val args = Bundle()
            args.putString("typeId", typeId)
            args.putString("typeName", typeName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取传递过来的Tab类型的唯一标记
        this.typeId = arguments!!.getString("typeId", "")
        // arguments!! throws if the fragment was built without a bundle, and a missing key falls
        // back to an empty string.
        this.typeName = arguments!!.getString("typeName", "")

        // The isRegistered check keeps a second onCreate from registering the same instance twice;
        // any exception from registering is swallowed.
        try {
            //注册EventBus
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_content_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The local val shadows the loading field; the progress view is shown until onReqComplete
        // hides it.
        val loading = requireView().findViewById<LinearLayout>(R.id.pb_video_loading)
        loading.run {
            if (this != null && this.visibility != View.VISIBLE) {
                this.visibility = View.VISIBLE
            }
        }

        mAdapter = VideoListAdapter(requireContext(), items)
        mAdapter.setItemClickListener(this)
        // The adapter asks for the next page through this callback, ignored while a request is
        // already running.
        mAdapter.setLoadMoreListener(object : OnEventListener{
            override fun onEvent() {
                if (!this@VideoFragmentContent.loading){
                    this@VideoFragmentContent.requestVideos(false)
                }
            }
        })

        val mLayoutManager = LinearLayoutManager(requireContext())
        val mItemDecoration = MyDividerItemDecoration(requireContext(), 1)

        val rvVideoList = requireView().findViewById<RecyclerView>(R.id.rv_video_list_view)
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.addItemDecoration(mItemDecoration)
        rvVideoList.adapter = mAdapter
        rvVideoList.addOnScrollListener(ScrollListener())


        //初始化请求布局控件
        val sv_video_list_refresh_layout = requireView().findViewById<SpringView>(R.id.sv_video_list_refresh_layout)
        // DefaultHeader and DefaultFooter are the header and footer that SpringView shows while pulling.
        sv_video_list_refresh_layout.setHeader(DefaultHeader(requireContext()))
        sv_video_list_refresh_layout.setFooter(DefaultFooter(requireContext()))
        //初始化spring view
        sv_video_list_refresh_layout.setType(SpringView.Type.FOLLOW)
        sv_video_list_refresh_layout.setGive(SpringView.Give.BOTH)
        // With this fragment as listener, header pulls reach onRefresh and footer pulls reach
        // onLoadmore.
        sv_video_list_refresh_layout.setListener(this)

    }

    /**
     * Fragment已经初始化布局完成并可见，在此进行真正的网络请求
     */
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        this.isFirstLoadData = true

        // The delayed callFresh plays the header animation and goes through onRefresh, so the
        // first load follows the same path as a manual pull.
        LogUtils.log(TAG, "懒加载视频 --> $typeName")
        // 开始刷新
        // 延时100ms触发刷新
        Handler().postDelayed({
            // 用户第一次进入视频界面，自动刷新
            requireView().findViewById<SpringView>(R.id.sv_video_list_refresh_layout)?.callFresh()
        }, 100)

    }

    /**
     * 发起获取视频信息的请求
     */
    private fun requestVideos(isRefresh:Boolean){
        loading = true

        // Example: after a refresh sets page to 1 and two "ok" responses, page is 3, so this
        // request asks for the third block of 10 items.
        val requestPars = VideoRequestEntity().apply {
            before_hour = "0"
            orderby = "DESC"
            // The label is needed because inside apply a bare page would mean the request entity's
            // own property.
            page = this@VideoFragmentContent.page.toString()
            pagesize = "10"
            start_id = "0"
            // 视频所属类型ID
            video_type = typeId

            openid = UserUtils.getOpenId()

        }
        // The parameters are nested under pars in BaseRequestEntity and sent to the service as a
        // JSON string with the "VIDEO_LIST" action name.
        val requestEntity = BaseRequestEntity<VideoRequestEntity>().apply { pars = requestPars }
        val json = Gson().toJson(requestEntity)

        ApiHttpClient.getInstance().apiService.getVideoListsData("VIDEO_LIST", json)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArtListResponse>(){
                override fun onReqSuccess(result: ArtListResponse?) {
                    onRequestSuccess(isRefresh, result)
                }

                override fun onReqFailed(errorMsg: String?) {
                    loading = false
                }

                // view?. is used because the response can arrive after the view is destroyed; this
                // ends both the progress view and the SpringView header or footer animation.
                override fun onReqComplete() {
                    loading = false
                    // 隐藏进度条
                    this@VideoFragmentContent.view?.findViewById<LinearLayout>(R.id.pb_video_loading).apply {
                        if (this != null && this.visibility == View.VISIBLE){
                            this.visibility = View.GONE
                        }
                    }

                    //服务器请求完毕之后，关闭SpringView刷新
                    this@VideoFragmentContent.view?.findViewById<SpringView>(R.id.sv_video_list_refresh_layout)?.onFinishFreshAndLoad()
                }

            })


    }

    private fun onRequestSuccess(isRefresh: Boolean, response: ArtListResponse?){
        loading = false
        // The page advances before appending, so refresh sends page 1 and the next load-more sends
        // page 2; a null or non-"ok" response leaves page and items unchanged.
        if (response != null && response.ret == "ok"){
            page++
            appendData(isRefresh,response)
        }

    }

    private fun appendData(isRefresh:Boolean, result: ArtListResponse){
        val datas = result.datas
        // When datas is null the page counter has still been advanced but the list stays as it
        // was.
        if (datas != null){
            // A refresh asks for page 1 again, so its results replace the current items.
            if (isRefresh){
                // 加在集合的最前端
                items.clear()
                // After clear, inserting at index 0 places the new page at the start of an empty
                // list.
                items.addAll(0, datas)
            }else {
                // 加在集合的后面
                items.addAll(datas)
            }
            // A full notify is used for both replace and append, so the adapter rebinds every row.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // 防止数组越界奔溃
        try {
            // The type check matters because items holds Any; an out-of-range position throws and
            // is caught below.
            if (items[position] is ArtListResponse.DatasBean) {
                val datasBean = items[position] as ArtListResponse.DatasBean
                val artUrl = datasBean.art_url.toString()
                val artId = datasBean.art_id.toString()
                val artClassify = datasBean.art_classify
                val reqId = datasBean.req_id.toString()
                val artTypeId = datasBean.art_typeid.toString()

                // Only an allow_comment value whose string form is "1" opens the detail page with
                // id, classify, request id and type id; any other value opens a plain web view
                // with just the URL. A null field turns into the text "null" through toString.
                if (datasBean.allow_comment.toString() + "" == "1") {

                    // 打开新的网页详情
                    ActivityNavigator.getInstance()
                            .startNewWebDetail(mActivity!!, artUrl, artId, artClassify, reqId, artTypeId)

                } else {

                    ActivityNavigator.getInstance().startOpenWebView(mActivity!!, artUrl)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始刷新
     */
    override fun onRefresh() {
        // 刷新时将当前的页码从第一页开始
        this.page = 1
        // The page is reset before the network check, so even an offline pull leaves page at 1
        // while the items stay unchanged.
        if (NetworkUtils.isNetworkAvailable()) {
            requestVideos(true)
        } else {
            ToastUtils.showToast("请检查网络链接...")
        }
    }

    /**
     * 开始加载更多
     */
    override fun onLoadmore() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Without the loading check, a footer pull during a running request would send the
            // same page number again.
            if (!loading) requestVideos(false)
        } else {
            ToastUtils.showToast("请检查网络链接...")
        }
    }

    /**
     * 视频内容界面滚动监听
     */
    class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * EventBus的回调方法
     * 重复点击底部的tab工具栏刷新视频界面
     */
    @Subscribe
    fun onRefreshArticle(entity: RefreshEvent) {
        // Only the visible tab that already has items reacts to a "video" refresh event, so other
        // tabs stay untouched.
        if (entity.tag == "video" && userVisibleHint && items.size > 0) {
            // 刷新时将当前的页码从第一页开始
            page = 1

            // 将RecycleView定位到初始位置，准备刷新数据
            this.view?.findViewById<RecyclerView>(R.id.rv_video_list_view)?.run {
                // Scrolling to the top first lets the SpringView header appear when the refresh is
                // triggered.
                scrollToPosition(0)

                // 在从新触发一次下拉刷新手势
                if (this@VideoFragmentContent.view?.findViewById<SpringView>(R.id.sv_video_list_refresh_layout) != null){
                    // callFresh leads to onRefresh, which sets page to 1 again and reloads with
                    // replacement.
                    Handler().postDelayed({
                        requireView().findViewById<SpringView>(R.id.sv_video_list_refresh_layout)?.callFresh()
                    }, 100)
                }
            }//将RecyclerView定位到初始位置
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 当销毁界面时重置页码
        page = 1
        this.isFirstLoadData = false
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // 注销EventBus
            if (EventBus.getDefault().isRegistered(this)) {
                // Unregistering in onDestroy rather than onDestroyView means events can arrive
                // while no view exists, which is why onRefreshArticle looks up views through
                // view?.
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

}
