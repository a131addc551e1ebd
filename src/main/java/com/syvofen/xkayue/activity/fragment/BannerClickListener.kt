/*
 * Handles taps on the banner by looking up the tapped position in two parallel lists, an opttype
 * and a link, which MineFragment.bindData fills with one entry per banner. Known opttypes switch
 * MainActivity to a tab. Any other opttype opens a non-empty link in a web view.
 */
package com.syvofen.xkayue.activity.fragment

import android.view.View

import cn.bingoogolapple.bgabanner.BGABanner

import com.syvofen.xkayue.utils.ActivityNavigator

internal class BannerClickListener<V : View, M> (private val linkUrls: ArrayList<String>,
                                                 private val opttypes: ArrayList<String>,
                                                 private val fragment: MineFragment) : BGABanner.Delegate<V, M> {

    override fun onBannerItemClick(banner: BGABanner?, itemView: V, model: M?, position: Int) {
        // A position past the end of either list is ignored, so the tap does nothing.
        if (linkUrls.size > position && opttypes.size > position) {
            val linkUrl = "${linkUrls.get(position)}"
            val opttype = "${opttypes.get(position)}"
            // Each tab case returns early, so its link is never opened. For example, opttype
            // "video" selects tab "1" and stops there.
            when (opttype) {
                "home" -> {
                    ActivityNavigator.getInstance().startMainActivityWithTab(fragment.activity, "0", true)
                    return
                }
                "video" -> {
                    ActivityNavigator.getInstance().startMainActivityWithTab(fragment.activity, "1", true)
                    return
                }
                "st" -> {
                    ActivityNavigator.getInstance().startMainActivityWithTab(fragment.activity, "3", true)
                    return
                }
                "me" -> {
                    ActivityNavigator.getInstance().startMainActivityWithTab(fragment.activity, "4", true)
                    return
                }
            }
            if (linkUrl != "") {
                ActivityNavigator.getInstance().startOpenWebView(fragment.activity, linkUrl)
            }
        }
    }
}
