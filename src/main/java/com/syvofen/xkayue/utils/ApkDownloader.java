/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and then
 * opens the package installer on it. startDownload hands the URL to the browser when storage
 * permission is missing, asks the user to re-enable the download provider when it is disabled, and
 * otherwise enqueues the request and registers completeReceiver. On each download-complete
 * broadcast the receiver looks up the stored downloadId, and a successful status leads to
 * installAPK, which opens the file named by the stored fileName. The context given to the
 * constructor must be an Activity, because several paths cast it to one.
 */
package com.syvofen.xkayue.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ApkDownloader {

    /**
     * Assigned in startDownload and read again when the completion broadcast arrives.
     */
    private DownloadManager downloadManager;
    /**
     * The ID returned by enqueue; completion queries only this row, so broadcasts for other
     * downloads still trigger a lookup of this ID.
     */
    private long downloadId;
    /**
     * The name under the public Downloads folder; startDownload deletes and writes this path and
     * installAPK reads it, so it must not change between the two.
     */
    private String fileName;
    private Context mContext;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public ApkDownloader(Context context){
        this.mContext=context;
    }

    /**
     * 开始下载apk
     * @param url 下载路径
     * @param fileName 下载文件名称
     */
    public void startDownload(String url, String fileName) {
        // 检测是否有存储权限
        int permission = ActivityCompat.checkSelfPermission(mContext, permissions[0]);

        // Without write permission the download goes to the browser rather than asking for
        // permission here; the cast fails unless the context is an Activity.
        if (permission == PackageManager.PERMISSION_DENIED) {
            Log.i("DownloadManager", "下载没有权限");
            ActivityNavigator.getInstance().openBrowser((Activity) mContext,url);
        } else {
            // 检查下载管理器是否被系统禁用
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // Any of these three disabled states stops DownloadManager from working, so the user
            // is sent to the provider's settings instead of a request being enqueued.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // 弹框提示被禁用，需要手动开启
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("温馨提示")
                        .setMessage("系统下载管理器被禁止，需手动打开")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // If the device has no details screen for that package, the catch
                                // falls back to the general application list.
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Showing a dialog on a finishing Activity can fail with a window error, so in
                // that case it is skipped.
                if (!((Activity) mContext).isFinishing()) {
                    builder.create().show();
                }
            } else {
                ToastUtils.show("开始下载");
                // 设置保存的文件名
                this.fileName = fileName;
                // 下载地址
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                //设置在什么网络情况下进行下载，这里是无数据漫游时进行下载
                request.setAllowedOverRoaming(false);
                //下载中及下载完成后都显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(this.fileName);
                request.setDescription("正在下载中...");
                request.setVisibleInDownloadsUi(true);
                //保存到公共下载目录, in place of an earlier download of the same name
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.fileName).delete();
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.fileName);
                // 下载管理器
                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue starts the download in the system service; the returned ID is the only
                // handle kept for it.
                if (downloadManager != null) {
                    // 并入队，返回系统分配给此请求的 ID 。
                    downloadId = downloadManager.enqueue(request);
                }
                // 注册广播，下载完成后弹出安装框
                mContext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
    }

    // 下载完成后弹出安装框
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any download-complete broadcast reaches this point, and the status is then read back
            // for the stored ID.
            queryDownloadStatus();
        }
    };

    /**
     * 获取下载状态 状态值如下
     * STATUS_FAILED ：下载失败
     * STATUS_SUCCESSFUL ： 下载成功
     * STATUS_PAUSED ： 下载暂停
     * STATUS_RUNNING 正在下载
     * STATUS_PENDING 等待下载
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // If the ID has no row, moveToFirst returns false and nothing happens apart from closing
        // the cursor.
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused, pending and running need no action, and the receiver stays registered
                // for a later broadcast.
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:

                    break;
                case DownloadManager.STATUS_RUNNING:

                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    // On failure the receiver stops listening, so later broadcasts no longer reach
                    // this instance.
                    mContext.unregisterReceiver(completeReceiver);
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    private void installAPK() {
        ToastUtils.show("开始安装apk");
        try {
            File file = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri downloadFileUri = WKTTFileProvider.getUriForFile(mContext, "com.syvofen.xkayue.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                }
                // Unregistered before launching, so a second completion broadcast cannot start the
                // installer again.
                mContext.unregisterReceiver(completeReceiver);
                mContext.startActivity(intent);
            } else {
                ToastUtils.show("没有找到安装文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("安装失败...");
        }

    }
}
