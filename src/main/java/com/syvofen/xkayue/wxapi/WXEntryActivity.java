/*
 * Receives WeChat's callback intents and passes them to MyApplication.mWXApi, which calls back
 * onReq or onResp. A successful SendAuth response sends its code to the server as LOGIN_WX. An
 * "ok" reply with data is posted as a LoginDataHolder on the default EventBus. Each branch of
 * onReq and onResp, and each reported request outcome, ends in finish, so the activity only
 * relays.
 */
package com.syvofen.xkayue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.syvofen.xkayue.base.BaseRequestEntity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.model.LoginDataHolder;
import com.syvofen.xkayue.net.client.ApiHttpClient;
import com.syvofen.xkayue.net.client.ApiResponse;
import com.syvofen.xkayue.net.client.NetworkScheduler;
import com.syvofen.xkayue.net.request.LoginWXData;
import com.syvofen.xkayue.net.response.LoginResponse;
import com.syvofen.xkayue.utils.DeviceUtil;
import com.syvofen.xkayue.utils.LogUtils;
import com.syvofen.xkayue.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * WeChat's answer to the login request: the auth code logs the user in (LOGIN_WX), and
 * LoginActivity hears of it through LoginDataHolder.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent; handleIntent is given that same
        // intent directly.
        setIntent(intent);
        MyApplication.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log(TAG, "微信返回 errCode = " + resp.errCode);
        // Only a SendAuth response with ERR_OK logs in; a denied or cancelled auth, or any other
        // response type, shows the cancelled toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginWithCode(((SendAuth.Resp) resp).code);
        } else {
            ToastUtils.showToast("微信登录已取消");
            finish();
        }
    }

    private void loginWithCode(String code) {
        // Sends the auth code, the id from DeviceUtil.getImei and a fresh random UUID for each
        // attempt, followed by two empty strings.
        LoginWXData loginData = new LoginWXData(code, DeviceUtil.getImei(this), UUID.randomUUID().toString(), "", "");
        BaseRequestEntity<LoginWXData> requestEntity = new BaseRequestEntity<>();
        requestEntity.setPars(loginData);
        // The request entity is serialised with Gson and sent as a single JSON string together
        // with the action name.
        ApiHttpClient.getInstance().getApiService()
                .getPhoneLoginUserData("LOGIN_WX", new Gson().toJson(requestEntity))
                .compose(NetworkScheduler.<LoginResponse>compose())
                .subscribe(new ApiResponse<LoginResponse>() {
                    @Override
                    public void onReqSuccess(LoginResponse result) {
                        // Three things must hold: a non-null result, ret equal to "ok" and
                        // non-null datas. Otherwise the toast shows return_msg, or "null" when
                        // there is no result; for example, a reply with message X shows "微信登录失败 :
                        // X".
                        if (result != null && "ok".equals(result.getRet()) && result.getDatas() != null) {
                            EventBus.getDefault().post(new LoginDataHolder(result.getDatas()));
                        } else {
                            ToastUtils.showToast("微信登录失败 : " + (result == null ? null : result.getReturn_msg()));
                        }
                        // finish runs after the event is posted on both branches; LoginActivity
                        // reacts to the event, not to this activity closing.
                        finish();
                    }

                    @Override
                    public void onReqFailed(String error) {
                        ToastUtils.showToast("微信登录失败 errMsg = " + error);
                        finish();
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }
}
