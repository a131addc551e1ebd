/*
 * Shares text and images through Android intents rather than an SDK. Text goes out as a text/plain
 * ACTION_SEND, either through a chooser or aimed directly at WeChat's share activity. Images are
 * first downloaded by xUtils into a file under Constants.ROOT_DIR, turned into a content Uri, and
 * only then handed to the chooser or to ActivityNavigator. Because of that, image shares finish
 * later, inside the download callback.
 */
package com.syvofen.xkayue.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.Constants
import com.syvofen.xkayue.utils.ToastUtils
import com.syvofen.xkayue.utils.WKTTFileProvider
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import java.io.File

/**
 * 系统分享: through the system's share sheet, or straight to WeChat's share screens. Network
 * images are downloaded first.
 */
object SystemShare {

    fun shareText(activity: Activity, text: String) {
        // The chooser, titled 分享到, lists the apps that accept text/plain and lets the user pick
        // one.
        activity.startActivity(Intent.createChooser(textIntent(text), "分享到"))
    }

    fun shareTextToWechat(activity: Activity, text: String) {
        try {
            // Setting the component aims the intent at one activity in the com.tencent.mm package
            // and skips the chooser. If that activity is missing, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(textIntent(text).setComponent(ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")))
        } catch (e: Exception) {
            // Every exception lands here, so a missing app and any other launch failure show the
            // same toast.
            ToastUtils.show("找不到微信，请先下载")
        }
    }

    fun shareImage(activity: Activity, url: String) {
        downloadImage(activity, url) { uri ->
            val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The read-grant flag on the inner intent lets the chosen app open the content Uri
            // without access to the file path.
            activity.startActivity(Intent.createChooser(intent, "分享到"))
        }
    }

    fun shareImageToWechat(activity: Activity, url: String) {
        downloadImage(activity, url) { uri -> ActivityNavigator.getInstance().shareImageToWeChat(activity, uri) }
    }

    fun shareImageToWechatMoments(activity: Activity, url: String, text: String) {
        // The text travels alongside the downloaded image. How both reach WeChat is handled by
        // ActivityNavigator.
        downloadImage(activity, url) { uri -> ActivityNavigator.getInstance().shareImageWithTextToWeChat(activity, text, uri) }
    }

    private fun textIntent(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    private fun downloadImage(activity: Activity, url: String, share: (Uri) -> Unit) {
        val params = RequestParams(url)
        // The file name comes from the URL's hashCode, so the same URL always maps to the same
        // path. hashCode can be negative, and a URL string of "a" would give 97.jpg.
        params.saveFilePath = Constants.ROOT_DIR + "ShareImage/" + url.hashCode() + ".jpg"
        x.http().get(params, object : Callback.CommonCallback<File> {
            override fun onSuccess(file: File) {
                // A content Uri is built under the com.syvofen.xkayue.fileprovider authority.
                // share runs only on success, so a failed download never opens a share screen.
                share(WKTTFileProvider.getUriForFile(activity, "com.syvofen.xkayue.fileprovider", file))
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // ex can be null, and then the toast ends in "null".
                ToastUtils.show("分享图片获取失败!" + ex?.message)
            }

            // A cancelled download shows nothing and never calls share.
            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }
}
