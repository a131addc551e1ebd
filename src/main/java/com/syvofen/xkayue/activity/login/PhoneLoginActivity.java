/*
 * Runs phone number login: the button handler checks the two fields, encrypts the password and
 * hands both to requestLogin. requestLogin wraps them in a BaseRequestEntity, serializes it with
 * Gson and sends it under the "LOGIN_MB" action through the shared ApiHttpClient service. A reply
 * with ret "ok" and non-null data is saved to the same four SpUtils keys the WeChat login uses,
 * and the main activity opens. Every other outcome shows a toast and leaves the user on this
 * screen.
 */
package com.syvofen.xkayue.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequestEntity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.net.client.ApiHttpClient;
import com.syvofen.xkayue.net.client.ApiResponse;
import com.syvofen.xkayue.net.client.NetworkScheduler;
import com.syvofen.xkayue.net.request.PhoneLoginRequestEntity;
import com.syvofen.xkayue.net.response.LoginResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.SpUtils;
import com.syvofen.xkayue.utils.TripleDesCipher;
import com.syvofen.xkayue.utils.ToastUtils;
import com.syvofen.xkayue.utils.UserUtils;

import java.util.HashMap;

/**
 * 手机号登录页面
 */

public final class PhoneLoginActivity extends BaseActivity {

    /**
     * Same lazy id-to-view cache as in LoginActivity, filled only by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initViews();
    }

    private void initViews() {
        ((TextView) findCachedViewById(R.id.tv_tool_bar_title)).setText("\u624b\u673a\u53f7\u767b\u5f55");

        ((Button) findCachedViewById(R.id.btn_phone_login)).setOnClickListener(view -> {
            String username = ((EditText) findCachedViewById(R.id.et_phone_login_username)).getText().toString();
            String password = ((EditText) findCachedViewById(R.id.et_phone_login_password)).getText().toString();
            // Only exact empty strings are rejected; input is not trimmed, so a password of spaces
            // passes.
            if ("".equals(username) || "".equals(password)) {
                ToastUtils.showToast("\u624b\u673a\u53f7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }

            // Only the length is checked: any 11 characters, digits or not, go on to the request.
            if (username.length() == 11) {

                // The password is encrypted with TripleDesCipher using the shared key, then passed
                // through UserUtils.encode twice; each step feeds the next, so changing the order
                // or count changes the string sent.
                TripleDesCipher cipher = TripleDesCipher.create(TripleDesCipher.sharedKey);
                String passWordStr = cipher.encode(password);
                passWordStr = UserUtils.encode(passWordStr);
                passWordStr = UserUtils.encode(passWordStr);

                requestLogin(username, passWordStr);
            } else {
                ToastUtils.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void requestLogin(String username, String passWordStrEncode) {

        //新建请求Request实体 PhoneLoginRequestEntity Model
        PhoneLoginRequestEntity requestEntity = new PhoneLoginRequestEntity(username, passWordStrEncode);

        //Normsize REQUEST JSON entity
        BaseRequestEntity<PhoneLoginRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
        // The request entity is set as the wrapper's pars value, and the whole wrapper is
        // serialized to JSON as the request parameter.
        baseRequestEntity.setPars(requestEntity);
        // 将请求Request实体用JSON格式化
        String params = new Gson().toJson(baseRequestEntity);

        //请求
        ApiHttpClient.getInstance().getApiService()
                .getPhoneLoginUserData("LOGIN_MB", params)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<LoginResponse>() {
                    @Override
                    public void onReqSuccess(LoginResponse result) {
                        handleLoginResponse(result);
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        // The failure message from ApiResponse is appended to the toast text.
                        ToastUtils.showToast("\u624b\u673a\u53f7\u767b\u5f55\u5931\u8d25 errMsg = " + errMsg);
                    }

                    @Override
                    public void onReqComplete() {

                    }

                    // Each check has its own outcome: a null result and missing data show the same
                    // toast, a ret other than "ok" shows return_msg, and only the full path saves
                    // and navigates.
                    private void handleLoginResponse(LoginResponse result) {
                        if (result != null) {
                            // Calling equals on the literal keeps a null ret from throwing; a null
                            // ret goes to the failure branch.
                            if ("ok".equals(result.getRet())) {
                                if (result.getDatas() != null) {
                                    //SP Store String KV Here
                                    SpUtils.putString(MyApplication.getAppContext(), "username", result.getDatas().getOpenid());
                                    SpUtils.putString(MyApplication.getAppContext(), "phone_token", result.getDatas().getUsercode());
                                    // The password entry is stored empty, never the encrypted
                                    // value.
                                    SpUtils.putString(MyApplication.getAppContext(), "password", "");
                                    SpUtils.putString(MyApplication.getAppContext(), "umeng_share_id", result.getDatas().getUmengShareId());// Umeng分享获取的id

                                    ActivityNavigator.getInstance().startMainActivity(PhoneLoginActivity.this);
                                } else {
                                    ToastUtils.showToast("\u624b\u673a\u53f7\u767b\u5f55 \u89e3\u6790\u5931\u8d25");
                                }
                            } else {
                                ToastUtils.showToast("\u624b\u673a\u53f7\u767b\u5f55\u5931\u8d25 : " + result.getReturn_msg());
                            }
                        } else {
                            ToastUtils.showToast("\u624b\u673a\u53f7\u767b\u5f55 \u89e3\u6790\u5931\u8d25");
                        }
                    }
                });

    }

    // 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        // The map is created on first lookup; a null from findViewById is cached but still
        // triggers a new search next time.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
