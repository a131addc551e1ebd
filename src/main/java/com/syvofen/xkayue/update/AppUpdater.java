/*
 * Runs an in-app upgrade. A dialog shows the new version's notes, and its button downloads the APK
 * with xUtils to a file named with the date. On success, installAPK compares the file's signing
 * certificates with the running app's, then hands the file to the system installer and ends the
 * process. The constructor first deletes any file already at that path. showUpdateDialog is the
 * only public method, and it expects the context to be an Activity.
 */
package com.syvofen.xkayue.update;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.net.response.CheckAPPUpdateResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.Constants;
import com.syvofen.xkayue.utils.LogUtils;
import com.syvofen.xkayue.utils.ToastUtils;
import com.syvofen.xkayue.utils.WKTTFileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class AppUpdater {

    private Context mContext;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private String dateString = dateFormat.format(new Date());
    /**
     * yyyyMMdd is formatted once per instance, so the path is DOWNLOAD_DIR + "dz" + eight digits +
     * ".apk"; an updater kept past midnight keeps the earlier day's name.
     */
    private String apkpath = Constants.DOWNLOAD_DIR + "dz" + dateString + ".apk";
    /**
     * Exists only from onStarted on; onLoading and onFinished use it.
     */
    private ProgressDialog progressDialog;

    public AppUpdater(Context mContext) {
        this.mContext = mContext;
        //检测如果更新，先把本地的apk删除
        File file = new File(apkpath);
        // Removes a file of the same name left by an earlier run; the result of delete() is only
        // logged.
        if (file.exists()) {
            LogUtils.log("版本更新，发现本地有apk,删除 : " + file.delete());
        }
    }

    //显示弹出框，并下载apk包
    public void showUpdateDialog(final CheckAPPUpdateResponse.DatasBean data) {
        if (data != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                StringBuffer sb = new StringBuffer();
                sb.append("更新的内容为:\n").append(data.getMessage());
                builder.setTitle("发现新版本");
                builder.setMessage(sb.toString());
                // force "1" gives a non-cancelable dialog, and "0" gives a cancelable one with a
                // later button. Any other value gives a cancelable dialog with only the upgrade
                // button.
                if (data.getForce().equals("1")) {
                    //表示强制更新，没有取消按钮
                    builder.setCancelable(false);
                } else {
                    builder.setCancelable(true);
                }
                builder.setPositiveButton(
                        "现在升级", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // From Android 6.0 on, without storage write permission the URL is
                                // opened in a browser instead of being saved to apkpath, which
                                // needs the context to be a BaseActivity. Below 6.0 the download
                                // always starts.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        downloadApk(data.getNewapkpath());
                                    } else {
                                        BaseActivity baseActivity = (BaseActivity) mContext;
                                        ActivityNavigator.getInstance().openBrowser(baseActivity, data.getNewapkpath());
                                    }
                                } else {
                                    downloadApk(data.getNewapkpath());
                                }
                            }
                        }
                );
                if (data.getForce().equals("0")) {
                    builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                // A finishing Activity cannot show the dialog, so a toast appears instead.
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    ToastUtils.show("获取版本更新失败...");
                } else {
                    builder.show();
                }
            } catch (Exception e) {
                // Any exception while building the dialog, such as a null force value or a
                // non-Activity context, is printed and no dialog appears.
                e.printStackTrace();
            }
        }
    }

    //下载apk新版本
    private void downloadApk(String url) {
        final RequestParams params = new RequestParams(url);
        // Lets xUtils continue an interrupted transfer into the same apkpath file.
        params.setAutoResume(true);
        params.setSaveFilePath(apkpath);
        Log.e("info", "params..." + params);

        // The request runs asynchronously. onFinished follows success, error and cancellation
        // alike, so the progress dialog is dismissed there whatever the outcome.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                Log.e("info", "onWaiting...");
            }

            @Override
            public void onStarted() {
                Log.e("info", "onStarted...");
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle("更新中...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //下载中，设置progressBar的进度条
                Log.e("info", "onLoading..." + current + "/" + total);
                // Progress is shown in units of 1024 bytes: 2,048,000 of 4,096,000 bytes becomes
                // 2000 of 4000.
                progressDialog.setProgress((int) current / 1024);
                progressDialog.setMax((int) total / 1024);
            }

            @Override
            public void onSuccess(File result) {
                Log.e("info", "onSuccess..." + result);
                ToastUtils.show("下载成功");
                installAPK();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("info", "onError..." + ex.toString());
                ToastUtils.show("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("info", "onCancelled..." + cex.toString());
            }

            @Override
            public void onFinished() {
                Log.e("info", "onFinished...");
                progressDialog.dismiss();
            }
        });
    }

    //安装apk
    private void installAPK() {
        File file = new File(apkpath);
        if (!file.exists()) {
            return;
        }
        // A package whose certificates differ from the installed app's is deleted and never
        // reaches the installer.
        if (!hasSameSignatures(file)) {
            LogUtils.log("安装包签名不一致，删除 : " + file.delete());
            ToastUtils.show("安装包校验失败");
            return;
        }
        // 跳转到新版本的安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        System.out.println("filepath=" + file.toString() + "  " + file.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = WKTTFileProvider.getUriForFile(mContext, "com.syvofen.xkayue.fileprovider", file);//授权地址
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file.getAbsoluteFile()), "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
        // The app's own process ends right after the installer is launched, so no code after this
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //比较安装包与当前应用的签名
    private boolean hasSameSignatures(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing package info, or an archive with no signatures, counts as a mismatch, so an
            // unreadable or unsigned file is rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // Comparing sets ignores order but requires the same certificates on both sides; an
            // APK carrying one extra or one different certificate fails.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
