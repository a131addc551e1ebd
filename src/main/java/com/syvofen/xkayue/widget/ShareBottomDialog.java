/*
 * Builds the share targets in a fixed order (WeChat, Moments, optionally QQ and QZone, then the
 * system share and copy link) and hands them to ShareDialog. ShareDialog's input callback forwards
 * the chosen target key to the listener. The dialog title comes from the "shareText" argument.
 */
package com.syvofen.xkayue.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.listener.OnInputListener;
import com.syvofen.xkayue.model.BottomShareEntity;
import com.syvofen.xkayue.utils.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分享: the chosen target (weixin, weixintmline, qq, qzone, system, copylink) goes to the
 * listener. QQ and QZone are offered when the argument share_qq_flag is "1".
 */
public class ShareBottomDialog extends DialogFragment {

    public interface OnShareBoardClickListener {
        void onShareTargetClick(View view, String shareTarget);
    }

    private OnShareBoardClickListener onShareBoardClickListener;

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        onShareBoardClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required, since both share_qq_flag and shareText are read from them.
        Bundle arguments = getArguments();
        List<BottomShareEntity> targets = new ArrayList<>();
        targets.add(new BottomShareEntity("weixin", R.drawable.share_wx, "微信"));
        targets.add(new BottomShareEntity("weixintmline", R.drawable.share_pyq, "朋友圈"));
        // Calling equals on the literal means a missing flag (null) leaves QQ out without
        // throwing.
        if ("1".equals(arguments.getString("share_qq_flag"))) {
            targets.add(new BottomShareEntity("qq", R.drawable.share_qq, "QQ"));
            targets.add(new BottomShareEntity("qzone", R.drawable.share_qzone, "QQ空间"));
        }
        targets.add(new BottomShareEntity("system", android.R.drawable.ic_menu_share, "更多"));
        targets.add(new BottomShareEntity("copylink", android.R.drawable.ic_menu_edit, "复制链接"));
        ShareDialog dialog = new ShareDialog(getActivity(), targets, new OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String shareTarget) {
                // The listener must be set before a target is picked; the view passed on is null
                // here.
                onShareBoardClickListener.onShareTargetClick(null, shareTarget);
            }
        });
        dialog.setTitle(arguments.getString("shareText"));
        return dialog;
    }
}
