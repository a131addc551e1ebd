/*
 * Sends shares to WeChat through its SDK and to QQ or Qzone through the QQ SDK. Each public WeChat
 * method picks a media object and a scene, chat or Moments, and passes them to send. send wraps
 * them in one request and hands it to MyApplication.mWXApi. Image shares first fetch the picture's
 * bytes on a new thread. The QQ methods fill a Bundle of named parameters, create a Tencent
 * instance for the given activity on each call, and report the outcome to the caller's listener.
 */
package com.syvofen.xkayue.share

import android.app.Activity
import android.os.Bundle
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.net.URL
import kotlin.concurrent.thread

/**
 * 分享到微信 (WeChat's SDK) 和 QQ. A share that can't go out throws, and the callers fall back.
 */
object ShareHelper {

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    /**
     * The web page object carries only the link. title and text become the card's title and
     * description, and WXSceneSession sends it to a chat, while the Moments variants use
     * WXSceneTimeline.
     */
    fun shareUrlToWechat(url: String, title: String, text: String, imageUrl: String) =
        send(WXWebpageObject(url), title, text, SendMessageToWX.Req.WXSceneSession)

    fun shareUrlToWechatMoments(url: String, title: String, text: String, imageUrl: String) =
        send(WXWebpageObject(url), title, text, SendMessageToWX.Req.WXSceneTimeline)

    /**
     * The video object carries only the URL in videoUrl, so no video bytes are sent.
     */
    fun shareVideoToWechat(url: String, title: String, text: String, imageUrl: String) =
        send(WXVideoObject().apply { videoUrl = url }, title, text, SendMessageToWX.Req.WXSceneSession)

    fun shareVideoToWechatMoments(url: String, title: String, text: String, imageUrl: String) =
        send(WXVideoObject().apply { videoUrl = url }, title, text, SendMessageToWX.Req.WXSceneTimeline)

    /**
     * Text shares pass an empty title and repeat the text as the description next to the text
     * object.
     */
    fun shareTextToWechat(text: String) = send(WXTextObject(text), "", text, SendMessageToWX.Req.WXSceneSession)

    fun shareTextToWechatMoments(text: String) = send(WXTextObject(text), "", text, SendMessageToWX.Req.WXSceneTimeline)

    /**
     * Unlike the other WeChat shares, these return before anything is sent. A failure shows up as
     * a toast instead of an exception to the caller.
     */
    fun shareImageToWechat(url: String) = sendImage(url, SendMessageToWX.Req.WXSceneSession)

    fun shareImageToWechatMoments(url: String) = sendImage(url, SendMessageToWX.Req.WXSceneTimeline)

    /** The image is downloaded first, off the main thread. */
    private fun sendImage(url: String, scene: Int) {
        // thread starts a new thread at once. URL.readBytes blocks on the network, and on
        // Android's main thread that throws NetworkOnMainThreadException.
        thread {
            try {
                // The whole image is held in memory as one byte array. A bad URL, a network error
                // or the IllegalStateException from send's check all end in the catch.
                send(WXImageObject(URL(url).readBytes()), "", "", scene)
            } catch (e: Exception) {
                // e.message can be null, and then the toast text ends in "null".
                ToastUtils.show("分享图片失败: " + e.message)
            }
        }
    }

    /**
     * Used by every WeChat share. It builds one SendMessageToWX.Req and sends it on the calling
     * thread.
     */
    private fun send(media: WXMediaMessage.IMediaObject, title: String, text: String, scene: Int) {
        val req = SendMessageToWX.Req()
        // The transaction tag lets a later response be matched to this request. It is "share" plus
        // the current millisecond, so two requests made in the same millisecond get the same tag.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = WXMediaMessage(media).apply {
            this.title = title
            description = text
        }
        req.scene = scene
        // sendReq returns false when the SDK does not accept the request, and check then throws
        // IllegalStateException with this message. The cast to BaseReq is only an upcast.
        check(MyApplication.mWXApi.sendReq(req as BaseReq)) { "WeChat did not take the share" }
    }

    /**
     * The keys are plain strings, so a misspelt key silently drops its value without any compile
     * error.
     */
    fun shareUrlToQQ(activity: Activity, title: String, summary: String, targetUrl: String, imageUrl: String, listener: IUiListener) {
        val params = Bundle()
        params.putString("title", title)
        params.putString("summary", summary)
        params.putString("targetUrl", targetUrl)
        params.putString("imageUrl", imageUrl)
        // The listener receives the SDK's complete, error or cancel callback for this share.
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, listener)
    }

    fun shareToQZone(activity: Activity, title: String, summary: String, targetUrl: String, imageUrls: ArrayList<String>, listener: IUiListener) {
        val params = Bundle()
        params.putString("title", title)
        params.putString("summary", summary)
        params.putString("targetUrl", targetUrl)
        // Qzone takes imageUrl as a string list, unlike the single string QQ takes, so an empty
        // list sends no image.
        params.putStringArrayList("imageUrl", imageUrls)
        Tencent.createInstance(QQ_APP_ID, activity).shareToQzone(activity, params, listener)
    }

    /**
     * Only imageUrl is set, so this share carries no title, summary or target link.
     */
    fun shareImageToQQ(activity: Activity, imageUrl: String, listener: IUiListener) {
        val params = Bundle()
        params.putString("imageUrl", imageUrl)
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, listener)
    }
}
