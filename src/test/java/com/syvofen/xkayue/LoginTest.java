/*
 * Robolectric tests of PhoneLoginActivity, LoginActivity and WXEntryActivity against TestApp's
 * server. They check toasts, the next started activity, whether a screen is finishing, and the
 * openid read through UserUtils.getOpenId. submit fills both fields, taps login and settles, so
 * the server's answer has arrived before any assertion.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.syvofen.xkayue.activity.login.LoginActivity;
import com.syvofen.xkayue.activity.login.PhoneLoginActivity;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.utils.UserUtils;
import com.syvofen.xkayue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone login and WeChat login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static PhoneLoginActivity submit(String mobile, String password) {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_login_username)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_phone_login_password)).setText(password);
        screen.findViewById(R.id.btn_phone_login).performClick();
        TestApp.settle();
        return screen;
    }

    @Test
    public void newPhoneNumberLogsInAndOpensMain() {
        TestApp.server();
        // An unseen number both registers and logs in on the first submit.
        PhoneLoginActivity screen = submit("13711110001", "pass1234");
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A successful login stores the server's openid, which begins with "oid".
        assertTrue(UserUtils.getOpenId().startsWith("oid"));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        TestApp.server();
        PhoneLoginActivity first = submit("13711110002", "right");
        // Removes the first login's MainActivity intent, so the later assertNull checks only what
        // the wrong-password attempt started.
        shadowOf(first).getNextStartedActivity();
        String openid = UserUtils.getOpenId();
        PhoneLoginActivity again = submit("13711110002", "wrong");
        // The toast appends the server's message after the app's prefix.
        assertEquals("手机号登录失败 : 密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        // the right password logs the same user in again
        submit("13711110002", "right");
        // An unchanged openid shows the right password reached the same account, not a new one.
        assertEquals(openid, UserUtils.getOpenId());
    }

    @Test
    public void shortNumberOrEmptyFieldToastsWithoutCall() {
        TestApp.server();
        // A 7-digit number is rejected with a toast and no screen change.
        PhoneLoginActivity shortNumber = submit("1371111", "pass1234");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shortNumber).getNextStartedActivity());
        submit("13711110003", "");
        assertEquals("手机号密码不能为空", ShadowToast.getTextOfLatestToast());
        // The openid is still empty, so neither attempt logged anyone in.
        assertEquals("", UserUtils.getOpenId());
    }

    @Test
    public void loginScreenShowsVersionAndOpensPhoneLogin() {
        TestApp.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("1.0", ((TextView) login.findViewById(R.id.tv_login_app_version)).getText().toString());
        login.findViewById(R.id.ll_login_wx).performClick();
        TestApp.settle();
        // Without TestApp.installWechat the WeChat button only toasts.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat itself is played by sending its answer to WXEntryActivity as WeChat does. */
    @Test
    public void wechatAnswerLogsInAndClosesLogin() {
        TestApp.server();
        // Makes the WeChat package visible, so isWechatInstalled returns true.
        TestApp.installWechat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_wx).performClick();

        // errCode keeps its default, which WXEntryActivity must treat as ERR_OK for the code to be
        // sent.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-1";
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.syvofen.xkayue";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // The SDK's send starts the entry activity; Robolectric records that intent instead of
        // launching it.
        MMessageActV2.send(login, args);
        Intent fromWechat = shadowOf(login).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        // The login request is asynchronous; LoginActivity finishing shows the EventBus event
        // reached it.
        TestApp.waitUntil(login::isFinishing);
        assertTrue(entry.isFinishing());
        assertTrue(UserUtils.getOpenId().startsWith("oid"));
        // After the event, LoginActivity opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
