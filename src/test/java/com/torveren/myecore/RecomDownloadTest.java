/*
 * Covers the myecore recommend-and-download path against a local HTTP server.
 * APKDownloadHelper.downloadApk turns a RecomApp into a CoreService start intent, which
 * downloadIntent pops and the tests feed into a service built by Robolectric. doneText reads the
 * text of the NOTIFY_DONE notification, which is null until it is posted, and the waits poll it
 * until the success or failure text appears. A further test checks that RecomAppActivity lists the
 * served apps and that a tap starts the same download intent.
 */
package com.torveren.myecore;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.torveren.eldano.myad.EldanoInitialize;
import com.torveren.eldano.myad.EldanoInitializeTest;
import com.torveren.myecore.activity.RecomAppActivity;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.config.TestInitialize;
import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.helper.APKDownloadHelper;
import com.torveren.myecore.notification.DownloadNotificationExt;
import com.torveren.myecore.service.CoreService;
import com.torveren.testsupport.LocalServer;
import com.torveren.testsupport.Singletons;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecomDownloadTest {
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The notification singleton keeps the first service's context; each test has its own app.
        Singletons.clear(DownloadNotificationExt.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The started intent is only recorded on the shadow application, not delivered, so each test
     * decides when and how the service receives it.
     */
    private Intent downloadIntent(String url) {
        RecomApp app = new RecomApp();
        app.app_name = "Chess";
        app.package_name = "com.example.chess";
        app.app_url = url;
        APKDownloadHelper.downloadApk(activity, app);
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private CharSequence doneText() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getNotification(DownloadNotificationExt.NOTIFY_DONE);
        return done == null ? null : done.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void recomAppActivityListsServedAppsAndTapDownloads() {
        // The recommend URL points at the local list, and the screen fills its list in the
        // background. The wait holds until all five served entries are shown, so this screen does
        // not filter them.
        EldanoInitializeTest.setOnlineParam(activity, "key_recommend_url", server.url("/list.txt"));
        server.reply("/list.txt", 200, String.format(EldanoInitializeTest.APPS, "http://127.0.0.1/a.apk"));
        TestInitialize.getRecomAppConfig(activity);
        RecomAppActivity screen = Robolectric.buildActivity(RecomAppActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_recom_app);
        awaitOnMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        // Position 3 is the fourth served entry, Chess, so the list keeps the served order.
        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.chess", ((RecomApp) started.getParcelableExtra("recomApp")).package_name);
    }

    @Test
    public void coreServiceDownloadsNotifiesAndInstalls() throws Exception {
        // 50000 bytes with a single nonzero marker, so a truncated or zero-filled copy fails the
        // comparison.
        byte[] apk = new byte[50000];
        apk[7] = 7;
        server.reply("/chess.apk", 200, apk);
        // initApp must register a receiver that requires PERMISSION_APK.
        EldanoInitialize.initApp(activity);
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> GlobalConstance.PERMISSION_APK.equals(wrapper.broadcastPermission)));
        Intent intent = downloadIntent(server.url("/chess.apk"));
        // The service is created without an intent and onStartCommand is called directly, with
        // start id 1 and then 2.
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        // A silent start before the download ends leaves its notice and install in place.
        service.onStartCommand(new Intent().putExtra("APK_DOWNLOAD_MODE", 1)
                .putParcelableArrayListExtra("recomAppList", new ArrayList<RecomApp>()), 0, 2);

        // The download is done once the done notification shows the completion text. The file is
        // saved in the app's external apk directory, named after the package, and a speed line is
        // logged under the service's class name.
        awaitOnMain(() -> "缓存完成".equals(String.valueOf(doneText())));
        File file = new File(activity.getExternalFilesDir("apk"), "com.example.chess.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(ShadowLog.getLogsForTag(CoreService.class.getName()).stream()
                .anyMatch(log -> log.msg.contains("下载速度")));

        // The install activity starts some time after the download, so the test waits for it. It
        // views the saved file with the APK MIME type.
        awaitOnMain(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        EldanoInitialize.destroyApp(activity);
    }

    @Test
    public void missingFilePostsTheErrorNotification() {
        // No reply is registered for /missing.apk, and the done notification must carry the
        // failure text.
        Intent intent = downloadIntent(server.url("/missing.apk"));
        Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
        awaitOnMain(() -> "下载失败".equals(String.valueOf(doneText())));
    }
}
