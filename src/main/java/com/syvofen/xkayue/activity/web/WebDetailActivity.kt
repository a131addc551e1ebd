/*
 * Shows one web page in a WebView, under a toolbar whose menu button closes the screen. onCreate
 * sets the layout, then initUrlAndToolbar reads the "loadUrl" intent extra and calls setupWebView.
 * setupWebView sets cookies, settings, both clients and the "mobile" JavaScript bridge, and only
 * then loads the page. Any link other than the starting URL opens in a new instance of this
 * screen. JavaScript alert and confirm calls appear as native dialogs wired to the listener
 * classes, and onDestroy tears down the WebView and clears session cookies.
 */
package com.syvofen.xkayue.activity.web

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.syvofen.xkayue.R
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.net.AppUrl
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.JsInterfaceUtils
import com.syvofen.xkayue.utils.LogUtils
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.UserUtils
import kotlinx.android.synthetic.main.activity_web_detail.*

class WebDetailActivity : BaseActivity() {
    private val TAG = "WebDetailActivity"
    // Starting URL; setupWebView reads it for cookies, the bridge check and the load, and
    // shouldOverrideUrlLoading compares every navigation against it.
    private var loadUrl = ""
    // Lazy, so the bridge object is created only when setupWebView's own-page check passes and
    // reads it.
    private val androidJsUtils : JsInterfaceUtils by lazy {
        JsInterfaceUtils(this, this, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_web_detail)
        this.initUrlAndToolbar()
    }

    private fun initUrlAndToolbar(){
        // Must be set before setupWebView runs, since every step there depends on it.
        this.loadUrl = this.intent.getStringExtra("loadUrl")
        with(image_tool_bar_menu1){
            this.visibility=View.VISIBLE
        }
        // The menu button routes to onClick, which finishes the activity.
        image_tool_bar_menu1.setOnClickListener(this)
        this.setupWebView()
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView(){
        // Cookie setup is skipped entirely when no URL was passed.
        if(this.loadUrl != ""){//只有在Url不为空的时候才去加入Cookie
            val cookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, this WebView also accepts cookies set by hosts other than the
                // page's own.
                cookieManager.setAcceptThirdPartyCookies(web_detail_layout, true)
            }
            // Built only for the log line below; the cookies themselves are set separately.
            val cookieString = "xz_wk_appkey=${UserUtils.getOpenId()}!android!${ToastUtils.getVersionCode()}; domain=web.example"
            LogUtils.logInfo(TAG, "cookieString = $cookieString")

            // the user's cookie goes to the app's own pages alone
            if (AppUrl.isOwnPage(loadUrl, "web.example")) {
                // The value joins the open id, the literal "android" and the version code with
                // "!", e.g. id abc and version 12 give xz_wk_appkey=abc!android!12.
                cookieManager.setCookie(this.loadUrl , "xz_wk_appkey=${UserUtils.getOpenId()}!android!${ToastUtils.getVersionCode()}")
                cookieManager.setCookie(this.loadUrl, "domain=web.example")
            }
            // Before Lollipop, cookies reach storage through CookieSyncManager; later versions use
            // flush().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // Read back only so the log shows what the WebView will send.
            val newCookie = CookieManager.getInstance().getCookie(loadUrl)
            LogUtils.logInfo(TAG, "加载url 测试cookie = $newCookie")
        }
        web_detail_layout.settings.apply {
            javaScriptEnabled = true //是否允许执行js
            defaultTextEncodingName = "utf-8"
            // Together with overview mode, the page is laid out at its viewport width and zoomed
            // out to fit the screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            // Lets scripts call window.open without a user gesture.
            javaScriptCanOpenWindowsAutomatically = true
            // Every load goes to the network, so pages always reflect the current cookie.
            cacheMode = WebSettings.LOAD_NO_CACHE //设置缓存模式（这里直接全部不缓存）
            allowFileAccessFromFileURLs = true //设置是否允许通过file url加载的Javascript读取本地文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An https page will not load http subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        web_detail_layout.webChromeClient = object :WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?){
                super.onReceivedTitle(view, title)
                with(this@WebDetailActivity){
                    // Guards against the title arriving after the toolbar view is gone.
                    if(tv_tool_bar_title != null){
                        tv_tool_bar_title.text = title
                    }
                }
            }

            // Returning true tells the WebView the app handles the dialog, so the script waits
            // until a listener confirms or cancels the result. setCancelable(false) keeps Back
            // from closing the dialog without resolving it.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                try {
                    val builder = AlertDialog.Builder(this@WebDetailActivity)
                    builder.setTitle("温馨提示")
                    // Appending "" turns a null message into the text "null".
                    builder.setMessage(message + "")
                    builder.setCancelable(false)
                    builder.setNegativeButton("取消", JsConfirmCancelListener(result))
                    builder.setPositiveButton("确定", JsConfirmOkListener(result))
                    val alertDialog = builder.create()// 创建对话框
                    if (alertDialog != null && !alertDialog.isShowing) {
                        alertDialog.show()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // If the dialog cannot be shown, the result is cancelled so the waiting script
                    // resumes.
                    result?.cancel()
                }
                return true
            }

