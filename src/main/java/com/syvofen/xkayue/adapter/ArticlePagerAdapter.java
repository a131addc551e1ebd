/*
 * Feeds a ViewPager one list page per channel, built from the channel's type id and name. kind
 * picks the page class for every page, and the page count is the channel list's size.
 */
package com.syvofen.xkayue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvofen.xkayue.activity.fragment.ArticleFragmentContent;
import com.syvofen.xkayue.activity.fragment.VideoFragmentContent;
import com.syvofen.xkayue.net.response.ArtTypeResponse;

import java.util.List;

/**
 * One list page per channel: articles for kind 0, videos for kind 1.
 */
public class ArticlePagerAdapter extends FragmentPagerAdapter {

    private final List<ArtTypeResponse.DatasBean> channels;
    private final int kind;

    public ArticlePagerAdapter(FragmentManager fm, List<ArtTypeResponse.DatasBean> channels, int kind) {
        super(fm);
        this.channels = channels;
        this.kind = kind;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called only when the pager needs a page that the FragmentManager does not
        // already hold, and the position indexes the channel list directly.
        ArtTypeResponse.DatasBean channel = channels.get(position);
        // Any kind other than 0, not only 1, gives a video page.
        if (kind == 0) {
            return ArticleFragmentContent.Companion.newInstance(channel.getArt_typeid(), channel.getArt_typename());
        }
        return VideoFragmentContent.Companion.newInstance(channel.getArt_typeid(), channel.getArt_typename());
    }

    @Override
    public int getCount() {
        return channels.size();
    }
}
