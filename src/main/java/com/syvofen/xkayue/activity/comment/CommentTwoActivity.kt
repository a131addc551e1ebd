/*
 * Shows one top-level comment passed in through the intent as a header, below it a paged list of
 * its second-level replies, and lets the user reply and like. initView reads the intent extras and
 * wires the RecyclerView and the SpringView footer, then bindParentComment fills the header and
 * starts the first page load. Pulling the footer advances `page` and loads again, and each failed
 * load steps `page` back. Replies from CommentDialog go through addComment and are inserted at the
 * top by prependComment. Likes go through praiseComment, with level "1" for the header and "2" for
 * list rows; all requests wrap a request object in BaseRequest, serialize it with Gson and post it
 * as `jdata` with an `opttype`.
 */
package com.syvofen.xkayue.activity.comment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.adapter.CommentTwoAdapter
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.BaseRequest
import com.syvofen.xkayue.listener.OnItemClickListener
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.net.request.AddCommentRequest
import com.syvofen.xkayue.net.request.CommentListRequest
import com.syvofen.xkayue.net.request.DianZanCommentRequest
import com.syvofen.xkayue.net.response.ArticalCommentOneResponse
import com.syvofen.xkayue.net.response.ArticalCommentTwoResponse
import com.syvofen.xkayue.net.response.ArticelCollectResponseEntity
import com.syvofen.xkayue.net.response.CommentListTwoResponse
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.NetworkUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.CircleImageView
import com.syvofen.xkayue.widget.CommentDialog
import com.liaoinstan.springview.widget.SpringView
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import java.util.ArrayList
import java.util.Date

/**
 * Item clicks arrive through onItemClick and footer pulls through onLoadmore. onClick handles the
 * toolbar and header views that initView registers with setOnClickListener(this).
 */
class CommentTwoActivity : BaseActivity(), OnItemClickListener, SpringView.OnFreshListener {

