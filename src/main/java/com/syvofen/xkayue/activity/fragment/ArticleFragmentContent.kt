/*
 * Shows one article category as a pull-to-refresh, paged list of articles loaded from the server.
 * newInstance puts the category id and name in the arguments, and onCreate reads them back and
 * registers for EventBus events. onViewCreated wires the adapter, RecyclerView and SpringView.
 * Lazy loading, a pull-down or a RefreshEvent leads to requestArticles(true), while pull-up and
 * the adapter's load-more lead to requestArticles(false). The fields page, loading and datas hold
 * the paging state shared by the request callbacks and these triggers.
 */
package com.syvofen.xkayue.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.activity.main.MainActivity
import com.syvofen.xkayue.adapter.ArticleListAdapter
import com.syvofen.xkayue.base.BaseFragment
import com.syvofen.xkayue.base.BaseRequestEntity
import com.syvofen.xkayue.listener.OnEventListener
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.model.RefreshEvent
import com.syvofen.xkayue.net.client.ApiHttpClient
import com.syvofen.xkayue.net.client.ApiResponse
import com.syvofen.xkayue.net.client.NetworkScheduler
import com.syvofen.xkayue.net.request.ArtListRequestEntity
import com.syvofen.xkayue.net.response.ArtListResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.MyDividerItemDecoration
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ArticleFragmentContent : BaseFragment(), OnItemClickListener,
    SpringView.OnFreshListener {

    private val TAG = "ArticleFragmentContent"
    /**
     * Next page number to ask for: 1 on start, after a refresh request, after a RefreshEvent and
     * after the view is destroyed, and raised by one only after an "ok" response.
     */
    private var page = 1
    private var typeId: String = ""
    private var lastCount: Int = 0
    private var typeName: String = ""
    /**
     * The adapter holds this same list, so addArticlesToList changes it in place and then notifies
     * the adapter; items are typed Any, and onItemClick only opens items that are DatasBean.
     */
    private val datas = ArrayList<Any>()
    private lateinit var mAdapter: ArticleListAdapter
    /**
     * Set true when a request starts and cleared in the success, failure and complete callbacks;
     * only the two load-more paths check it.
     */
    private var loading = false // 是否正在加载
    /**
     * Null when the host is not a MainActivity; onItemClick then throws on the !! call, and its
     * catch handles it.
     */
    private var mActivity: MainActivity? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance; a missing key gives an empty id or
        // name.
        typeId = arguments.getString("typeId", "")
        typeName = arguments.getString("typeName", "")
        LogUtils.log(TAG, "文章列表 id = " + typeId + " , name = " + typeName)

        // The isRegistered check keeps a second onCreate from registering twice; onDestroy undoes
        // this.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_article_content_layout, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays shown until the first onReqComplete hides it.
        val pbLoading = requireView().findViewById<LinearLayout>(R.id.pb_article_loading)
        if (null != pbLoading) {
            if (pbLoading.visibility != View.VISIBLE) {
                pbLoading.visibility = View.VISIBLE
            }
        }

        // datas is passed by reference, so later additions show after notifyDataSetChanged.
        mAdapter = ArticleListAdapter(context, datas)
        // 点击监听
        mAdapter.setItemClickListener(this)
        // 加载更多
        mAdapter.setLoadMoreListener(object : OnEventListener {
            // The adapter's load-more skips the network check that onLoadmore makes and only
            // avoids overlapping requests.
            override fun onEvent() {
                // 没有正在加载时才加载更多
                if (!loading) {
                    requestArticles(false)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_article_list_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_article_list_view).addItemDecoration(MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv_article_list_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_article_list_view).addOnScrollListener(ScrollListener())


        // 下拉刷新
        requireView().findViewById<SpringView>(R.id.sv_article_list_refresh_layout).setHeader(DefaultHeader(context))
        requireView().findViewById<SpringView>(R.id.sv_article_list_refresh_layout).setFooter(DefaultFooter(context))
        requireView().findViewById<SpringView>(R.id.sv_article_list_refresh_layout).setType(SpringView.Type.FOLLOW)
        requireView().findViewById<SpringView>(R.id.sv_article_list_refresh_layout).setGive(SpringView.Give.BOTH)
        // The fragment itself gets the pull-down (onRefresh) and pull-up (onLoadmore) callbacks
        // from this layout.
        requireView().findViewById<SpringView>(R.id.sv_article_list_refresh_layout).setListener(this)


    }

    /**
     * 懒加载请求数据
     */
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        // isFirstLoadData belongs to BaseFragment; it is set here and cleared again in
        // onDestroyView, so a rebuilt view starts with a flag that is false.
        isFirstLoadData = true
        LogUtils.log(TAG, "懒加载文章 --> $typeName")
        // Posted 100 ms later on the main looper instead of run in place; the view may be gone by then.
        Handler().postDelayed({
            // callFresh starts the header refresh, which reaches onRefresh through the listener
            // set in onViewCreated.
            view?.findViewById<SpringView>(R.id.sv_article_list_refresh_layout)?.callFresh()
        }, 100)
    }

    /**
     * 网络请求数据
     */
    private fun requestArticles(isRefresh: Boolean) {
        loading = true
        val requestPars =
            ArtListRequestEntity()
        // Pages hold 10 items: after a refresh succeeds, page is 2, so the next load-more asks for
        // items 11 to 20.
        requestPars.page = page.toString()
        requestPars.pagesize = "10"
        requestPars.orderby = "DESC"
        requestPars.before_hour = "0"
        requestPars.start_id = "0"
        requestPars.art_type = typeId
        requestPars.openid = UserUtils.getOpenId()

        val requestEntity = BaseRequestEntity<ArtListRequestEntity>()
        requestEntity.pars = requestPars
        // The filled entity is sent as one JSON string, together with the "ART_LIST" name.
        val data = Gson().toJson(requestEntity)
        ApiHttpClient.getInstance().apiService.getArticleListsData("ART_LIST", data)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArtListResponse>() {
                override fun onReqSuccess(response: ArtListResponse?) {
                    loading = false
                    // A null response or a ret other than "ok" leaves page and the list as they
                    // were, so the same page is asked for again next time.
                    if (null != response && response.ret == "ok") {
                        page++
                        addArticlesToList(isRefresh, response)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    loading = false
                }

                // Hides the first-load view and ends both the header and the footer animation; the
                // view may already be gone, hence the safe calls.
                override fun onReqComplete() {
                    loading = false
                    //消失文字刷新图片
                    val pbLoading = this@ArticleFragmentContent.view?.findViewById<LinearLayout>(R.id.pb_article_loading)
                    if (null != pbLoading) {
                        if (pbLoading.visibility == View.VISIBLE) {
                            pbLoading.visibility = View.GONE
                        }
                    }
                    this@ArticleFragmentContent.view?.findViewById<SpringView>(R.id.sv_article_list_refresh_layout)?.onFinishFreshAndLoad()
                }

            })
    }

    /**
     * 添加到 Adapter
     */
    private fun addArticlesToList(
        isRefresh: Boolean,
        result: ArtListResponse
    ) {
        lastCount = datas.size
        // A response with null datas changes nothing and triggers no redraw.
        if (null != result.datas) {
            //如果是刷新 加到前面，否则加到后面
            if (isRefresh) {
                // A refresh asks for page 1 again, so its results replace the items listed.
                datas.clear()
                // With 20 items shown, a refresh returning 10 leaves 10, whereas a load-more
                // returning 10 gives 30.
                datas.addAll(0, result.datas)
            } else {
                datas.addAll(result.datas)
            }
            // Redraws the whole list, not just the added range.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // A position outside datas throws, and the catch below handles it.
        try {
            if (datas[position] is ArtListResponse.DatasBean) {
                val data = datas[position] as ArtListResponse.DatasBean
                val art_url = "${data.art_url}"
                val art_id = "${data.art_id}"
                val art_classify = data.art_classify
                val req_id = "${data.req_id}"
                val art_typeid = "${data.art_typeid}"
                // The string template turns a null allow_comment into "null", which opens the
                // plain web view.
                if ("${data.allow_comment}" == "1") { // 1为允许评论
                    // Articles that allow comments open the detail screen with their id, classify,
                    // request id and type id; the others open the URL alone.
                    ActivityNavigator.getInstance().startNewWebDetail(mActivity!!, art_url, art_id, art_classify, req_id, art_typeid)
                } else {
                    ActivityNavigator.getInstance().startOpenWebView(mActivity!!, art_url)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上拉加载
     */
    override fun onLoadmore() {
        // When offline only a toast is shown; no request starts and loading is not touched. While
        // a request is in flight, its end closes the footer.
        if (NetworkUtils.isNetworkAvailable()) {
            if (!loading) requestArticles(false)
        } else {
            ToastUtils.show("请检查网络链接...")
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // page is reset before the network check, so after an offline pull-down the next load-more
        // still asks for page 1.
        page = 1
        if (NetworkUtils.isNetworkAvailable()) {
            requestArticles(true)
        } else {
            ToastUtils.show("请检查网络链接...")
        }
    }


    class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * 刷新广播
     */
    @Subscribe
    fun onRefreshArticle(entity: RefreshEvent) {
        // Only the fragment whose view is visible to the user acts on an "article" event.
        if ("article" == entity.tag && userVisibleHint) {
            // With an empty list nothing happens, not even a scroll.
            if (datas.size > 0) {
                // Reset here and again in onRefresh, which the delayed callFresh below leads to.
                page = 1
                var mRvArtivleList = view?.findViewById<RecyclerView>(R.id.rv_article_list_view)
                if (mRvArtivleList != null) {
                    //回到顶部
                    mRvArtivleList.scrollToPosition(0)
                    //刷新
                    var mSrlArticleListRefresh = view?.findViewById<SpringView>(R.id.sv_article_list_refresh_layout)
                    if (mSrlArticleListRefresh != null) {
                        // Runs 100 ms later on the main looper, if the view is still there.
                        Handler().postDelayed({
                            view?.findViewById<SpringView>(R.id.sv_article_list_refresh_layout)?.callFresh()
                        }, 100)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 当视图被销毁时，标记也要被清除
        page = 1
        isFirstLoadData = false
    }

    override fun onDestroy() {
        super.onDestroy()
        try{
            if (EventBus.getDefault().isRegistered(this)) {
                // Pairs with the registration in onCreate, so no events are delivered to a
                // destroyed fragment.
                EventBus.getDefault().unregister(this)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The companion object cannot read the instance TAG, so it keeps its own copy of the name.
         */
        private val TAG_NAME ="ArticleFragmentContent"
        /**
         * 静态创建文章内容页
         * @param typeId 类型的id
         * @param typeName 类型的name
         */
        fun newInstance(typeId: String, typeName: String): ArticleFragmentContent {
            LogUtils.log(TAG_NAME, "创建了-- typeId = $typeId ,name = $typeName")
            val articleFragmentContent = ArticleFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            articleFragmentContent.arguments = bundle
            return articleFragmentContent
        }
    }

}
