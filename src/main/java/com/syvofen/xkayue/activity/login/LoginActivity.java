/*
 * Builds the login screen: a transparent status bar, a WeChat login button, a link to phone login
 * and the app version. The WeChat button sends a SendAuth request through the shared API object on
 * MyApplication. The activity then waits for a LoginDataHolder event on the default EventBus
 * instead of a direct callback. It registers in initViews and unregisters in onDestroy, so events
 * reach it only while it exists. When an event carries data, the user fields are saved with
 * SpUtils and the main activity is started.
 */
package com.syvofen.xkayue.activity.login;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.model.LoginDataHolder;
import com.syvofen.xkayue.net.response.LoginResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.LogUtils;
import com.syvofen.xkayue.utils.SpUtils;
import com.syvofen.xkayue.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面：微信登录、手机号登录
 */

public final class LoginActivity extends BaseActivity {

    /**
     * Lazily created map from view id to the view found for it; only findCachedViewById reads or
     * fills it.
     */
    private HashMap<Integer, View> viewCache;
    private final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarStyle();
        initViews();
    }

    private void setStatusBarStyle() {
        // On API 21 and up the status bar is drawn transparent over the content; on 19 and 20 the
        // translucent flag is the closest option; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag must be added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {// 注册EventBus
            EventBus.getDefault().register(this);
        }
        ((LinearLayout) findCachedViewById(R.id.ll_login_wx)).setOnClickListener(v -> {
            // Both values are written on every tap, before checking whether WeChat is installed.
            WechatSp.with(LoginActivity.this).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
            WechatSp.with(LoginActivity.this).putString("fz_wechat_share_pkg_key", "com.syvofen.xkayue");
            //判断有没有安装微信
            if (ToastUtils.isAppInstalled("com.tencent.mm")) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                // The login result is not handled here; this screen only reacts to the
                // LoginDataHolder event below.
                MyApplication.mWXApi.sendReq(req);
                ToastUtils.showToast("\u6b63\u5728\u542f\u52a8\u5fae\u4fe1...");
            } else {
                ToastUtils.showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            }
        });

        ((TextView) findCachedViewById(R.id.tv_login_phone)).setOnClickListener(view -> {
            ActivityNavigator.getInstance().startPhoneLoginActivity(LoginActivity.this);
        });

        // 在登录页面显示当前应用版本号
        ((TextView) findCachedViewById(R.id.tv_login_app_version)).setText(ToastUtils.getVersionName());
    }

    /**
     * 微信登录成功后，EventBus发出通知
     * EventBus consume LoginDataHolder data
     */
    @Subscribe
    public void closeLoginActivity(LoginDataHolder entity) {
        LogUtils.log(TAG, "\u5fae\u4fe1\u767b\u5f55\u5b8c\u6210--\u5173\u95ed\u767b\u5f55\u9875\u9762");
        LoginResponse.DatasBean mDatas = entity.getmDatas();
        // If the event has no data, nothing is saved and no navigation happens.
        if (mDatas != null) {
            //SP Store String KV Here
            SpUtils.putString(MyApplication.getAppContext(), "username", mDatas.getOpenid());
            SpUtils.putString(MyApplication.getAppContext(), "phone_token", mDatas.getUsercode());
            // The password entry is cleared, replacing any value left from an earlier login.
            SpUtils.putString(MyApplication.getAppContext(), "password", "");
            SpUtils.putString(MyApplication.getAppContext(), "umeng_share_id", mDatas.getUmengShareId());// Umeng分享获取的id

            ActivityNavigator.getInstance().startMainActivity(LoginActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, "loginActivity --" + " destroy");
        if(EventBus.getDefault().isRegistered(this)){//注销EventBus
            EventBus.getDefault().unregister(this);
        }
    }

    // 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing id makes findViewById return null, and that null is cached too, so the next
        // call misses again and searches once more.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
