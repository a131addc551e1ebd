/*
 * Shows one article page in a WebView and adds a native bottom bar for going back, sharing,
 * writing a comment, jumping to the comments and collecting the article. initViews reads the URL,
 * article id and load type from the intent, and initWebView then plants a cookie with the open id
 * and app version before loading the page. Each onResume re-fetches the comment count, share text
 * and collect state, and new comments are pushed into the page by calling its JavaScript
 * functions. shareRequested is set in onPageFinished for new users and links a share chosen in the
 * dialog to the reward screen opened on the next onResume.
 */
package com.syvofen.xkayue.activity.web

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syvofen.xkayue.R
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.BaseRequest
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.model.ArticleShareEvent
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.net.request.AddCommentRequest
import com.syvofen.xkayue.net.request.ArticelCollectRequest
import com.syvofen.xkayue.net.request.ArticleCommentNumRequest
import com.syvofen.xkayue.net.response.ArticalDetailCommentNumResponse
import com.syvofen.xkayue.net.response.ArticelCollectResponseEntity
import com.syvofen.xkayue.net.response.CommentListOneResponse
import com.syvofen.xkayue.net.response.CommentListTwoResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.JsInterfaceUtils
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.SpUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import com.syvofen.xkayue.widget.AppWebView
import com.syvofen.xkayue.widget.CommentDialog
import com.syvofen.xkayue.widget.ShareBottomDialog
import com.umeng.analytics.MobclickAgent

import org.xutils.common.Callback
import org.xutils.x
import org.xutils.http.RequestParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Receives share-target picks from ShareBottomDialog through onShareTargetClick. Clicks on the
 * toolbar and bottom-bar views that initViews registers with this activity are routed through
 * onClick.
 */
class NewWebDetailActivity : BaseActivity(), ShareBottomDialog.OnShareBoardClickListener {
    private val TAG = "NewWebDetailActivity"


    private lateinit var webView: AppWebView
    /**
     * Read once in initViews and reused in the cookie value and in the body of every request this
     * class sends.
     */
    private var openId: String? = ""
    /**
     * Taken from the "loadArticleId" extra. It is sent as articleId.toString() in the
     * comment-count, collect and add-comment requests.
     */
    private var articleId: String? = "0"
    /**
     * Taken from the "loadUrl" extra. initWebView checks it is non-empty, shouldOverrideUrlLoading
     * lets this exact URL load in place, and showShareDialog reads its "sqq" query parameter.
     */
    private var articleUrl: String? = ""
    /**
     * Parsed from the "loadType" string extra, so a missing or non-numeric value gives null. A
     * value of 1 makes onPageFinished call autoPlayVideo(), and the value is also passed as text
     * to the share script.
     */
    private var loadType: Int? = 0
    /**
     * Set on every onPageFinished: true only when that check classifies the user as new. It gates
     * both recording the share target and the reward shown in onResume.
     */
    private var shareRequested = false
    /**
     * Filled only while shareRequested is true. A non-empty value at onResume opens the
     * share-success reward and is then reset to "".
     */
    private var shareTarget: String? = ""
    /**
     * Updated from both the comment-count response and the collect response, together with the
     * collect icon.
     */
    private var collectState = 0//0=未收藏,1=已收藏
    /**
     * Filled from the comment-count response's sharetitle, with null mapped to "", and handed to
     * the share dialog as "shareText".
     */
    private var shareText: String? = ""//分享文案


    private var bridge: JsInterfaceUtils? = null