    private lateinit var adapter: CommentTwoAdapter
    /**
     * The same list instance is handed to CommentTwoAdapter, so adding to it and then calling a
     * notify method is what updates the screen. Replacing it after initView would detach it from
     * the adapter.
     */
    private var comments: MutableList<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean>? = null
    /**
     * The page number starts at 1. onLoadmore raises it before a request, and the load callbacks
     * lower it again when a request fails.
     */
    private var page = 1
    private var parentComment: ArticalCommentOneResponse.DatasBean.CommentOnesArrBean? = null
    private var articleId: String? = null
    private lateinit var openId: String
    private val TAG = "CommentTwoActivity"
    /**
     * Sent as the parent id of every new reply. It stays "0" until bindParentComment copies the
     * parent's cid into it.
     */
    private var topId = "0"
    /**
     * Shown in the reply dialog's hint text.
     */
    private var replyToName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_two)
        initView()
    }

    private fun initView() {
        // The list is created before the adapter so that the adapter holds this exact instance.
        comments = ArrayList()
        // Every request reads openId, so initView must run before any network call.
        openId = UserUtils.getOpenId()

        findViewById<TextView>(R.id.tv_tool_bar_title).text = "回复"
        findViewById<ImageView>(R.id.image_tool_bar_menu1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_tool_bar_menu1).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.web_art_detail_write).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.reply_comment_one_user_zan_layout).setOnClickListener(this)

        // The safe cast yields null when the extra is missing or of another type. In that case the
        // header is never bound, no page is loaded and topId stays "0".
        parentComment = intent?.getSerializableExtra("mBean") as? ArticalCommentOneResponse.DatasBean.CommentOnesArrBean
        articleId = intent?.getStringExtra("articleId")

        adapter = CommentTwoAdapter(this, comments)
        adapter.setOnItemClickListener(this)
        // Inside this apply block, `adapter` names the RecyclerView's property, so the activity's
        // field has to be reached through the qualified this.
        findViewById<RecyclerView>(R.id.comment_two_listview).apply {
            layoutManager = LinearLayoutManager(this@CommentTwoActivity)
            adapter = this@CommentTwoActivity.adapter
        }

        findViewById<SpringView>(R.id.comment_two_springview).apply {
            setType(SpringView.Type.FOLLOW)
            // Only the footer is set up here, and it drives load-more through onLoadmore.
            setGive(SpringView.Give.BOTTOM)
            setFooter(com.liaoinstan.springview.container.DefaultFooter(this@CommentTwoActivity))
            setListener(this@CommentTwoActivity)
        }


        parentComment?.let {
            bindParentComment()
        }
    }

    private fun bindParentComment() {
        replyToName = parentComment?.uname ?: ""
        topId = parentComment?.cid.toString()

        val upic = parentComment?.upic ?: ""
        Glide.with(this).load(upic).asBitmap().into(findViewById<CircleImageView>(R.id.reply_comment_one_user_header))

        findViewById<TextView>(R.id.reply_comment_one_user_nick).text = parentComment?.uname ?: ""
        findViewById<TextView>(R.id.reply_comment_one_user_content).text = parentComment?.content ?: ""

        // intime is in seconds and Date expects milliseconds, so intime 1,000 becomes 1,000,000
        // ms. A zero or missing time shows the fixed text instead.
        val intime = parentComment?.intime ?: 0L
        if (intime != 0L) {
            val date = try { Date(intime * 1000) } catch (e: Exception) { Date() }
            findViewById<TextView>(R.id.reply_comment_one_user_time).text = UserUtils.formatDate(date)
        } else {
            findViewById<TextView>(R.id.reply_comment_one_user_time).text = "刚刚"
        }

        // An isCommentUp of 0 draws the grey, not-liked state; any other value draws the red,
        // liked state.
        if (parentComment?.isCommentUp == 0) {
            findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_default_dianzan)
            findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#ABABAB"))
        } else {
            findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_dianzan)
            findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
        }
        findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = parentComment?.allup.toString()

        // The first page is requested only when the network is available. Otherwise the list stays
        // empty until the user pulls the footer.
        if (NetworkUtils.isNetAvailable()) {
            loadComments(parentComment?.cid)
        }
    }

    /**
     * A null commentId is sent as topid 0.
     */
    private fun loadComments(commentId: Int?) {
        val request = CommentListRequest().apply {
            setOpenid(openId)
            setArticleid(articleId)
            setPage(page.toString())
            setPagesize("10")
            setTopid(commentId ?: 0)
        }
        // The request is wrapped in BaseRequest before serializing; the resulting JSON travels as
        // the `jdata` form field next to the `opttype` selector.
        val json = Gson().toJson(BaseRequest(request))
        val params = RequestParams(AppUrl.APP_URL).apply {
            setHeader("appsign", "APP_SIGN_PLACEHOLDER")
            addBodyParameter("opttype", "zqCommentTwoAll")
            addBodyParameter("jdata", json)
        }
        LogUtils.log(TAG, "获取2级评论 url = ${AppUrl.APP_URL}?opttype=zqCommentTwoAll&jdata=$json")

        // onFinished also ends the SpringView animation, so the footer stops spinning even when
        // the request is cancelled.
        org.xutils.x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {

                handleCommentListResponse(result as String)
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.log(TAG, "获取2级评论失败 ex = ${ex?.message}")
                // Same rollback as a bad response: the page steps back by one, so the next load asks
                // for it again.
                page--
                findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() { findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad() }

            private fun handleCommentListResponse(result: String) {
                LogUtils.log(TAG, "获取2级评论 result = $result")
                val response = Gson().fromJson(result, ArticalCommentTwoResponse::class.java)
                // Success needs both ret "ok" and a non-null reply array; anything else falls
                // through to the rollback. An empty array still counts as success and keeps the
                // advanced page.
                if (response?.ret == "ok") {
                    val comments = response.datas?.commentTwosArr ?: null
                    if (comments != null) {
                        addComments(comments)
                        findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
                        return
                    }
                }
                // Step the page back so the failed page is requested again
                page--
                findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
            }
        })
    }

    /**
     * Pages are appended in the order they arrive, with no check for duplicates.
     */
    private fun addComments(comments: List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean>) {
        this.comments?.addAll(comments)
        adapter.notifyDataSetChanged()
    }

    /**
     * The level travels into the dialog and comes back through sendComment unchanged.
     */
    private fun showReplyDialog(level: Int) {
        val hint = "回复: $replyToName"
        val dialog = CommentDialog(level, hint, object : CommentDialog.SendListener {
            override fun sendComment(level: Int, content: String) {
                LogUtils.log(TAG, "添加${level} 级评论，内容为: $content")
                addComment(level, content)
            }
        })

        // The dialog is skipped while the activity is finishing. commitAllowingStateLoss lets the
        // add go through even after the state has been saved.
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().run {
                add(dialog, "commentDialog")
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * topId ties the new comment to the parent shown in the header.
     */
    private fun addComment(level: Int, content: String) {
        val request = AddCommentRequest().apply {
            setArticleid(articleId)
            setContent(content)
            setOpenid(openId)
            setTopid(topId)
        }
        val json = Gson().toJson(BaseRequest(request))
        val params = RequestParams(AppUrl.APP_URL).apply {
            setHeader("appsign", "APP_SIGN_PLACEHOLDER")
            // Any level other than 1 or 2 sends the request without an opttype field.
            when (level) {
                1 -> addBodyParameter("opttype", "addZqCommentOne")
                2 -> addBodyParameter("opttype", "addZqCommentTwo")
            }
            addBodyParameter("jdata", json)
        }

        org.xutils.x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) { handleAddCommentResponse(result as String) }
            override fun onError(ex: Throwable?, isOnCallback: Boolean) { LogUtils.log(TAG, "添加 $level 级评论失败 ex = ${ex?.message}") }
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}

            private fun handleAddCommentResponse(result: String) {
                LogUtils.log(TAG, "添加 $level 级评论 result = $result")
                // Only level-2 results change the list; any other level's result is just logged.
                when (level) {
                    2 -> prependComment(result)
                    else -> {}
                }
            }
        })
    }

    /**
     * Copies the posted reply from CommentListTwoResponse into the bean type the list holds. It is
     * inserted at index 0, so it appears first without reloading any page.
     */
    private fun prependComment(result: String) {
        val response = Gson().fromJson(result, CommentListTwoResponse::class.java) ?: return
        if (response.ret == "ok" && response.datas?.commentTwo != null) {
            val bean = ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean().apply {
                response.datas.commentTwo.let {
                    uname = it.uname ?: ""
                    upic = it.upic ?: ""
                    isCommentUp = it.isCommentUp
                    intime = it.intime
                    content = it.content
                    cid = it.cid
                    allup = it.allup
                }
            }
            comments?.add(0, bean)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Level "1" updates the header views and ignores position, while "2" updates the list row at
     * position. commentId is the cid as a string.
     */
    private fun praiseComment(level: String, position: Int, commentId: String) {
        val request = DianZanCommentRequest().apply {
            setArticleid(articleId)
            setOpenid(openId)
            setCommentid(commentId)
            setCommentlevel(level)
        }
        val json = Gson().toJson(BaseRequest(request))
        val params = RequestParams(AppUrl.APP_URL).apply {
            setHeader("appsign", "APP_SIGN_PLACEHOLDER")
            addBodyParameter("opttype", "zqCommentPraise")
            addBodyParameter("jdata", json)
        }

        org.xutils.x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) { handlePraiseResponse(result as String) }
            override fun onError(ex: Throwable?, isOnCallback: Boolean) { LogUtils.log(TAG, "点赞失败 ex = ${ex?.message}") }
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}

            private fun handlePraiseResponse(result: String) {
                LogUtils.log(TAG, "点赞评论 result = $result")
                val response = Gson().fromJson(result, ArticelCollectResponseEntity::class.java) ?: return
                if (response.ret == "ok") {
                    // With ret "ok", an empty return_msg means the like was applied. A non-empty
                    // message is shown as a toast instead and leaves the views unchanged.
                    if (response.return_msg == "") {
                        when (level) {
                            "1" -> {
                                findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_dianzan)
                                findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
                                // The shown count is the parent's allup plus one, so allup 4
                                // displays 5; parentComment itself is not changed.
                                val newAllup = (parentComment?.allup ?: 0) + 1
                                findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = newAllup.toString()
                            }
                            "2" -> {
                                // The bounds check keeps a stale position from indexing past the
                                // end of the list.
                                if ((comments?.size ?: 0) > position) {
                                    comments?.get(position)?.isCommentUp = 1
                                    val currentAllup = comments?.get(position)?.allup ?: 0
                                    comments?.get(position)?.allup = currentAllup + 1
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(response.return_msg)
                    }
                } else {
                    ToastUtils.show("点赞失败 ex=${response.return_msg}")
                }
            }
        })
    }

    /**
     * A click anywhere on a row likes that reply as level 2.
     */
    override fun onItemClick(view: View?, position: Int) {
        val commentId = comments?.get(position)?.cid
        praiseComment("2", position, commentId.toString())
    }

    override fun onRefresh() {}

    /**
     * The page is raised before the request. If page 2 fails, it drops back to 1, and the next
     * pull asks for page 2 again; a failed first load leaves 0, and the next pull returns it to 1.
     */
    override fun onLoadmore() {
        if (NetworkUtils.isNetAvailable()) {
            page++
            loadComments(parentComment?.cid)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_tool_bar_menu1 -> finish()
            R.id.web_art_detail_write -> showReplyDialog(2)
            // -1 is passed because the header comment has no row in the list.
            R.id.reply_comment_one_user_zan_layout -> praiseComment("1", -1, parentComment?.cid.toString())
        }
    }
}
