/*
 * Tests the recom SDK end to end against a local server. loadRecom and checkUpdate fetch JSON and
 * show an AlertDialog, and its positive button starts DownloadService in mode 0 with the app as a
 * Serializable BaseApp. awaitOffer waits for that dialog, and tapAndTakeDownload presses it and
 * returns the app from the started intent. The download tests run that intent through a built
 * service and watch the done notification and the install activity. The last test checks that
 * TestActivity registers the receiver and removes it on destroy.
 */
package com.torveren.recom;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.notification.DownloadNotificationExt;
import com.torveren.recom.bean.BaseApp;
import com.torveren.recom.download.APKReceiver;
import com.torveren.recom.download.DownloadManager;
import com.torveren.recom.download.DownloadService;
import com.torveren.testsupport.LocalServer;
import com.torveren.testsupport.Singletons;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecomSdkTest {
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both notification singletons keep the first context; each test has its own application.
        Singletons.clear(DownloadNotificationExt.class, DownloadManager.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The dialog appears only after a background fetch, so it is polled on the main thread until
     * present.
     */
    private AlertDialog awaitOffer() {
        awaitOnMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets the click handling finish before the started service is read.
     * Here the app arrives as Serializable, not as the Parcelable RecomApp used in myecore.
     */
    private BaseApp tapAndTakeDownload(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("APK_DOWNLOAD_MODE", -1));
        return (BaseApp) started.getSerializableExtra("recomApp");
    }

    /**
     * Counts only an APKReceiver registered with PERMISSION_APK, so a registration without that
     * permission does not match.
     */
    private boolean receiverRegistered() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof APKReceiver
                        && GlobalConstance.PERMISSION_APK.equals(wrapper.broadcastPermission));
    }

    @Test
    public void loadRecomOffersTheRecommendedAppAndDownloadsIt() {
        // Off has the top priority but isRecom 0. The offer therefore goes to Chess, the
        // recommended entry with the higher priority (5 against Go's 2), with appName as the title
        // and recomText as the message.
        server.reply("/recom.json", 200, "["
                + "{\"appName\":\"Off\",\"packageName\":\"com.example.off\",\"isRecom\":0,\"priority\":9},"
                + "{\"appName\":\"Chess\",\"packageName\":\"com.example.chess\",\"recomText\":\"Play chess\",\"isRecom\":1,\"priority\":5},"
                + "{\"appName\":\"Go\",\"packageName\":\"com.example.go\",\"isRecom\":1,\"priority\":2}]");
        RecomSdk.loadRecom(activity, server.url("/recom.json"));
        AlertDialog dialog = awaitOffer();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Chess", shadow.getTitle().toString());
        assertEquals("Play chess", shadow.getMessage().toString());
        assertEquals("com.example.chess", tapAndTakeDownload(dialog).packageName);
    }

    @Test
    public void checkUpdateOffersOnlyANewerVersionAndAForcedOneStays() {
        // A versionCode equal to the current 200 must not offer anything. The test waits for the
        // request and idles before checking for a dialog.
        server.reply("/same.json", 200, "{\"versionCode\":200,\"versionName\":\"2.0\"}");
        RecomSdk.checkUpdate(activity, server.url("/same.json"), 200);
        awaitOnMain(() -> server.lastMethod != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // versionCode 201 is above 200, so an offer appears, with the versionName in its title and
        // updateInfo as its message. isForce 1 makes it non-cancelable.
        server.reply("/new.json", 200, "{\"versionCode\":201,\"versionName\":\"2.1\",\"updateInfo\":\"Faster\","
                + "\"isForce\":1,\"appName\":\"Eldano\",\"packageName\":\"com.example.eldano\"}");
        RecomSdk.checkUpdate(activity, server.url("/new.json"), 200);
        AlertDialog dialog = awaitOffer();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.1"));
        assertEquals("Faster", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("com.example.eldano", tapAndTakeDownload(dialog).packageName);
    }

    private CharSequence doneText() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getNotification(DownloadNotificationExt.NOTIFY_DONE);
        return done == null ? null : done.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * Reaches a download intent through an update offer. versionCode 9 is above the current 1, so
     * the dialog always appears, and appUrl points at the given path on the local server.
     */
    private Intent downloadIntent(String path) {
        server.reply("/update.json", 200, "{\"versionCode\":9,\"appName\":\"Go\",\"packageName\":\"com.example.go\","
                + "\"appUrl\":\"" + server.url(path) + "\"}");
        RecomSdk.checkUpdate(activity, server.url("/update.json"), 1);
        awaitOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    @Test
    public void downloadServiceNotifiesAndItsBroadcastInstalls() throws Exception {
        // 30000 bytes with one nonzero marker, so the saved copy can be compared exactly.
        byte[] apk = new byte[30000];
        apk[3] = 3;
        server.reply("/go.apk", 200, apk);
        // init must run before the download so the install step can follow it.
        RecomSdk.init(activity);
        Robolectric.buildService(DownloadService.class, downloadIntent("/go.apk")).create().startCommand(0, 1);
        awaitOnMain(() -> "缓存完成".equals(String.valueOf(doneText())));
        File file = new File(activity.getExternalFilesDir("apk"), "com.example.go.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The saved APK must not be writable by others.
        assertFalse(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

        awaitOnMain(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        RecomSdk.release(activity);
    }

    @Test
    public void failedDownloadIsNotified() {
        // No reply is registered for /missing.apk, and the done notification must show the failure
        // text.
        Robolectric.buildService(DownloadService.class, downloadIntent("/missing.apk")).create().startCommand(0, 1);
        awaitOnMain(() -> "下载失败".equals(String.valueOf(doneText())));
    }

    @Test
    public void testActivityRegistersTheReceiverUntilDestroyed() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        // Set up gives a registered receiver that requires PERMISSION_APK, and after destroy it
        // must be gone.
        assertTrue(receiverRegistered());
        controller.pause().stop().destroy();
        assertFalse(receiverRegistered());
    }
}
