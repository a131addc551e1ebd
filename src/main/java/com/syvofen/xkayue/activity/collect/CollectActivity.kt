/*
 * Shows the collected articles for the openId from UserUtils as a paged list that grows each time
 * the user pulls up at the bottom edge. initViews wires the RecyclerView, its adapter over
 * artListData and the SpringView footer, then asks for the first page if the network is up.
 * requestCollectList posts openId, pageIndex and pageSize as JSON to one endpoint. A usable reply
 * is appended to artListData, which the adapter shares, and pageIndex moves on by one. onLoadmore
 * repeats the same request for the next page, and a row tap opens the article in one of two web
 * screens.
 */
package com.syvofen.xkayue.activity.collect

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.adapter.ArticleListAdapter
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.BaseRequest
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.net.request.CollectListRequest
import com.syvofen.xkayue.net.response.ArtListResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.MyDividerItemDecoration
import com.liaoinstan.springview.widget.SpringView
import org.xutils.common.Callback
import org.xutils.x
import org.xutils.http.RequestParams

class CollectActivity : BaseActivity(), OnItemClickListener, SpringView.OnFreshListener {
    private lateinit var openId: String
    private val TAG = "CollectActivity"
    /**
     * Kept as a String because it goes straight into CollectListRequest. It starts at "1" and goes
     * to "2", "3" and so on after each "ok" reply, except the empty first load. An error or a
     * non-"ok" reply therefore asks for the same page again.
     */
    private var pageIndex = "1"
    private val pageSize = "10"
    /**
     * This is the same list instance that is handed to ArticleListAdapter, so adding to it and
     * calling notifyDataSetChanged is how rows appear. onItemClick only acts on
     * ArtListResponse.DatasBean items.
     */
    private lateinit var artListData : MutableList<Any>
    private lateinit var artAdapter : ArticleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)
        this.initViews()
    }

    /**
     * Must run after setContentView, because every findViewById here reads that layout. It also
     * sets openId and artListData, which the first request reads; touching either lateinit earlier
     * would throw.
     */
    private fun initViews() {
        openId = UserUtils.getOpenId()
        artListData = ArrayList()
        val toolBarTitle = this.findViewById<TextView>(R.id.tv_tool_bar_title)
        toolBarTitle.text = "我的收藏"
        val toolBarMenu = this.findViewById<ImageView>(R.id.image_tool_bar_menu1)
        toolBarMenu.visibility = View.VISIBLE
        // Passing the activity routes this button to onClick below, where it finishes the screen.
        this.findViewById<ImageView>(R.id.image_tool_bar_menu1).setOnClickListener(this)

        this.findViewById<RecyclerView>(R.id.collect_listview).layoutManager = LinearLayoutManager(this)
        //添加分割线
        this.findViewById<RecyclerView>(R.id.collect_listview).addItemDecoration(
                MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        artAdapter = ArticleListAdapter(this, artListData)
        artAdapter.setItemClickListener(this)
        this.findViewById<RecyclerView>(R.id.collect_listview).adapter = artAdapter
        //添加SpringView的footer
        val springView = this.findViewById<SpringView>(R.id.collect_springview)
        // Only the bottom edge is configured. With the activity set as listener, springView's
        // callbacks land in onRefresh and onLoadmore below.
        springView.give = SpringView.Give.BOTTOM
        springView.type = SpringView.Type.FOLLOW
        springView.setFooter(com.liaoinstan.springview.container.DefaultFooter(this))
        springView.listener = this

        // Without a connection no request is sent, so neither the list nor the empty layout is
        // switched and only a toast appears.
        if (NetworkUtils.isNetworkConnected()) {
            requestCollectList()
        } else {
            ToastUtils.show("网络链接失败...")
        }
    }

    /**
     * 获取收藏列表
     */
    private fun requestCollectList() {
        // The paging request is wrapped in BaseRequest and serialized with Gson. The server
        // receives it as the jdata form field, next to opttype STORE_LIST and an appsign header.
        val collectReq = CollectListRequest(openId, pageIndex, pageSize)
        val request = BaseRequest<CollectListRequest>(collectReq)
        val json = Gson().toJson(request)
        val entity = RequestParams(AppUrl.APP_URL)
        entity.setHeader("appsign", "APP_SIGN_PLACEHOLDER")
        entity.addBodyParameter("opttype", "STORE_LIST")
        entity.addBodyParameter("jdata", json)
        mPrint(TAG, "请求收藏url : ${AppUrl.APP_URL}?opttype=STORE_LIST&jdata=$json")
        // The anonymous callback reads the activity's fields directly, so results land in the same
        // artListData that the adapter shows.
        x.http().post(entity, object : Callback.CommonCallback<String> {
            override fun onSuccess(o: String?) {
                handleResult(o)
            }

            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                val msg = throwable?.message
                mPrint(TAG, "获取收藏列表失败msg::$msg")
                // An error shows the empty state only when nothing is listed yet.
                if (artListData.size == 0) {
                    findViewById<LinearLayout>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.collect_data_list_layout).visibility = View.GONE
                }
            }

            override fun onCancelled(cancelledException: Callback.CancelledException?) {}

            // Runs after either success or error, so the footer's loading state is cleared in both
            // cases.
            override fun onFinished() {
                findViewById<SpringView>(R.id.collect_springview).onFinishFreshAndLoad()
            }

            private fun handleResult(result: String?) {
                mPrint(TAG, "获取收藏列表成功::result=$result")
                // Gson returns null for a null or empty body; that case only logs and leaves the
                // views as they are.
                val response = Gson().fromJson(result, ArtListResponse::class.java)
                if (response != null) {
                    if (response.ret == "ok") {
                        val size = response.datas?.size
                        mPrint(TAG, "解析收藏数据size::$size")

                        // An empty reply counts as "nothing collected" only on the first load.
                        // With rows already shown, an empty or null page appends nothing but still
                        // advances pageIndex, for example from "3" to "4".
                        if (artListData.size == 0) {
                            if (response.datas == null || response.datas?.size == 0) {
                                findViewById<LinearLayout>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.collect_data_list_layout).visibility = View.GONE
                                return
                            }
                        }
                        findViewById<LinearLayout>(R.id.collect_no_data_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.collect_data_list_layout).visibility = View.VISIBLE

                        appendArtList(response.datas)
                        pageIndex = (pageIndex.toInt() + 1).toString()
                    } else {
                        // Any ret other than "ok" switches to the empty layout even when earlier
                        // pages are on screen, and shows return_msg in a toast.
                        findViewById<LinearLayout>(R.id.collect_no_data_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.collect_data_list_layout).visibility = View.GONE
                        ToastUtils.show("搜索失败 ex = ${response.return_msg}")
                    }
                } else {
                    mPrint(TAG, "收藏列表获取失败msg::mJson = null")
                }
            }
        })
    }

    /**
     * A null list is ignored. notifyDataSetChanged redraws every row, not just the added ones.
     */
    private fun appendArtList(list: MutableList<ArtListResponse.DatasBean>?) {
        if (list != null) {
            artListData.addAll(list)
            artAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_tool_bar_menu1 -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * position indexes artListData directly. An out-of-range position or a failure while reading
     * the bean is caught and only printed.
     */
    override fun onItemClick(view: View?, position: Int) {
        try {
            val entity = this.artListData[position]
            if (entity is ArtListResponse.DatasBean) {
                // Each field is turned into text with toString, so a null field becomes the text
                // "null" instead of failing.
                val artUrl = entity.art_url.toString()
                val artId = entity.art_id.toString()
                val artClassify = entity.art_classify
                val reqId = entity.req_id.toString()
                val artTypeId = entity.art_typeid.toString()
                val allowComment = entity.allow_comment.toString()
                // Only an allow_comment of exactly "1" opens the detail screen with the ids and
                // classify. Any other value, including a null field read as "null", opens a plain
                // web view with the URL alone.
                if (allowComment == "1") {
                    ActivityNavigator.getInstance().startNewWebDetail(
                            this@CollectActivity, artUrl, artId, artClassify, reqId, artTypeId
                    )
                } else {
                    ActivityNavigator.getInstance().startOpenWebView(this@CollectActivity, artUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRefresh() {}

    /**
     * Asks for the page after the last one loaded, behind the same network check.
     */
    override fun onLoadmore() {
        if (NetworkUtils.isNetworkConnected()) {
            requestCollectList()
        } else {
            ToastUtils.show("网络链接失败...")
        }
    }
}
