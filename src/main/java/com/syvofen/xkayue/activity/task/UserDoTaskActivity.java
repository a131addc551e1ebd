/*
 * Shows the welfare task list and starts a task when a row is tapped. onCreate wires the toolbar,
 * the RecyclerView and its adapter, and reads a WebView user agent; each onResume posts a list
 * request to the "reqUrl" extra, and showTaskList fills the header and the shared taskList.
 * Tapping a row posts a click report to that row's task URL, and a usable reply opens the task web
 * page through ActivityNavigator. Both requests wrap a Gson-serialized bean, encrypted with a
 * TripleDesCipher keyed by the lazily fetched user token, in a BaseRequest, and replies are
 * decoded with the same token.
 */
package com.syvofen.xkayue.activity.task;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.adapter.TaskListAdapter;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequest;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.model.BaseResponse;
import com.syvofen.xkayue.net.request.UserFuliTaskListClickUpRequest;
import com.syvofen.xkayue.net.request.UserFuliTastListRequest;
import com.syvofen.xkayue.net.response.UserFuliTaskClickUpResponse;
import com.syvofen.xkayue.net.response.UserFuliTaskListResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.DeviceUtil;
import com.syvofen.xkayue.utils.ToastUtils;
import com.syvofen.xkayue.utils.TripleDesCipher;
import com.syvofen.xkayue.widget.MyDividerItemDecoration;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xiangzi.xzlib.JniHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 做福利任务activity
 */
