/*
 * Hosts a WebView that loads the URL passed in the intent and keeps a growing list of visited URLs
 * for reward billing. Each link navigation the WebView lets the app intercept adds its URL to that
 * list. It then posts a request holding the whole list, the openId, hdId and seqNo. A reply of
 * "ok" with datas hands its msg to addJifeiView, as does an EventBus event whose type is this
 * class's simple name. Page file-chooser requests are routed through the gallery picker and
 * answered in onActivityResult. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.syvofen.xkayue.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.syvofen.xkayue.R
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.BaseRequest
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.model.EventShowRewardDialog
import com.syvofen.xkayue.net.client.ApiHttpClient
import com.syvofen.xkayue.net.client.ApiResponse
import com.syvofen.xkayue.net.client.NetworkScheduler
import com.syvofen.xkayue.net.request.HuDongAdRewardRequest
import com.syvofen.xkayue.net.response.HuDongAdResponse
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.JsInterfaceUtils
import com.syvofen.xkayue.utils.SpUtils
import com.syvofen.xkayue.utils.UserUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HuDongWebActivity : BaseActivity(), View.OnClickListener {
    private val TAG = HuDongWebActivity::class.java.simpleName
    private lateinit var webView: WebView
    /**
     * Stays empty unless the intent supplies it; setupWebView loads nothing while it is empty.
     */
    private var loadUrl: String = ""
    /**
     * hdId and seqNo come from the extras "hdId" and "seqno" and go unchanged into every reward
     * request.
     */
    private var hdId: String = ""
    private var seqNo: String = ""
    private lateinit var toastLayout: LinearLayout
    private lateinit var toastText: TextView
    private lateinit var toastCloseButton: ImageView

    /**
     * Read from SpUtils once, on first use, so a later change to the stored "username" is not seen
     * by this activity; it defaults to an empty string.
     */
    private val username by lazy { SpUtils.getString(MyApplication.getAppContext(), "username", "") }

    /**
     * Pending file-chooser callbacks; each is answered once and then set to null so the WebView
     * never gets a second answer.
     */
    private var uploadCallback: ValueCallback<Uri>? = null
    private var uploadCallbackArray: ValueCallback<Array<Uri>>? = null
    /**
     * Never cleared, so each request carries every URL so far: the initial URL plus two clicked
     * links gives three entries.
     */
    private val encodedUrls: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hd_ad_web)

        // The isRegistered check keeps a repeated onCreate from registering twice; any exception
        // is swallowed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

        loadUrl = intent.getStringExtra("loadUrl")
        hdId = intent.getStringExtra("hdId")
        seqNo = intent.getStringExtra("seqno")
        // Added before any navigation, so the initial page is always the first entry;
        // shouldOverrideUrlLoading does not fire for a programmatic loadUrl.
        addEncodedUrl(loadUrl)
        webView = findViewById(R.id.hd_ad_web)
        toastLayout = findViewById(R.id.hd_ad_toast_layout)
        toastText = findViewById(R.id.hd_ad_toast_text)
        toastCloseButton = findViewById(R.id.hd_ad_toast_close)

        // The toolbar menu icon is made visible and doubles as the close button handled in
        // onClick.
        val imgMenu1 = findViewById<ImageView>(R.id.image_tool_bar_menu1)
        imgMenu1?.visibility = View.VISIBLE
        toastLayout.setOnClickListener(this)
        toastCloseButton.setOnClickListener(this)
        findViewById<ImageView>(R.id.image_tool_bar_menu1)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tool_bar_title)?.text = "领红包"

        setupWebView()
    }

    /**
     * The menu icon finishes the activity; tapping either the toast area or its close icon hides
     * the toast, and further taps do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_tool_bar_menu1 -> {
                this@HuDongWebActivity.finish()
            }
            R.id.hd_ad_toast_layout -> {
                if (toastLayout.visibility != View.GONE) {
                    toastLayout.visibility = View.GONE
                }
            }

            R.id.hd_ad_toast_close -> {
                if (toastLayout.visibility != View.GONE) {
                    toastLayout.visibility = View.GONE
                }
            }
        }
    }

    // Every visited url is kept, UTF-8 encoded twice, for the reward request
    private fun addEncodedUrl(url: String) {
        // The raw URL is passed through UserUtils.encode twice before being stored.
        var encodeUrl = "$url"
        UserUtils.encode(UserUtils.encode(encodeUrl)).also { encodeUrl = it }
        encodedUrls.add(encodeUrl)
    }

    /**
     * Yields an empty string when no username was saved.
     */
    private fun getOpenId(): String {
        return username
    }

    /**
     * The URL is appended before the request is built, so the list sent includes the link that
     * triggered it. Failures and completion are ignored, so a lost request is not retried.
     */
    private fun requestReward(url: String) {
        addEncodedUrl(url)
        mPrint(TAG, "发送计费请求::url = $url")
        val openId = getOpenId()
        val rewardRequest = HuDongAdRewardRequest(openId, hdId, encodedUrls, seqNo)
        val bodyRequest = BaseRequest(rewardRequest)
        // The request is wrapped in BaseRequest and serialized with Gson; that JSON goes out
        // together with the "HDHB_BILL" argument.
        val bodyJson = Gson().toJson(bodyRequest)

        ApiHttpClient.getInstance().getApiService().getHuDongRewardData("HDHB_BILL", bodyJson)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<HuDongAdResponse>() {
                override fun onReqSuccess(result: HuDongAdResponse?) {
                    result?.let { handleResult(it) }
                }

                override fun onReqFailed(errorMsg: String?) {
                }

                private fun handleResult(result: HuDongAdResponse) {
                    // Only an exact "ok" with non-null datas shows anything. The string template
                    // turns a null msg into the text "null".
                    if (result.ret == "ok" && result.datas != null) {
                        val msg: String = "${result.datas.msg}"
                        addJifeiView(msg)
                    }
                }

                override fun onReqComplete() {
                }
            })
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        val webSettings = webView.settings
        // JavaScript is needed for the page and for the "mobile" bridge added below.
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccessFromFileURLs = false

        // MIXED_CONTENT_NEVER_ALLOW blocks HTTP resources on HTTPS pages; the setting only exists
        // from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Pages reach JsInterfaceUtils as window.mobile.
        webView.addJavascriptInterface(JsInterfaceUtils(this, this, false), "mobile")

        // Downloads are not handled in the WebView; the URL is handed to
        // ActivityNavigator.openBrowser after a 1000 ms delay on a Handler bound to the calling
        // thread's looper.
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Long
            ) {
                try {
                    Handler().postDelayed({
                        ActivityNavigator.getInstance().openBrowser(this@HuDongWebActivity, url)
                    }, 1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Title, alert and confirm handling defer entirely to the default WebChromeClient.
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }

            // Returning true commits the app to calling the stored callback exactly once.
            // openImagePicker and onActivityResult ensure it is answered with a URI or with null.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.i(TAG, "选择文件-- 5.0")
                uploadCallbackArray = filePathCallback
                openImagePicker()
                return true
            }
        })
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(TAG, "onPageStarted::[url = $url]")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(TAG, "onPageFinished::[url = $url]")
            }

            // Cancelling the handler stops any page with a certificate error from loading.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // Every intercepted URL triggers a reward request. Returning super's result lets the
            // WebView go on loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    requestReward(url)
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Cookies are wiped before the first load, so the page starts with none; the cookie read
        // afterwards is only logged.
        if (loadUrl != "") {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            val cookie = cookieManager.getCookie(loadUrl)
            mPrint(TAG, "加载url 测试cookie = $cookie")
            webView.loadUrl(loadUrl)
        }
    }

    /**
     * Request code 1024 ties this picker to onActivityResult. If no app can handle the intent, the
     * exception path answers both callbacks with null so the page is not left waiting.
     */
    private fun openImagePicker() {
        try {
            val openIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            openIntent.type = "image/*"
            startActivityForResult(openIntent, 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            uploadCallbackArray?.onReceiveValue(null)
            uploadCallbackArray = null
            uploadCallback?.onReceiveValue(null)
            uploadCallback = null
        }
    }

    /**
     * Only a single URI is delivered. Each callback is nulled after use, so the null answer in
     * onActivityResult then skips it.
     */
    private fun dispatchPickedFile(data: Intent?) {
        if (uploadCallbackArray != null && data != null && data.data != null) {
            val uri = data.data!!
            val results = arrayOf(uri)
            uploadCallbackArray?.onReceiveValue(results)
            uploadCallbackArray = null
        }
        if (uploadCallback != null && data != null && data.data != null) {
            val value = data.data!!
            uploadCallback?.onReceiveValue(value)
            uploadCallback = null
        }
    }

    /**
     * With RESULT_OK and a URI, dispatchPickedFile delivers [uri] and nulls the callback, so the
     * following block finds nothing to answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            dispatchPickedFile(data)
        }
        // nothing picked: the page is told so, and can ask again
        if (requestCode == 1024) {
            uploadCallbackArray?.onReceiveValue(null)
            uploadCallbackArray = null
            uploadCallback?.onReceiveValue(null)
            uploadCallback = null
        }
    }

    /**
     * The WebView is detached before destroy by clearing every child of its parent. EventBus
     * unregistration mirrors onCreate, and exceptions are only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            (webView.parent as? ViewGroup)?.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only events whose type equals this class's simple name, "HuDongWebActivity", reach
     * addJifeiView; any other type is ignored.
     */
    @Subscribe
    fun onShowRewardDialog(eventShowRewardDialog: EventShowRewardDialog) {
        mPrint(
            TAG,
            "AndroidJsUtils=>互动广告收到了显示的消息=> ${eventShowRewardDialog.type}"
        )
        when (eventShowRewardDialog.type) {
            HuDongWebActivity::class.java.simpleName -> {
                addJifeiView(eventShowRewardDialog.showMsg.toString())
            }
        }
    }
}
