/*
 * Shows a paged, pull-to-refresh list of articles fetched from the server with art_type "2", and
 * opens a tapped article in a web page. onViewCreated builds the adapter over the shared articles
 * list and wires the SpringView so that both pulling down and loading more call loadArticles.
 * loadArticles sends a JSON request for the current page, and a successful "ok" reply advances
 * page and passes the batch to addArticles. A RefreshEvent tagged "article_ad" resets page to 1
 * and starts a refresh, so the next result replaces the list. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.syvofen.xkayue.activity.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.adapter.ArticleListAdapter
import com.syvofen.xkayue.model.RefreshEvent
import com.syvofen.xkayue.base.BaseFragment
import com.syvofen.xkayue.base.BaseRequestEntity
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.client.ApiHttpClient
import com.syvofen.xkayue.net.client.ApiResponse
import com.syvofen.xkayue.net.client.NetworkScheduler
import com.syvofen.xkayue.net.request.ArtListRequestEntity
import com.syvofen.xkayue.net.response.ArtListResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.SpUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.widget.MyDividerItemDecoration
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GaoJiaFragment : BaseFragment(), OnItemClickListener, SpringView.OnFreshListener {

    private var previousCount = 0
    /**
     * Next page number to request. It starts at 1, rises by one after each "ok" response and is
     * reset to 1 only by onRefreshArticle. Refresh and load-more share this counter.
     */
    private var page = 1
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced. Items are typed Any, so onItemClick acts only on
     * DatasBean entries.
     */
    private val articles = ArrayList<Any>()
    private lateinit var adapter: ArticleListAdapter
    private val TAG = "GaoJiaFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The isRegistered check avoids a second registration, which EventBus rejects by
            // throwing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gaojia_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.log(TAG, "高价列表--创建了")

        // A new adapter is built each time the view is created, but over the same list, so items
        // already loaded show again when the view is recreated.
        adapter = ArticleListAdapter(context, articles)
        adapter.setItemClickListener(this)

        view.findViewById<TextView>(R.id.tv_main_tool_bar_title)?.text = "高价文"

        view.findViewById<ImageView>(R.id.image_main_tool_bar_menu2).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.image_main_tool_bar_menu2).setOnClickListener {
            // With the empty default, the menu click does nothing until a sign URL has been saved
            // under this key.
            val url = SpUtils.getString(MyApplication.getAppContext(), "sp_sign_url", "")
            if (url != "") {
                ActivityNavigator.getInstance().startOpenWebView(activity, url)
            }
        }

        view.findViewById<RecyclerView>(R.id.rv_article_ad_list_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_article_ad_list_view).addItemDecoration(MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        view.findViewById<RecyclerView>(R.id.rv_article_ad_list_view).adapter = adapter
        view.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout).setHeader(DefaultHeader(context))
        view.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout).setFooter(com.liaoinstan.springview.container.DefaultFooter(context))
        view.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout).setType(SpringView.Type.FOLLOW)
        // Give.BOTH enables both pull-down refresh and pull-up load-more, and the listener set
        // next routes them to onRefresh and onLoadmore.
        view.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout).setGive(SpringView.Give.BOTH)
        view.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout).setListener(this)

        // The first load runs only when a connection exists. Otherwise only a toast appears, and a
        // later pull can retry.
        if (NetworkUtils.isConnected()) {
            loadArticles(true)
        } else {
            ToastUtils.show("请检查网络链接...")
        }
    }

    /**
     * Requests one page of 10 items in DESC order for the current openid. The parameters are
     * wrapped in BaseRequestEntity, serialized with Gson and sent under the action "ART_LIST".
     * isRefresh is captured by the callback to choose where the batch goes.
     */
    private fun loadArticles(isRefresh: Boolean) {
        val requestPars = ArtListRequestEntity()
        requestPars.setPage(page.toString())
        requestPars.setPagesize("10")
        requestPars.setOrderby("DESC")
        requestPars.setBefore_hour("0")
        requestPars.setStart_id("0")
        requestPars.setArt_type("2")
        requestPars.setOpenid(UserUtils.getOpenId())
        val requestEntity = BaseRequestEntity<Any>()
        requestEntity.setPars(requestPars)
        val json = Gson().toJson(requestEntity)

        //创建网络对象，发起请求
        ApiHttpClient.getInstance()
                .getApiService().getArticleListsData("ART_LIST", json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtListResponse>() {
                    override fun onReqSuccess(data: ArtListResponse?) {
                        onArticleListReceived(data)
                    }

                    override fun onReqFailed(errorMsg: String?) {}
                    override fun onReqComplete() {
                        // Stops both the refresh and load-more indicators. The safe calls on view
                        // cover a response that arrives after the view is gone.
                        view?.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout)?.onFinishFreshAndLoad()
                    }

                    fun onArticleListReceived(response: ArtListResponse?) {
                        if (response != null && response.ret == "ok") {
                            // page is advanced before addArticles runs, so addArticles sees page
                            // == 2 exactly when the request was for page 1. For example, after a
                            // RefreshEvent page is 1, the reply bumps it to 2, and the refresh
                            // clears the list.
                            page++
                            addArticles(isRefresh, response)
                        }
                    }
                })
    }

    private fun addArticles(isRefresh: Boolean, response: ArtListResponse) {
        previousCount = articles.size
        // If datas is null the list is left as it is, although page has already been advanced.
        if (response.datas != null) {
            // A refresh inserts the new batch at index 0, ahead of the items already shown; a
            // load-more appends it. Both use the same page counter, so neither path reloads
            // earlier pages, except that page 1 (after a refresh event) replaces the list.
            if (isRefresh) {
                if (page == 2) articles.clear()
                articles.addAll(0, response.datas)
            } else {
                articles.addAll(response.datas)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Any exception here, such as a stale position, is printed and the click is ignored.
        try {
            if (articles[position] is ArtListResponse.DatasBean) {
                val bean: ArtListResponse.DatasBean = articles[position] as ArtListResponse.DatasBean
                val newUrl = bean.art_url.toString() //文章链接
                val art_id = bean.art_id.toString() //文章ID
                val class_id = bean.art_classify
                val req_id = bean.req_id.toString()
                val art_type = bean.art_typeid.toString()
                // Only the value "1" opens the detail page with the article ids. Any other value
                // opens a plain web view of the URL.
                val allow_comment = bean.allow_comment.toString() + "" //1是支持
                if (allow_comment == "1") {
                    ActivityNavigator.getInstance().startNewWebDetail(activity, newUrl, art_id, class_id, req_id, art_type)
                } else {
                    ActivityNavigator.getInstance().startOpenWebView(activity!!, newUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadmore() {
        loadArticles(false)
    }

    override fun onRefresh() {
        loadArticles(true)
    }

    @Subscribe
    fun onRefreshArticle(data: RefreshEvent) {
        // The event is ignored while the list is empty, so it has no effect before the first
        // successful load.
        if (data.tag == "article_ad" && articles.size > 0) {
            page = 1
            if (view?.findViewById<RecyclerView>(R.id.rv_article_ad_list_view) != null) {
                view?.findViewById<RecyclerView>(R.id.rv_article_ad_list_view)?.scrollToPosition(0)
                if (view?.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout) != null) {
                    // The 100 ms delay lets the scroll to the top happen before the refresh
                    // starts. A refresh started through the listener then loads page 1 and clears
                    // the list in addArticles.
                    Handler().postDelayed(
                            {
                                view?.findViewById<SpringView>(R.id.sv_article_ad_list_refresh_layout)?.callFresh()
                            }, 100)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering stops RefreshEvents from reaching a destroyed fragment. The check
            // avoids unregistering a subscriber that is not registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