            // Same flow as onJsConfirm with a single button. alert returns no value, so cancelling
            // only releases the waiting script.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                try {
                    val builder = AlertDialog.Builder(this@WebDetailActivity)
                    builder.setTitle("温馨提示")
                    builder.setMessage(message + "")
                    builder.setCancelable(false)
                    builder.setNegativeButton("确定", JsAlertDismissListener(result))
                    // 创建对话框
                    val alertDialog = builder.create()
                    if (alertDialog != null && !alertDialog.isShowing) {
                        alertDialog.show()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    result?.cancel()
                }
                return true
            }
        }
        this.web_detail_layout.webViewClient = object :WebViewClient(){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.logDebug(TAG, "开始加载 url = $url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.logDebug(TAG, "加载完成 url = $url")
                if(web_detail_layout != null){
                    // Calls the page's autoPlayVideo() after each finished main-frame load.
                    web_detail_layout.loadUrl("javascript:autoPlayVideo()")
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // A null URL or the starting URL loads in place through the default handling. Every
            // other URL is blocked here. Those starting with "http" (which includes https) open a
            // new WebDetailActivity, and other schemes such as mailto: do nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(url == null || url == loadUrl){
                    return super.shouldOverrideUrlLoading(view, url)
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    ActivityNavigator.getInstance().startWebDetail(this@WebDetailActivity , url)
                }
                return true // return true, 则不加载
            }
            // The default implementation cancels the load, so a page with a certificate error
            // stays unloaded.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, error)
            }
        }
        web_detail_layout.overScrollMode = View.OVER_SCROLL_NEVER //关闭过度滚动
        // only the app's own pages get the bridge
        if (AppUrl.isOwnPage(loadUrl, "web.example")) {
            web_detail_layout.addJavascriptInterface(this.androidJsUtils, "mobile")
        }
        // Runs last, so the first request already carries the cookies, settings and bridge.
        web_detail_layout.loadUrl(loadUrl)
    }


    override fun onClick(v: View) {
        when(v.id){
            R.id.image_tool_bar_menu1 -> {
                this.finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if(this.web_detail_layout != null){
                // Detached from its parent before destroy() so the view tree holds no destroyed
                // WebView.
                val parentNode = this.web_detail_layout.parent as ViewGroup
                parentNode.removeView(this.web_detail_layout)
                this.web_detail_layout.removeAllViews()
                this.web_detail_layout.destroy()
            }
            // Clears cookies without an expiry for every WebView in the app, including the
            // xz_wk_appkey cookie set above.
            CookieManager.getInstance().removeSessionCookie()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