public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener
{
    /**
     * Cache of views looked up by findView, keyed by resource id; created on the first lookup.
     */
    private HashMap<Integer, View> viewCache;
    private TaskListAdapter adapter;
    /**
     * Header data from the last list reply; onItemClick reads its listtime, so it stays null until
     * a list reply has arrived.
     */
    private UserFuliTaskListResponse.TopBean topBean;
    private final String TAG = "UserDoTaskActivity";
    /**
     * Endpoint for the list request, taken from the launching Intent in onCreate.
     */
    private String reqUrl = "";
    private final Lazy<String> openIdLazy = LazyKt.lazy(OpenIdSupplier.INSTANCE);
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<UserFuliTaskListResponse.TaskListBean> taskList = new ArrayList<>();
    private final Lazy<String> tokenLazy = LazyKt.lazy(new TokenSupplier());
    /**
     * Browser user agent captured in onCreate and sent with both requests.
     */
    private String userAgent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_do_task);
        // getStringExtra yields null when the extra is absent, which would replace the "" default.
        this.reqUrl = this.getIntent().getStringExtra("reqUrl");
        TextView tvToolBarTitle = ((TextView)this.findView(R.id.tv_tool_bar_title));
        if(tvToolBarTitle != null)
        {
            tvToolBarTitle.setText("福利任务");
        }

        // The toolbar menu icon is made visible and acts as a close button, see onClick.
        ImageView imageToolBarMenu = ((ImageView)this.findView(R.id.image_tool_bar_menu1));
        if(imageToolBarMenu != null)
        {
            imageToolBarMenu.setVisibility(View.VISIBLE);
        }

        imageToolBarMenu = ((ImageView)this.findView(R.id.image_tool_bar_menu1));
        if(imageToolBarMenu != null)
        {
            imageToolBarMenu.setOnClickListener(this);
        }

        RecyclerView fuliTaskTodayListview = ((RecyclerView)this.findView(R.id.fuli_task_today_listview));
        if(fuliTaskTodayListview != null)
        {
            fuliTaskTodayListview.setLayoutManager(new LinearLayoutManager(this));
        }

        fuliTaskTodayListview = ((RecyclerView)this.findView(R.id.fuli_task_today_listview));
        if(fuliTaskTodayListview != null)
        {
            fuliTaskTodayListview.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }

        // The adapter keeps a reference to taskList, which is why showTaskList mutates that list
        // instead of assigning a new one.
        this.adapter = new TaskListAdapter(this, this.taskList);
        this.adapter.setOnItemClickListener(this);
        fuliTaskTodayListview = ((RecyclerView)this.findView(R.id.fuli_task_today_listview));
        if(fuliTaskTodayListview != null)
        {
            fuliTaskTodayListview.setAdapter(this.adapter);
        }

        // A throwaway WebView exists only to read its default user agent string; it is destroyed
        // at once because nothing else uses it.
        WebView mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        this.userAgent = settings.getUserAgentString();
        mWebView.destroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the user returns to
        // this screen, for example after coming back from a task page.
        this.requestTaskList();
    }

    private final void requestTaskList()
    {
        // Flags travel as the strings "1" and "0" rather than booleans.
        String isWifiStr = ToastUtils.isWifi(MyApplication.getAppContext()) ? "1" : "0";
        String envStr = ToastUtils.checkEnvironment() ? "1" : "0";

        String imeiStr = DeviceUtil.getImei(MyApplication.getAppContext());
        UserFuliTastListRequest mInnerBean = new UserFuliTastListRequest(this.getOpenId(), isWifiStr, envStr, this.userAgent, imeiStr);
        String mInnerJson = (new Gson()).toJson(mInnerBean);
        // Despite its name, this holds the encrypted form of the inner JSON; the token is both the
        // key here and the key for decoding the reply.
        String mDecryptJson = TripleDesCipher.create(this.getUserToken()).encode(mInnerJson);
        // The encrypted string is wrapped in a BaseRequest and serialized again, so the posted
        // body is JSON whose payload is ciphertext.
        BaseRequest mPostBean = new BaseRequest<>(mDecryptJson);
        String mPostJson = (new Gson()).toJson(mPostBean);
        RequestParams params = new RequestParams(this.reqUrl);
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(mPostJson);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(TAG, "请求福利任务列表失败:" + (ex != null?ex.getMessage():null));
                ToastUtils.showToast("请求福利任务列表失败:" + (ex != null?ex.getMessage():null));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Only a reply whose retCode equals "ok" and whose decoded body is non-null reaches
            // showTaskList; any other reply is logged and otherwise ignored, leaving the current
            // list on screen.
            public void handleResponse(String json) {
                mPrint(TAG, "请求福利任务列表成功:" + json);
                if(json != null) {
                    BaseResponse mBaseBean = (new Gson()).fromJson(json, BaseResponse.class);
                    if(mBaseBean != null && Intrinsics.areEqual(mBaseBean.getRetCode(), "ok")) {
                        String body = mBaseBean.getBody();
                        if(body != null) {
                            String mBodyDecrypt = TripleDesCipher.create(getUserToken()).decode(body);
                            if(mBodyDecrypt != null) {
                                mPrint(TAG, "揭秘body:" + mBodyDecrypt);
                                UserFuliTaskListResponse mBodyData = (new Gson()).fromJson(mBodyDecrypt, UserFuliTaskListResponse.class);
                                showTaskList(mBodyData);
                            }
                        }
                    }
                }
            }
        });
    }

    private final void showTaskList(UserFuliTaskListResponse mBodyData)
    {
        // topBean is overwritten by each reply, so a later reply without a top section sets it
        // back to null and row clicks then send an empty listtime.
        this.topBean = mBodyData.getTop();
        TextView tvToday;
        if(this.topBean != null)
        {
            tvToday = ((TextView)this.findView(R.id.fuli_task_today_income));
            if(tvToday != null)
            {
                tvToday.setText(this.topBean.getTodayAcount() + "金币");
            }

            tvToday = ((TextView)this.findView(R.id.fuli_task_today_msg));
            if(tvToday != null)
            {
                tvToday.setText(String.valueOf(this.topBean.getTopDesc()));
            }
        }

        if(this.adapter != null)
        {
            // Clearing and then adding to the same list, followed by notifyDataSetChanged, keeps
            // the adapter and taskList in sync.
            this.taskList.clear();
            this.taskList.addAll(mBodyData.getTaskList());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports a tap on a task to that task's own URL and, on success, opens the task page.
     * listTime comes from the list header and is both sent and copied onto the reply before
     * navigating.
     */
    private final void reportTask(final String listTime, UserFuliTaskListResponse.TaskListBean item)
    {
        String imeiStr = DeviceUtil.getImei(MyApplication.getAppContext());
        // The pid and the current time in milliseconds are sent as strings, along with the same
        // identity fields as the list request.
        UserFuliTaskListClickUpRequest mInnerBean = new UserFuliTaskListClickUpRequest(String.valueOf(item.getPid()), listTime, String.valueOf(System.currentTimeMillis()), this.getOpenId(), this.userAgent, imeiStr);
        String mInnerJson = (new Gson()).toJson(mInnerBean);
        String mDecryptJson = TripleDesCipher.create(this.getUserToken()).encode(mInnerJson);
        BaseRequest mPostBean = new BaseRequest<>(mDecryptJson);
        String mPostJson = (new Gson()).toJson(mPostBean);
        RequestParams params = new RequestParams(String.valueOf(item.getTaskurl()));
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(mPostJson);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(TAG, "获取上报数据失败::" + (ex != null?ex.getMessage():null));
                ToastUtils.showToast("获取任务2数据失败::" + (ex != null?ex.getMessage():null));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Three outcomes: "ok" with a parsable body navigates, "ok" whose body does not parse
            // shows a refresh prompt, and any other retCode shows the server's body text as a
            // toast when it is non-empty.
            public void handleResponse(String json) {
                mPrint(TAG, "获取上报数据成功::" + json);
                BaseResponse mBaseBean = (new Gson()).fromJson(json, BaseResponse.class);
                UserFuliTaskClickUpResponse mBodyData;
                if(mBaseBean != null && Intrinsics.areEqual(mBaseBean.getRetCode(), "ok")) {
                    String body = mBaseBean.getBody();
                    if(body != null) {
                        String mReportDecrypt = TripleDesCipher.create(getUserToken()).decode(body);
                        mPrint(TAG, "揭秘body:" + mReportDecrypt);
                        // Gson returns null for a null input string, so a body that fails to
                        // decode falls through to the refresh prompt below.
                        mBodyData = (new Gson()).fromJson(mReportDecrypt, UserFuliTaskClickUpResponse.class);
                        if(mBodyData != null) {
                            // The reply is given the listtime sent with the report so the opened
                            // page receives it as well.
                            mBodyData.setListtime(listTime);
                            ActivityNavigator.getInstance().startUnionWebList(UserDoTaskActivity.this, mBodyData);
                        } else {
                            ToastUtils.showToast("获取任务数据失败.请刷新页面");
                        }
                    }
                } else if(mBaseBean != null) {
                    String errorBody = mBaseBean.getBody();
                    if(errorBody != null && !Intrinsics.areEqual("", errorBody)) {
                        ToastUtils.showToast(String.valueOf(errorBody));
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Stays "" when no list reply with a top section has been received yet.
        String listTime = "";
        if(this.topBean != null) {
            listTime = this.topBean.getListtime();
        }

        // position indexes the shared taskList, which matches the adapter's rows because both use
        // the same list.
        UserFuliTaskListResponse.TaskListBean item = this.taskList.get(position);
        if(item != null) {
            this.mPrint(this.TAG, "点击的pid = " + item.getPid());
            this.reportTask(listTime, item);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the toolbar menu icon is registered with this listener, and it closes the screen.
        if(v != null && v.getId() == R.id.image_tool_bar_menu1) {
            this.finish();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Logs only after the superclass has begun finishing the activity.
        this.mPrint(this.TAG, "testDestroy===>");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * First call runs OpenIdSupplier; later calls return the cached value for the life of this
     * activity.
     */
    private final String getOpenId()
    {
        return this.openIdLazy.getValue();
    }

    /**
     * First call runs TokenSupplier, which needs this activity as its argument; later calls reuse
     * the same token.
     */
    private final String getUserToken()
    {
        return this.tokenLazy.getValue();
    }

    /**
     * Looks up a view once and caches it by id; a null result is stored too, but because null
     * counts as a miss it is looked up again on the next call.
     */
    public View findView(int id)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Inner rather than static because getUserToken on JniHelper is passed the enclosing activity.
     */
    final class TokenSupplier extends Lambda<String> implements Function0<String> {

        @Override
        public final String invoke()
        {
            return (new JniHelper()).getUserToken(UserDoTaskActivity.this);
        }

        TokenSupplier()
        {
            super(0);
        }
    }
}
