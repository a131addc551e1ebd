/*
 * Exercises the app-update flow of the JsInterfaceUtils bridge against the test server from
 * TestApp. Each test sets the version the server reports, opens a WebDetailActivity on the
 * server's "me" page and calls checkJsAppUpdate through checkForUpdate, which settles pending work
 * and returns the newest dialog. The dialog's buttons drive the next step, so the tests differ in
 * what they grant first: with storage permission the upgrade downloads, without it a browser
 * opens. The last test skips the dialog, calls onLoadApp directly, then plays the system download
 * service by marking the shadow request done and broadcasting completion.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syvofen.xkayue.activity.web.WebDetailActivity;
import com.syvofen.xkayue.utils.Constants;
import com.syvofen.xkayue.utils.JsInterfaceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update check, the download and the hand-off to the installer, the page played by the test. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * TestApp.login runs before the activity is built, so the screen sees a signed-in user from
     * its first callback; setup() takes it through create, start and resume.
     */
    private static WebDetailActivity page() {
        TestApp.login();
        return Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("loadUrl", TestApp.server().base() + "/wk/page/me")).setup().get();
    }

    /**
     * The page serves as both of the bridge's first two arguments. settle() lets the version
     * request and its reply finish; getLatestDialog() gives null when no dialog was shown, which
     * equalVersionToastsLatest relies on.
     */
    private static AlertDialog checkForUpdate(WebDetailActivity page) {
        new JsInterfaceUtils(page, page, false).checkJsAppUpdate();
        TestApp.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void higherVersionShowsTheServersMessageAndForcedOffersNoLater() {
        // Version 1 counts as current (see equalVersionToastsLatest), so 2 is an update; the flag
        // "0" makes it optional, while "1" below makes it forced.
        TestApp.server().setAppVersion(2, "0");
        AlertDialog dialog = checkForUpdate(page());
        assertEquals("更新的内容为:\n修复了一些问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button is the choice to update later, offered only for an optional update.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.dismiss();

        TestApp.server().setAppVersion(3, "1");
        AlertDialog forced = checkForUpdate(page());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals("现在升级", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void upgradeDownloadsTheApkAndChecksItsSignature() {
        TestApp.server().setAppVersion(2, "0");
        WebDetailActivity page = page();
        // Granting storage permission sends the upgrade to the download path instead of the
        // browser that the next test sees.
        TestApp.grantPermissions();
        // listFiles() gives null when the folder does not exist; both snapshots count that as 0,
        // so equal counts mean the downloaded file was deleted again.
        File[] before = new File(Constants.DOWNLOAD_DIR).listFiles();
        checkForUpdate(page).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        File[] after = new File(Constants.DOWNLOAD_DIR).listFiles();
        // the unsigned download fails the check against the installed app and is removed again
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
    }

    @Test
    public void upgradeWithoutStoragePermissionOpensTheBrowser() {
        TestApp.server().setAppVersion(2, "0");
        WebDetailActivity page = page();
        checkForUpdate(page).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        // The browser gets the server's APK address for version 2, base + "/wk/apk/xkayue-2.apk".
        assertEquals(TestApp.server().base() + "/wk/apk/xkayue-2.apk", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void equalVersionToastsLatest() {
        TestApp.server().setAppVersion(1, "0");
        // An equal version shows no dialog at all, only the toast.
        assertEquals(null, checkForUpdate(page()));
        assertEquals("当前已经是最新了,不需要升级app!", ShadowToast.getTextOfLatestToast());
    }

    /** The device's part: its download service finishes the file and reports it done. */
    @Test
    public void loadAppDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        WebDetailActivity page = page();
        TestApp.grantPermissions();
        // The shadow package manager starts without the system download provider; adding its
        // package lets code that looks it up find it.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(page.getPackageManager()).installPackage(downloads);
        String url = TestApp.server().base() + "/wk/apk/xkayue-2.apk";
        // an earlier download of the same name makes way, so the new one is what gets installed
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ztg");
        file.getParentFile().mkdirs();
        // Writing "old" first lets assertFalse(file.exists()) below show that onLoadApp removes
        // the earlier file before enqueuing.
        Files.write(file.toPath(), new byte[]{'o', 'l', 'd'});
        new JsInterfaceUtils(page, page, false).onLoadApp(url);
        assertFalse(file.exists());
        DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = null;
        // The shadow's request ids are not handed to the test, so it probes upward from 0 until it
        // meets the one request counted above.
        for (long id = 0; request == null; id++) {
            request = shadowOf(manager).getRequest(id);
        }
        assertEquals(url, shadowOf(request).getUri().toString());

        // The finished download is written by hand, opening with the bytes PK that start a zip
        // archive such as an APK.
        Files.write(file.toPath(), new byte[]{'P', 'K'});
        // The status is set before the broadcast so that anything querying the download on
        // completion sees it successful.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestApp.settle();
        Intent install = shadowOf(page).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider rather than a file path,
        // hence the read grant checked next.
        assertEquals("content://com.syvofen.xkayue.fileprovider/external/Download/ztg", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Handing off to the installer leaves the page open.
        assertFalse(page.isFinishing());
    }
}
