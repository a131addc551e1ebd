/*
 * Shows the welcome layout, closes a duplicate copy started from the launcher, and on Android M
 * and later asks only for the runtime permissions not yet held. Whether the permissions are
 * granted or refused, control ends in proceed(). After half a second, that routes to the login
 * screen or the main screen, depending on the stored username.
 */
package com.syvofen.xkayue.activity.welcome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.syvofen.xkayue.R
import com.syvofen.xkayue.base.BaseActivity
import com.syvofen.xkayue.base.MyApplication
import com.syvofen.xkayue.utils.ActivityNavigator
import com.syvofen.xkayue.utils.SpUtils
import com.syvofen.xkayue.utils.ToastUtils

class WelcomeActivity : BaseActivity() {
    private val TAG = "WelcomeActivity"
    /**
     * Filled in onCreate with the permissions still denied. Its array form is what
     * requestPermissions receives, so grantResults line up with it entry by entry.
     */
    private val pendingPermissions: MutableList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        initStatsBar()

        // Launched again from the launcher while the task already exists: just close this copy
        run {
            try {
                // isTaskRoot is false when another activity sits below this one in the task. The
                // extra launcher MAIN check keeps a welcome screen started in any other way from
                // closing.
                if (!isTaskRoot) {
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
                        finish();
                        // Returning here skips the permission checks and navigation, so a
                        // finishing copy never starts another screen.
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet held are requested.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                pendingPermissions.add(Manifest.permission.ACCESS_WIFI_STATE)
            }
            // With nothing missing, navigation is scheduled at once and no system dialog appears.
            if (pendingPermissions.size == 0) {
                proceed()
            } else {
                // Request code 1024 is the value checked again in onRequestPermissionsResult.
                requestPermissions(pendingPermissions.toTypedArray(), 1024)
            }
        } else {
            // Below M, permissions are granted at install time, so nothing is requested.
            proceed()
        }
    }

    /**
     * An empty array yields true, since no entry equals PERMISSION_DENIED.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both branches call proceed. A refusal or another request code only adds a toast asking
        // the user to enable permissions in settings.
        if (requestCode == 1024 && allGranted(grantResults)) {
            proceed()
        } else {
            ToastUtils.showToast("我们可能需要部分权限,请到设置中开启")
            proceed()
        }
    }

    //权限申请完成之后执行
    private fun proceed() {
        navigateAfterDelay()
    }

    private fun navigateAfterDelay() {

        // Handler() uses the current thread's looper, here the main thread, so the check runs on
        // the UI thread 500 ms later.
        Handler().postDelayed(Runnable {
            // A username equal to the empty default, including when the key was never saved, leads
            // to login. Any other value opens the main screen.
            if(SpUtils.getString(MyApplication.getAppContext(),"username","") == ""){
                ActivityNavigator.getInstance().startLoginActivity(this@WelcomeActivity)
            }else{
                ActivityNavigator.getInstance().startMainActivity(this@WelcomeActivity)
            }
        }, 500L)
    }

    /**
     * Empty override, so clicks on this screen do nothing.
     */
    public override fun onClick(v: View) {
    }
}
