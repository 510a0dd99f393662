/*
 * Drives EldanoInitialize's channel switch, which the online "official" value selects, against a
 * local HTTPS server. setOnlineParam writes values straight into the umeng_online_config
 * preferences that EldanoInitialize reads. APPS is a recommendation list shared with
 * RecomDownloadTest, and its %s takes the Chess download URL. The tests cover the "app" channel's
 * filtering and dialog, the "off" and "ad" channels, and the fallback recommend URL.
 */
package com.torveren.eldano.myad;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.torveren.myecore.R;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.service.CoreService;
import com.torveren.testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EldanoInitializeTest {
    /**
     * Built so that only Chess passes the filters. Installed is on the device, NotRecom has
     * is_recom 0, and Shown has reached its app_limit of 2. Chess then beats Go on priority, 5
     * against 2.
     */
    public static final String APPS = "["
            + "{\"app_name\":\"Installed\",\"package_name\":\"com.example.installed\",\"is_recom\":1,\"priority\":9,\"app_limit\":5},"
            + "{\"app_name\":\"NotRecom\",\"package_name\":\"com.example.notrecom\",\"is_recom\":0,\"priority\":8,\"app_limit\":5},"
            + "{\"app_name\":\"Shown\",\"package_name\":\"com.example.shown\",\"is_recom\":1,\"priority\":7,\"app_limit\":2},"
            + "{\"app_name\":\"Chess\",\"package_name\":\"com.example.chess\",\"recom_text\":\"Play chess\",\"is_recom\":1,\"priority\":5,\"app_limit\":9,\"app_url\":\"%s\"},"
            + "{\"app_name\":\"Go\",\"package_name\":\"com.example.go\",\"is_recom\":1,\"priority\":2,\"app_limit\":9}]";

    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(true); // https, as the built-in recommend URL
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void setOnlineParam(Context context, String key, String value) {
        context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    @Test
    public void appChannelShowsTheChosenAppAndItsDownloadStartsCoreService() {
        // These two setups drive the filters: one entry's package is installed, and another
        // already has two recorded shows in recom_app_show.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        activity.getSharedPreferences("recom_app_show", Context.MODE_PRIVATE).edit()
                .putInt("com.example.shown", 2).commit();
        setOnlineParam(activity, "official", "app");
        setOnlineParam(activity, "key_recommend_url", server.url("/recom.txt"));
        // initApp copies the online key_recommend_url into EldanoConfig.recommend_url.
        EldanoInitialize.initApp(activity);
        assertEquals(server.url("/recom.txt"), EldanoConfig.recommend_url);

        // With an empty body there is nothing to offer. The test waits until the server has seen a
        // request, drains the looper, and then expects no dialog.
        server.reply("/recom.txt", 200, "");
        EldanoInitialize.getAd(activity);
        awaitOnMain(() -> server.lastMethod != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The full list produces the Chess dialog, showing app_name and recom_text.
        server.reply("/recom.txt", 200, String.format(APPS, "http://127.0.0.1/chess.apk"));
        EldanoInitialize.getAd(activity);
        awaitOnMain(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chess", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Play chess", ((TextView) dialog.findViewById(R.id.tv_intro)).getText().toString());

        // The download tap must start CoreService in mode 0, carrying Chess as a parcelable
        // RecomApp.
        dialog.findViewById(R.id.tv_download).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("APK_DOWNLOAD_MODE", -1));
        RecomApp app = started.getParcelableExtra("recomApp");
        assertEquals("com.example.chess", app.package_name);
        EldanoInitialize.destroyApp(activity);
    }

    @Test
    public void offShowsNothingAndAdAsksQihu() {
        // "off" shows no dialog and logs nothing under MyAdController.
        setOnlineParam(activity, "official", "off");
        EldanoInitialize.initGameOver(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("MyAdController").isEmpty());

        // "ad" logs the ad-failure callback and never contacts the recommend server.
        setOnlineParam(activity, "official", "ad");
        EldanoInitialize.initGameOver(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdviewGotAdFail", ShadowLog.getLogsForTag("MyAdController").get(0).msg);
        assertNull(server.lastMethod);
    }

    @Test
    public void recommendUrlFallsBackToTheConfiguredOne() {
        // No online key_recommend_url is set in this test, so the configured RECOMMEN_APP_URL is
        // used, and it is HTTPS.
        EldanoInitialize.getRecomAppConfig(activity);
        assertEquals(EldanoConfig.RECOMMEN_APP_URL, EldanoConfig.recommend_url);
        assertTrue(EldanoConfig.recommend_url.startsWith("https://"));
    }
}
