/*
 * Base for the app's screens: each subclass is also the OnClickListener for its own views. It adds
 * a log helper, a call that lays content out under a transparent status bar, and a short message
 * overlay that can be called from any thread.
 */
package com.syvofen.xkayue.base;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvofen.xkayue.utils.LogUtils;

/**
 * Every screen is its views' click listener.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public void mPrint(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    /**
     * 内容延伸到透明的状态栏下
     */
    public void initStatsBar() {
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
        // need API 21 or newer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lays the content out under the status bar without hiding the bar, so views at the top
        // sit under it unless they are padded.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 显示计费奖励: the message shows over the screen for three seconds. Callers may be on the
     * JavaBridge thread.
     */
    public void addJifeiView(final String msg) {
        // Views may only be changed on the main thread; runOnUiThread runs the block at once when
        // already there, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TextView jifeiView = new TextView(BaseActivity.this);
                jifeiView.setText(msg);
                jifeiView.setTextColor(Color.WHITE);
                jifeiView.setBackgroundColor(Color.parseColor("#CCEC472D"));
                jifeiView.setPadding(40, 24, 40, 24);
                // android.R.id.content is the window's content FrameLayout, which is why
                // FrameLayout params with CENTER gravity put the message in the middle of the
                // screen.
                final ViewGroup content = findViewById(android.R.id.content);
                content.addView(jifeiView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Each call adds its own view and removes only that one, so several messages can
                // overlap, each for its own three seconds.
                jifeiView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(jifeiView);
                    }
                }, 3000);
            }
        });
    }
}