    /**
     * The layout must be set before initViews, because every view lookup there and later depends
     * on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_web_detail)

        initViews()
    }

    /**
     * Intent values are read before initWebView runs, because initWebView needs articleUrl and
     * openId to build the cookie and load the page.
     */
    fun initViews() {
        webView = findViewById(R.id.web_detail_layout)
        bridge = JsInterfaceUtils(this, this, false)

        openId = UserUtils.getOpenId()
        articleUrl = intent?.getStringExtra("loadUrl")
        articleId = intent?.getStringExtra("loadArticleId")
        // For example "1" gives 1, while "abc" or a missing extra gives null.
        loadType = intent?.getStringExtra("loadType")?.toIntOrNull()

        // Registering lets showArticleShareGuide receive ArticleShareEvent posts. The isRegistered
        // check avoids registering twice, any exception is ignored, and onDestroy undoes the
        // registration.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

        // The first toolbar menu icon is made visible and acts as the back control; onClick
        // finishes the activity for it.
        findViewById<ImageView>(R.id.image_tool_bar_menu1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_tool_bar_menu1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.web_art_detail_write).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.web_art_detail_comment).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.web_art_detail_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.web_art_detail_share_image).setOnClickListener(this)

        initWebView()
    }

    /**
     * 显示文章分享引导图
     */
    @Subscribe
    fun showArticleShareGuide(entity: ArticleShareEvent) {
        // Runs for each ArticleShareEvent posted on the default bus. It dims the screen around the
        // share icon, and both tapping the highlight and dismissing the guide open the share
        // dialog, so the guide leads into sharing.
        mPrint(TAG, "新手红包引导::文章详情::" + entity.type)
        // fade in
        val enterAnimation = AlphaAnimation(0f, 1f)
        enterAnimation.duration = 600
        enterAnimation.fillAfter = true

        // fade out
        val exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true

        // Places the layout_guide_art_info layout to the left of the highlighted share icon,
        // shifted by -160. Tapping the highlighted area opens the share dialog directly.
        val guideArticleShare = HighlightOptions.Builder()
                .setRelativeGuide(RelativeGuide(R.layout.layout_guide_art_info, Gravity.LEFT, -160))
                .setOnClickListener(View.OnClickListener {
                    showShareDialog()
                }).build()

        // A single guide page: it highlights the bottom share icon over a translucent dark
        // background, fades in and out over 600 ms, and can be dismissed by tapping anywhere.
        val highlightOptions = GuidePage.newInstance()
                .addHighLight(this.findViewById<ImageView>(R.id.web_art_detail_share_image), guideArticleShare)
                .setBackgroundColor(Color.parseColor("#50000000"))
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
                .setEverywhereCancelable(true)

        // alwaysShow(true) asks the guide library to show this page even if the
        // "art_web_read_share_guide" label was shown before, so it appears for every event.
        NewbieGuide.with(this)
                .setLabel("art_web_read_share_guide")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                    }

                    // Removing the guide, including a tap anywhere on the overlay, also opens the
                    // share dialog.
                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                        showShareDialog()
                    }

                })
                .addGuidePage(highlightOptions)
                .alwaysShow(true)
                .show()
    }


    /**
     * The cookie is written and synced before loadUrl, so the page's first request already carries
     * the open id and app version.
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {

        // A null or empty URL means there is nothing to show: the user gets a toast and the
        // activity finishes.
        if (articleUrl != null && articleUrl != "") {
            val cookieManager = CookieManager.getInstance()
            //设置cookie
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            }
            // The key's value joins open id, "android" and the version code with "!". For example,
            // open id "abc" and version 12 give xz_wk_appkey=abc!android!12. This string is only
            // logged; the two setCookie calls below write its parts.
            val cookieString: String? = "xz_wk_appkey=$openId!android!${ToastUtils.getVersionCode()}; domain=news.example"
            LogUtils.print(TAG, "cookieString = $cookieString")
            cookieManager.setCookie(articleUrl, "xz_wk_appkey=$openId!android!${ToastUtils.getVersionCode()}")
            cookieManager.setCookie(articleUrl, "domain=news.example")
            // Before API 21 cookies are persisted through CookieSyncManager; from API 21 on,
            // flush() writes them to storage.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }

            // Reads the cookie back for the URL, only so it can be logged.
            val testCookie: String? = CookieManager.getInstance().getCookie(articleUrl)
            LogUtils.print(TAG, "加载url 测试cookie = $testCookie")
        } else {
            ToastUtils.showToast("文章已被删除")
            this.finish()
        }

        // JavaScript must be on, because native code calls page functions through javascript: URLs
        // and the page calls the "mobile" interface.
        val mWebSettings = webView.settings
        mWebSettings.javaScriptEnabled = true
        mWebSettings.defaultTextEncodingName = "utf-8"
        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_NO_CACHE fetches the article fresh on each load instead of from the WebView cache.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.allowFileAccessFromFileURLs = true
        // mixedContentMode exists only from Lollipop on. NEVER_ALLOW blocks http resources inside
        // an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // Exposes a JsInterfaceUtils object to page scripts as window.mobile.
        webView.addJavascriptInterface(JsInterfaceUtils(this, this, false), "mobile")
        webView.webViewClient = WebClient()
        webView.webChromeClient = ChromeClient()


        webView.loadUrl(articleUrl.toString())
    }

    /**
     * Refreshing here keeps the comment badge, share text and collect icon current after returning
     * from dialogs, other apps or other screens.
     */
    override fun onResume() {
        super.onResume()
        loadCommentCount()

        //完成分享任务
        if (shareRequested && shareTarget != "") {
            shareTarget = ""
            shareRequested = false
            ActivityNavigator.getInstance().startNewUserReward(this, "fxwz_suc")
        }
    }

    /**
     * 加载评论数量、分享文案与收藏状态
     */
    private fun loadCommentCount() {
        val mCollectRequest = ArticleCommentNumRequest(articleId.toString(), openId)
        val mBaseRequest = BaseRequest(mCollectRequest)
        val json = Gson().toJson(mBaseRequest)
        val requestParams = RequestParams(AppUrl.APP_URL)
        // Each request in this class sends the same appsign header along with "opttype" and
        // "jdata" form fields.
        requestParams.setHeader("appsign", "YOUR_APP_SIGN")
        requestParams.addBodyParameter("opttype", "INF_ART_COMMENTS")
        requestParams.addBodyParameter("jdata", json)
        mPrint(TAG, "获取文章评论url = " + AppUrl.APP_URL + "?opttype=INF_ART_COMMENTS&jdata=" + json)

        x.http().post(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            private fun handleResult(result: String?) {
                LogUtils.log(TAG, "获取文章评论 result = $result")
                // Gson returns null for a null result string, which the null check below covers.
                val responseEntity = Gson().fromJson<ArticalDetailCommentNumResponse>(result, ArticalDetailCommentNumResponse::class.java)
                if (responseEntity != null && responseEntity.ret == "ok") {
                    if (responseEntity.datas != null) {
                        shareText = responseEntity.datas.sharetitle ?: ""

                        // The count arrives as text. For example "12" shows a badge reading 12,
                        // while "0" hides the badge.
                        if (responseEntity.datas.coments != "0") {
                            if (findViewById<TextView>(R.id.web_art_detail_comment_num)
                                            .visibility == View.GONE) {
                                findViewById<TextView>(R.id.web_art_detail_comment_num)
                                        .visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.web_art_detail_comment_num).text = responseEntity.datas.coments
                        } else {
                            findViewById<TextView>(R.id.web_art_detail_comment_num)
                                    .visibility = View.GONE
                        }

                        // "1" marks the article as collected and shows the filled icon; any other
                        // value resets to the default icon.
                        if (responseEntity.datas.collection == "1") {
                            collectState = 1
                            findViewById<ImageView>(R.id.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_o)
                        } else {
                            collectState = 0
                            findViewById<ImageView>(R.id.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_default)
                        }
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.log(TAG, "获取文章评论失败 ex = ${ex?.message}")
            }
        })
    }

    /**
     * 收藏文章
     */
    private fun collectArticle() {
        val mCollectRequest = ArticelCollectRequest(openId, articleId.toString())
        val mBaseRequest = BaseRequest(mCollectRequest)
        val json = Gson().toJson(mBaseRequest)
        val requestParams = RequestParams(AppUrl.APP_URL)
        requestParams.setHeader("appsign", "YOUR_APP_SIGN")
        requestParams.addBodyParameter("opttype", "zqArticleStore")
        requestParams.addBodyParameter("jdata", json)
        LogUtils.log(TAG, "收藏文章 = " + AppUrl.APP_URL + "?opttype=zqArticleStore&jdata=" + json)

        x.http().post(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            private fun handleResult(result: String?) {
                LogUtils.log(TAG, "添加收藏 result = $result")
                val responseEntity = Gson().fromJson<ArticelCollectResponseEntity>(result, ArticelCollectResponseEntity::class.java)
                if (responseEntity != null && responseEntity.ret == "ok") {
                    if (responseEntity.return_msg == "收藏成功") {
                        collectState = 1
                        findViewById<ImageView>(R.id.web_art_detail_img)
                                .setImageResource(R.drawable.ico_shoucang_o)

                        ToastUtils.showToast("收藏成功")
                    } else if (responseEntity.return_msg == "取消收藏") {
                        collectState = 0
                        findViewById<ImageView>(R.id.web_art_detail_img)
                                .setImageResource(R.drawable.ico_shoucang_default)

                        ToastUtils.showToast("取消收藏成功")
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.log(TAG, "添加收藏失败 ex = ${ex?.message}")
            }
        })
    }

    /**
     * 显示分享对话框
     */
    private fun showShareDialog() {
        // The dialog gets the share text and a "share_qq_flag" read from the article URL, then
        // reports the chosen target back through onShareTargetClick.
        val shareBottomDialog = ShareBottomDialog()
        val bundle = Bundle()
        bundle.putString("shareText", shareText + "")
        if (articleUrl != "") {
            val shareUrl = Uri.parse(articleUrl)
            // A missing or empty "sqq" parameter becomes "0"; otherwise its value is passed
            // through. For example "...?sqq=1" gives "1".
            val shareQQFlag = shareUrl.getQueryParameter("sqq")
            bundle.putString("share_qq_flag", if (shareQQFlag == null || shareQQFlag == "") "0" else shareQQFlag)
        }
        shareBottomDialog.arguments = bundle

        shareBottomDialog.setOnShareBoardClickListener(this)
        // commitAllowingStateLoss lets the dialog open even after the state was saved, for example
        // when the guide triggers it late. Nothing is added while the activity is finishing.
        if (!this.isFinishing) {
            val mFragmentTransaction = supportFragmentManager.beginTransaction()
            mFragmentTransaction.add(shareBottomDialog, "shareBottomDialog")
            mFragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The target is recorded only during the new-user share flow, so onResume can grant the
     * reward. The target is forwarded to the page in every case.
     */
    override fun onShareTargetClick(view: View?, shareTarget: String?) {
        if (shareTarget != null) {
            if (shareRequested) {
                this.shareTarget = shareTarget
            }
            callShareJs(shareTarget)
        }
    }

    /**
     * Both values are inserted as quoted JavaScript strings. For example target "t1" with loadType
     * 1 runs initAndroidShareParmFunc('t1','1'), and a null loadType arrives as 'null'.
     */
    private fun callShareJs(shareTarget: String?) {
        webView.loadUrl("javascript:initAndroidShareParmFunc('$shareTarget','$loadType')")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_tool_bar_menu1 -> {
                finish()
            }

            R.id.web_art_detail_share_image -> {
                // The share dialog opens, and an analytics event is recorded for the bottom share
                // button.
                showShareDialog()
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_bottom_share")
            }

            R.id.web_art_detail_write -> {
                // Type 1 is a top-level comment, so "0" is sent as the top id and no reply name is
                // needed.
                showCommentDialog(1, "0", "")
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_open_comment")
            }

            R.id.web_art_detail_comment -> {
                // Asks the page to scroll to its comment section; the bottom bar only triggers
                // this.
                webView.loadUrl("javascript:srcollTocom()")
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_bottom_see_comment")
            }

            R.id.web_art_detail_collect -> {
                collectArticle()
            }
        }
    }

    /**
     * 显示评论对话框
     */
    private fun showCommentDialog(type: Int, commentOneId: String, replyName: String) {
        val hint = if (type == 2) {
            "回复: $replyName"
        } else {
            "优质的评论将会优先被展示"
        }
        val commentDialog = CommentDialog(type, hint, object : CommentDialog.SendListener {
            override fun sendComment(commentType: Int, content: String?) {
                LogUtils.log(TAG, "添加${commentType} 级评论，内容为: $content")
                addComment(commentType, content, commentOneId)
            }
        })
        if (!this.isFinishing) {
            val mFragmentTransaction = supportFragmentManager.beginTransaction()
            mFragmentTransaction.add(commentDialog, "commentDialog")
            mFragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 添加评论
     */
    private fun addComment(commentType: Int, content: String?, commentOneId: String?) {
        val addCommentRequest = AddCommentRequest()
        addCommentRequest.articleid = articleId.toString()
        addCommentRequest.content = content
        addCommentRequest.openid = openId
        addCommentRequest.topid = commentOneId
        val mBaseRequest = BaseRequest(addCommentRequest)
        val json = Gson().toJson(mBaseRequest)

        val requestParams = RequestParams(AppUrl.APP_URL)
        requestParams.setHeader("appsign", "YOUR_APP_SIGN")
        if (commentType == 1) {
            requestParams.addBodyParameter("opttype", "addZqCommentOne")
        } else if (commentType == 2) {
            requestParams.addBodyParameter("opttype", "addZqCommentTwo")
        }

        requestParams.addBodyParameter("jdata", json)

        x.http().post(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            private fun handleResult(result: String?) {
                LogUtils.log(TAG, "添加 ${commentType} 级评论 result = $result")
                when (commentType) {
                    1 -> {
                        renderCommentOne(result)
                    }
                    2 -> {
                        renderCommentTwo(result, commentOneId)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            // A failed post is only logged, so the badge and page stay unchanged.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.log(TAG, "添加 ${commentType} 级评论失败 ex = ${ex?.message}")
            }
        })
    }


    /**
     * 增加动态评论数
     */
    private fun incrementCommentCount() {
        if (findViewById<TextView>(R.id.web_art_detail_comment_num).visibility == View.GONE) {
            findViewById<TextView>(R.id.web_art_detail_comment_num)
                    .visibility = View.VISIBLE
        }

        val commentNum = findViewById<TextView>(R.id.web_art_detail_comment_num).text.toString()
        var commentNums = 0
        try {
            commentNums = Integer.parseInt(commentNum)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        commentNums++
        findViewById<TextView>(R.id.web_art_detail_comment_num)
                .text = commentNums.toString()
    }

    /**
     * 渲染一级评论
     */
    private fun renderCommentOne(result: String?) {
        val responseEntity = Gson().fromJson<CommentListOneResponse>(result, CommentListOneResponse::class.java)
        if (responseEntity != null && responseEntity.ret == "ok") {
            if (responseEntity.datas != null) {
                incrementCommentCount()

                val uname = responseEntity.datas.commentOne?.uname ?: ""
                val upic = responseEntity.datas.commentOne?.upic ?: ""
                val content = responseEntity.datas.commentOne?.content ?: ""
                val intime = responseEntity.datas.commentOne?.intime ?: ""
                val isCommentUp = responseEntity.datas.commentOne?.isCommentUp ?: ""
                val allcomment = responseEntity.datas.commentOne?.allcomment ?: ""
                val allup = responseEntity.datas.commentOne?.allup ?: ""
                val cid = responseEntity.datas.commentOne?.cid ?: ""
                val item = JsonObject()
                item.addProperty("uname", uname.toString())
                item.addProperty("upic", upic.toString())
                item.addProperty("content", content.toString())
                item.addProperty("intime", intime.toString())
                item.addProperty("isCommentUp", isCommentUp.toString())
                item.addProperty("allcomment", allcomment.toString())
                item.addProperty("allup", allup.toString())
                item.addProperty("cid", cid.toString())
                val jsonItem = Gson().toJson(item)


                // The page receives the JSON as a string, not an object. For example {"cid":"5"}
                // is passed as the literal "{\"cid\":\"5\"}".
                val javaScriptCode = "javascript:refreshCommentList(${toJsStringLiteral(jsonItem)})"
                webView.loadUrl(javaScriptCode)
            }
        }
    }

    /**
     * 渲染二级评论
     */
    private fun renderCommentTwo(result: String?, commentId: String?) {
        val responseEntity = Gson().fromJson<CommentListTwoResponse>(result, CommentListTwoResponse::class.java)
        if (responseEntity != null && responseEntity.ret == "ok") {
            if (responseEntity.datas != null) {
                incrementCommentCount()

                val replyName = responseEntity.datas.commentTwo?.uname ?: ""
                val replyContent = responseEntity.datas.commentTwo?.content ?: ""
                val replyTime = responseEntity.datas.commentTwo?.intime ?: ""
                val replyPic = responseEntity.datas.commentTwo?.upic ?: ""
                val cId = commentId ?: "0"
                val item = JsonObject()
                item.addProperty("reply_name", replyName.toString())
                item.addProperty("reply_comtent", replyContent.toString())
                item.addProperty("reply_time", replyTime.toString())
                item.addProperty("commentid", cId)
                item.addProperty("reply_pic", replyPic.toString())
                val jsonItem = Gson().toJson(item)
                val javaScriptCode = "javascript:replyBack(${toJsStringLiteral(jsonItem)})"
                webView.loadUrl(javaScriptCode)
            }
        }
    }

    private fun toJsStringLiteral(value: String): String {
        return Gson().toJson(value).replace("%", "\\u0025")
    }

    //添加二级评论跳转diglog
    fun openReplyDialog(commentOneId: String, replyName: String) {
        showCommentDialog(2, commentOneId, replyName)
    }

    /**
     * Keeps the toolbar title in sync with the page title, and replaces the page's confirm() and
     * alert() with native dialogs that cannot be cancelled by tapping outside.
     */
    inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The null check skips the update when the current layout has no title view.
            if (null != findViewById<TextView>(R.id.tv_tool_bar_title)) {
                findViewById<TextView>(R.id.tv_tool_bar_title).text = title
            }
        }

        /**
         * Returning true tells the WebView the app handles the dialog. The page's script stays
         * blocked until one of the two buttons confirms or cancels the result.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            try {
                val builder = AlertDialog.Builder(this@NewWebDetailActivity)
                val wtitle = "温馨提示"
                builder.setTitle(wtitle)
                builder.setMessage(message + "")
                builder.setCancelable(false)
                builder.setNegativeButton("取消", ConfirmCancelListener(result))
                builder.setPositiveButton("确定", ConfirmOkListener(result))
                val alertDialog = builder.create()
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            return true
        }

        /**
         * The OK button resolves the page's confirm() as true.
         */
        inner class ConfirmOkListener(private val result: JsResult?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                result?.confirm()
            }

        }

        /**
         * The Cancel button resolves the page's confirm() as false.
         */
        inner class ConfirmCancelListener(private val result: JsResult?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                result?.cancel()
            }

        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            try {
                val builder = AlertDialog.Builder(this@NewWebDetailActivity)
                val wtitle = "温馨提示"
                builder.setTitle(wtitle)
                builder.setMessage(message + "")
                builder.setCancelable(false)
                builder.setNegativeButton("确定", AlertOkListener(result))

                val alertDialog = builder.create()
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return true
        }

        /**
         * An alert returns nothing to the script, so cancelling the result just lets the page
         * continue.
         */
        inner class AlertOkListener(private val result: JsResult?) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                result?.cancel()
            }

        }
    }

    inner class WebClient : WebViewClient() {
        private val TAG = "WebDetail'$'Client"

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "onPageStarted url = $url")
        }

        /**
         * Runs each time a page finishes loading. It recomputes the new-user share flag and, for
         * video articles, starts playback.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i(TAG, "onPageFinished url = $url")

            // The user counts as new only when the application flag is not 1 and the stored
            // "sp_guide_money_fxwz" value is exactly 0. An unset preference reads as -1 and counts
            // as not new.
            val isGuideArtInfoNewUser = MyApplication.getmGuideArtInfo()
            val money_fxwz = SpUtils.getInt(MyApplication.getAppContext(), "sp_guide_money_fxwz", -1)
            if (isGuideArtInfoNewUser != 1 && money_fxwz == 0) {
                //是新手
                shareRequested = true
                ActivityNavigator.getInstance().startNewUserReward(this@NewWebDetailActivity, "fxwz")
            } else {
                //不是新手
                shareRequested = false
                mPrint(TAG, "新人奖励红包::我不是新手")
            }

            // Only loadType 1 asks the page to start its video automatically.
            if (loadType != null && loadType == 1) {
                webView.loadUrl("javascript:autoPlayVideo()")
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * A null URL or the article's own URL loads in this WebView. A URL with "bfzyap=1" and a
         * query that carries articleID opens a new screen and returns true. Any other URL is
         * opened in a separate web screen if it starts with "http", and returns true either way.
         * Exceptions fall back to default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                if (url != null && url != articleUrl) {
                    if (url.contains("bfzyap=1")) {
                        //判断是否需要跳转
                        if (url.indexOf("?", 0, false) > 0) {
                            // 解析url中的查询参数
                            val paramsStr = url.substring(url.indexOf("?", 0, false) + 1, url.length)
                            val paramsMap = UserUtils.parseUrlParams(paramsStr)

                            var key: String
                            var articleID = ""
                            var allowcomment = "0"
                            var id = ""
                            var value = ""

                            // For example ...?bfzyap=1&articleID=7&allowcomment=0&requestID=9
                            // yields articleID "7", allowcomment "0" and id "9".
                            if (paramsMap != null && paramsMap.size > 0) {
                                for ((k, v) in paramsMap) {
                                    key = k.toString()
                                    value = v.toString()
                                    if (key == "articleID") {
                                        articleID = value
                                    }

                                    if (key == "allowcomment") {
                                        allowcomment = value
                                    }

                                    if (key == "requestID") {
                                        id = value
                                    }
                                }

                                // With allowcomment "0" the link opens a new detail screen with
                                // comments and this one finishes; any other value opens a plain
                                // web screen. Without an articleID, the URL falls through to
                                // default loading.
                                if (articleID != "") {
                                    if (allowcomment == "0") {
                                        LogUtils.log(TAG, "允许评论")
                                        ActivityNavigator.getInstance().startNewWebDetail(this@NewWebDetailActivity, url, "$articleID", "1", id, "")
                                        finish()
                                    } else {
                                        LogUtils.log(TAG, "不允许评论")
                                        ActivityNavigator.getInstance().startOpenWebView(this@NewWebDetailActivity, url)
                                    }
                                    return true
                                }
                            }
                        }
                    } else {
                        LogUtils.log(TAG, "不是自己的url = $url")

                        if (url.startsWith("http") || url.startsWith("https")) {
                            ActivityNavigator.getInstance().startOpenWebView(this@NewWebDetailActivity, url)
                        }
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * The load is cancelled, so a page with a certificate error is not shown.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            handler?.cancel()
        }
    }


    /**
     * The WebView is detached from its parent before destroy() so the view tree no longer refers
     * to it. Unregistering from the bus stops events from reaching the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            (webView.parent as? ViewGroup)?.removeAllViews()

            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }
}
