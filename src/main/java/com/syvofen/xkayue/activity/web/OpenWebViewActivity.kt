/*
 * Shows the web page named by the intent extra "loadUrl" in a WebView, with the toolbar title
 * following the page title and a toolbar button that leaves the page. onCreate reads the extras
 * and then sets up the WebView. Downloads go to the external browser, and JavaScript alert and
 * confirm calls appear as native dialogs. A page's file chooser opens the image picker, and its
 * callback is held in a field until onActivityResult answers it. Links to other URLs open in a new
 * instance of this screen. Before each load, syncCookiesAndLoad stores a cookie carrying the open
 * id and version code and flushes it. onResume reloads the page only when the URL asks for it.
 */
package com.syvofen.xkayue.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.syvofen.xkayue.R
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.JsInterfaceUtils
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils

class OpenWebViewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Log tag shared by the WebView callbacks, the cookie logging and onResume.
     */
    private val TAG = "OpenWebViewActivity"

    private lateinit var mWebView: WebView

    /**
     * Single-Uri file callback; like uploadMessageAboveL it is answered once, with the picked Uri
     * or null, and then cleared.
     */
    private var uploadMessage: ValueCallback<Uri>? = null

    /**
     * Set by onShowFileChooser and answered in handleFileResult, onActivityResult or the
     * openImagePicker catch block; it is nulled after each answer so a later result never reaches
     * it twice.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * An empty string means no page, so nothing is configured or loaded; shouldOverrideUrlLoading
     * also compares links against this exact string.
     */
    private var loadUrl = ""

    /**
     * 1 makes the toolbar button and back key go to login or the main screen; any other value just
     * navigates back or closes.
     */
    private var enterType = 0


    /**
     * Lazy, so the bridge object is only built when initWebView actually exposes it.
     */
    private val mAndroidJsUtils: JsInterfaceUtils by lazy { JsInterfaceUtils(this, this, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_web)
        initViews()
    }


    private fun initViews() {
        // The !! throws when the extra is missing; only an empty string is handled later.
        loadUrl = intent.getStringExtra("loadUrl")!!
        enterType = intent.getIntExtra("enterType", 0)
        findViewById<ImageView>(R.id.image_tool_bar_menu1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_tool_bar_menu1).setOnClickListener(this)
        mWebView = findViewById<View>(R.id.web_detail_open_layout) as WebView
        initWebView()
    }


    /**
     *  初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        // With an empty URL the WebView keeps its defaults and syncCookiesAndLoad is never reached
        // from here.
        if (loadUrl!="") {
            mWebView.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(
                    url: String?,
                    userAgent: String?,
                    contentDisposition: String?,
                    mimetype: String?,
                    contentLength: Long
                ) {
                    // Any non-empty download URL is handed to the external browser instead of
                    // being downloaded inside the WebView.
                    if (url != "")
                        ActivityNavigator.getInstance().openBrowser(this@OpenWebViewActivity,url)
                }
            })

            //WebSettings属性设置
            val webSettings = mWebView.settings
            webSettings.javaScriptEnabled = true
            webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true//设置WebView是否使用预览模式加载界面。
            webSettings.domStorageEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            // With LOAD_NO_CACHE every load, including the onResume reload, fetches from the
            // network.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE//缓存模式
            webSettings.allowFileAccessFromFileURLs = true
            // mixedContentMode exists only from API 21.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            mWebView.webChromeClient = object : WebChromeClient() {

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // The title view is looked up on every title change, and the safe call skips
                    // it when the layout has no such view.
                    val mTitle = findViewById<TextView>(R.id.tv_tool_bar_title)
                    mTitle?.run {
                        mTitle.text = title
                    }
                }

                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // Returning true tells the WebView the app shows the dialog itself, so the
                    // page script waits until result is confirmed or cancelled;
                    // setCancelable(false) forces one of the two buttons.
                    try {
                        val builder = AlertDialog.Builder(this@OpenWebViewActivity)
                        builder.setTitle("温馨提示")
                        builder.setMessage(message + "")
                        builder.setCancelable(false)
                        builder.setNegativeButton(
                            "取消"
                        ) { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                            result?.cancel()
                        }
                        builder.setPositiveButton(
                            "确定"
                        ) { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                            result?.confirm()
                        }
                        val dialogHint = builder.create()
                        if (dialogHint != null && !dialogHint.isShowing) {
                            dialogHint.show()
                        }
                    } catch (e: Exception) {
                        // If the dialog cannot be built or shown, cancelling the result keeps the
                        // page script from waiting forever.
                        e.printStackTrace()
                        result?.cancel()
                    }
                    return true
                }

                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    try {
                        val builder = AlertDialog.Builder(this@OpenWebViewActivity)
                        builder.setTitle("温馨提示")
                        builder.setMessage(message + "")
                        builder.setCancelable(false)
                        // The only button calls cancel, which for an alert just releases the
                        // waiting script.
                        builder.setNegativeButton(
                            "确定"
                        ) { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                            result?.cancel()
                        }
                        val dialogHint = builder.create()
                        if (dialogHint != null && !dialogHint.isShowing) {
                            dialogHint.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result?.cancel()
                    }
                    return true
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    Log.i(TAG, "选择文件-- 5.0")
                    // Returning true below promises the WebView that this callback will be
                    // answered, which openImagePicker or onActivityResult does.
                    uploadMessageAboveL = filePathCallback
                    openImagePicker()
                    return true
                }

            }

            mWebView.webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.v(TAG,"开始加载 url = $url")
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    LogUtils.v(TAG,"加载完成 url = $url")
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return if (url != null && url != loadUrl) {
                        if (url.startsWith("http") || url.startsWith("https")) {
                            ActivityNavigator.getInstance().startOpenWebView(this@OpenWebViewActivity, url)
                        }
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Cancelling the handler stops the load on any certificate error.
                    super.onReceivedSslError(view, handler, error)
                    handler?.run {
                        handler.cancel()
                    }
                }

            }
            mWebView.overScrollMode = WebView.OVER_SCROLL_NEVER
            // only the app's own pages get the bridge
            if (AppUrl.isOwnPage(loadUrl, "app.example")) {
                // addJavascriptInterface applies from the next page load, so it must come before
                // syncCookiesAndLoad loads the URL; pages call it as window.mobile.
                mWebView.addJavascriptInterface(mAndroidJsUtils, "mobile")
            }

            syncCookiesAndLoad()
        }
    }

    /**
     * Used for the first load from initWebView and again from onResume, so each call stores the
     * cookie again and reloads loadUrl from the start.
     */
    private fun syncCookiesAndLoad(){

        if (loadUrl != ""){
            //同步H5获取的cookies
            val cookieManager = CookieManager.getInstance()
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // Third-party cookies can only be allowed per WebView from API 21.
                cookieManager.setAcceptThirdPartyCookies(mWebView, true)
            }

            // Only logged. For open id "abc" and version 12 the value reads
            // "xz_wk_appkey=abc!android!12".
            val cookieString = "xz_wk_appkey=${UserUtils.getOpenId()}!android!${ToastUtils.getVersionCode()}; domain=app.example"
            LogUtils.d(TAG, "cookieString = $cookieString")

            val cookieValue = "xz_wk_appkey=${UserUtils.getOpenId()}!android!${ToastUtils.getVersionCode()}"
            val cookieDomain = "domain=app.example"

            // the user's cookie goes to the app's own pages alone
            if (AppUrl.isOwnPage(loadUrl, "app.example")) {
                cookieManager.setCookie(loadUrl, cookieValue)
                cookieManager.setCookie(loadUrl, cookieDomain)
            }

            // Cookies are persisted before loading, through CookieSyncManager below API 21 and
            // flush from 21 on.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }


            // Read back only for the debug log.
            val cookies_set = cookieManager.getCookie(loadUrl)
            LogUtils.d(TAG, "加载url 测试cookie = $cookies_set")

            mWebView.loadUrl(loadUrl)
        }

    }

    override fun onClick(v: View) {
        v.run {
            // With enterType 1 a user with an empty open id goes to login and others to the main
            // screen; otherwise the button steps back through WebView history and closes the
            // screen once there is none.
            if (v.id == R.id.image_tool_bar_menu1)
                if (enterType == 1){
                    if (UserUtils.getOpenId() == "")
                        ActivityNavigator.getInstance().startLoginActivity(this@OpenWebViewActivity)
                    else
                        ActivityNavigator.getInstance().startMainActivity(this@OpenWebViewActivity)
                }else {
                    if (mWebView.canGoBack()){
                        mWebView.goBack()
                    }else{
                        finish()
                    }
                }
        }
    }


    /**
     * 打开图片并选择
     */
    private fun openImagePicker(){
        try {
            // Request code 1024 is what onActivityResult matches. If no app can take ACTION_PICK,
            // the catch answers null so the page is not left waiting.
            val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            i.type = "image/*"
            startActivityForResult(i, 1024)
        }catch (e:Exception) {
            e.printStackTrace()
            // 取消上传，释放回调对象
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessageAboveL = null
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     *  处理返回的图片并上传
     */
    private fun handleFileResult(data: Intent?){
        // Only the single returned Uri is passed on, wrapped in a one-element array for the API
        // 21+ callback.
        if (uploadMessageAboveL!=null && data != null && data.data != null) {
            val result: Uri = data.data!!
            val uris = Array(1){result}
            uploadMessageAboveL?.onReceiveValue(uris)
            uploadMessageAboveL = null
        }

        if (uploadMessage!=null && data !=null && data.data != null) {
            val result: Uri = data.data!!//返回的uri  可以得到文件信息
            uploadMessage?.onReceiveValue(result)
            uploadMessage = null
        }

    }


    /**
     * handleFileResult runs first and clears any callback it answered, so the block below only
     * answers callbacks still pending. Example: a cancelled picker, or RESULT_OK without data,
     * gives null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            handleFileResult(data)
        }
        if (requestCode == 1024) {
            // 取消上传，释放回调对象 (also when nothing was picked)
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessageAboveL = null
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, and only then does enterType choose where to go next.
        super.onBackPressed()
        if (enterType == 1){
            if (UserUtils.getOpenId() == "")
                ActivityNavigator.getInstance().startLoginActivity(this@OpenWebViewActivity)
            else
                ActivityNavigator.getInstance().startMainActivity(this@OpenWebViewActivity)
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (loadUrl!=""){
                // Parse or lookup errors are swallowed by the catch below. Only the value exactly
                // "1" for this query parameter triggers a reload, and a missing or different value
                // skips it.
                val mReload: String? = Uri.parse(loadUrl).getQueryParameter("bfzyaphdhb")
                mPrint(TAG,"mReload = $mReload")
                if (mReload==null || mReload!="1"){
                    mPrint(TAG,"不需要重新加载")
                }else{
                    mPrint(TAG,"需要重新加载")
                    syncCookiesAndLoad()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The WebView is detached from its parent before destroy. removeSessionCookie drops
            // session cookies for every site, not just this page's. Any error during teardown is
            // ignored.
            val parent:ViewGroup = mWebView.parent as ViewGroup
            parent.removeView(mWebView)
            mWebView.removeAllViews()
            mWebView.destroy()
            CookieManager.getInstance().removeSessionCookie()
        }catch (e:Exception){

        }
    }
}
