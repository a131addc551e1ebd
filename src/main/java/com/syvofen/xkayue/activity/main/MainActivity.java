/*
 * Hosts the bottom-tab screen: a tab tap or the Intent's targetTab extra goes through selectTab,
 * which swaps tab fragments in one container, sends tab 3 to a web page instead, and turns a
 * second tap on the shown tab into a RefreshEvent on EventBus. handleIntent runs from both
 * onCreate and onNewIntent, so a relaunch can switch tab or open the 收徒 page; stUrl is the state
 * it shares with openShoutu. loadBottomMenu fetches the menu config once per creation and stores
 * it in SpUtils, where openShoutu reads the stored link. The screen listens on EventBus from
 * onCreate to onDestroy and closes on a SerialMarker.
 */
package com.syvofen.xkayue.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.activity.fragment.ArticleFragment;
import com.syvofen.xkayue.activity.fragment.GaoJiaFragment;
import com.syvofen.xkayue.activity.fragment.MineFragment;
import com.syvofen.xkayue.activity.fragment.VideoFragment;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequestEntity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.model.RefreshEvent;
import com.syvofen.xkayue.model.SerialMarker;
import com.syvofen.xkayue.net.client.ApiHttpClient;
import com.syvofen.xkayue.net.client.ApiResponse;
import com.syvofen.xkayue.net.client.NetworkScheduler;
import com.syvofen.xkayue.net.request.UserDataRequest;
import com.syvofen.xkayue.net.response.BottomMenuResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.LogUtils;
import com.syvofen.xkayue.utils.SpUtils;
import com.syvofen.xkayue.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面: the bottom bar switches between 美文 "0", 视频 "1", 高价文 "2", 收徒 "3" (a web page) and
 * 我的 "4". Each tab's fragment is added once, then shown and hidden.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * Position in this array is the tab number that selectTab, fragments and REFRESH_TAGS all
     * index by, so reordering these ids renumbers the tabs and changes what a targetTab extra
     * means.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_article, R.id.main_tab_video, R.id.main_tab_gaojia,
            R.id.main_tab_shoutu, R.id.main_tab_mine};
    /**
     * What a second tap on the shown tab refreshes
     */
    private static final String[] REFRESH_TAGS = {"article", "video", "article_ad"};

    /**
     * Slot i stays null until tab i is first chosen; slot 3 is never filled, because selectTab
     * sends tab 3 to the web page before reaching the fragment code.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab hides nothing and can't be taken for a
     * repeat tap.
     */
    private int currentTab = -1;
    /**
     * Overwritten by every Intent, and null when the extra is absent; openShoutu then falls back
     * to the stored link.
     */
    private String stUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        // currentTab is still -1 here, so the chosen tab (0 when no extra is given) is added
        // rather than refreshed.
        handleIntent(getIntent());
        // The reply arrives asynchronously, so an openShoutu from the launch Intent above reads
        // whatever link an earlier run stored, or nothing.
        loadBottomMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest Intent before its extras are handled
        // the same way as at creation.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        stUrl = intent.getStringExtra("stUrl");
        // isToSt opens the web page but does not return, so the tab switch below still runs.
        if (intent.getBooleanExtra("isToSt", false)) {
            openShoutu();
        }
        String targetTab = intent.getStringExtra("targetTab");
        // A missing extra means tab 0, a non-numeric one makes parseInt throw
        // NumberFormatException, and out-of-range numbers are dropped by selectTab. Example: "4"
        // shows 我的, while "3" opens the web page and leaves currentTab as it was.
        selectTab(Integer.parseInt(targetTab == null ? "0" : targetTab));
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        // Tab 3 never becomes currentTab, so the shown fragment and the selected button stay on
        // the previous tab.
        if (tab == 3) {
            openShoutu();
            return;
        }
        if (tab == currentTab) {
            // Only tabs 0 to 2 have a refresh tag; for example, a second tap on tab 2 posts
            // RefreshEvent("article_ad"), and a second tap on 我的 does nothing.
            if (tab < REFRESH_TAGS.length) {
                EventBus.getDefault().post(new RefreshEvent(REFRESH_TAGS[tab]));
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            // Hiding instead of removing keeps the old fragment and its state for when its tab is
            // shown again.
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = newTabFragment(tab);
            // The fragment's tag is the tab number as text, such as "2".
            transaction.add(R.id.main_fragment_container, fragments[tab], String.valueOf(tab));
        } else {
            transaction.show(fragments[tab]);
        }
        // Lets the switch run after state has been saved, as can happen from onNewIntent, without
        // an IllegalStateException; the change may then be missing if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        // Only the chosen tab's view ends up selected; every other tab view is cleared.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case 1:
                return new VideoFragment();
            case 2:
                return new GaoJiaFragment();
            case 4:
                return new MineFragment();
            // Covers tab 0; tab 3 would also land here, but selectTab returns before calling this
            // for it.
            default:
                return new ArticleFragment();
        }
    }

    /**
     * 收徒: the given page, else the one from the menu config
     */
    private void openShoutu() {
        // A null or empty stUrl falls back to sp_shoutu_url, which loadBottomMenu writes; with
        // neither, nothing opens.
        String url = stUrl == null || stUrl.isEmpty()
                ? SpUtils.getString(MyApplication.getAppContext(), "sp_shoutu_url", "") : stUrl;
        if (!url.isEmpty()) {
            ActivityNavigator.getInstance().startOpenWebView(this, url);
        }
    }

    /**
     * 底部菜单配置: kept with its version, and the links and guide switches the screens read
     */
    private void loadBottomMenu() {
        BaseRequestEntity<UserDataRequest> requestEntity = new BaseRequestEntity<>();
        // The only parameter is the user's open id, wrapped as pars and sent as JSON text together
        // with the "BOTTOM_MENU" key.
        requestEntity.setPars(new UserDataRequest(UserUtils.getOpenId()));
        ApiHttpClient.getInstance().getApiService()
                .getBottomMenuData("BOTTOM_MENU", new Gson().toJson(requestEntity))
                .compose(NetworkScheduler.<BottomMenuResponse>compose())
                .subscribe(new ApiResponse<BottomMenuResponse>() {
                    @Override
                    public void onReqSuccess(BottomMenuResponse response) {
                        // Only an "ok" reply with datas is stored; any other reply keeps the
                        // previously stored config.
                        if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
                            BottomMenuResponse.DatasBean datas = response.getDatas();
                            // The whole datas object is kept as JSON next to the version, and four
                            // fields also get their own keys so that screens can read one value
                            // directly, for example sp_shoutu_url in openShoutu.
                            SpUtils.put(MainActivity.this, "bottomMenuData", new Gson().toJson(datas));
                            SpUtils.put(MainActivity.this, "bottomVersion", response.getVersion());
                            SpUtils.put(MainActivity.this, "sp_sign_url", datas.getSign_url());
                            SpUtils.put(MainActivity.this, "sp_shoutu_url", datas.getShoutu_url());
                            SpUtils.put(MainActivity.this, "sp_guide_money_fxst", datas.getGuide_money_fxst());
                            SpUtils.put(MainActivity.this, "sp_guide_money_fxwz", datas.getGuide_money_fxwz());
                        }
                    }

                    @Override
                    public void onReqFailed(String error) {
                        // A failure is only logged; the screen goes on using whatever an earlier
                        // run stored.
                        LogUtils.log(TAG, "获取底部菜单失败 " + error);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its tab index; a view whose id is not in TAB_IDS matches
        // nothing and is ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * 退出登录
     */
    @Subscribe
    public void onLogout(SerialMarker marker) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
