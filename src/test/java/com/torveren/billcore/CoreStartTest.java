/*
 * Runs the app under Robolectric and exercises the shared request queue against a LocalServer: GET
 * and POST bodies, cached then fresh answers, error kinds and image loading, plus the crash
 * handler installed at start. The listener records every body, intermediate flag and error, and
 * whether each callback came on the main looper. awaitOnMain waits until these lists reach the
 * count a test expects. Each test gets a new server, which is stopped afterwards.
 */
package com.torveren.billcore;

import static com.torveren.testsupport.LocalServer.awaitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.NoConnectionError;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.ServerError;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.eldano.CrashHandler;
import com.torveren.eldano.MyApplication;
import com.torveren.myecore.request.common.RequestCommonGetTask;
import com.torveren.myecore.request.common.RequestCommonPostTask;
import com.torveren.testsupport.LocalServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {
    private LocalServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<Boolean> intermediates = new ArrayList<>();
    private final List<VolleyError> errors = new ArrayList<>();
    /**
     * Starts true and is ANDed with each callback's thread check, so one callback off the main
     * looper makes it false for good.
     */
    private boolean onMainThread = true;

    private final Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String body, boolean intermediate) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            bodies.add(body);
            intermediates.add(intermediate);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            errors.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Queues a GET with no params that reports to the shared listener.
     */
    private String get(String url) {
        RequestManager.get().add(new RequestCommonGetTask(url, null, listener));
        return url;
    }

    @Test
    public void applicationStartsCrashHandlerAndCore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Application start installs CrashHandler as the default uncaught-exception handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNotNull(CoreConfig.getInstance().getImageLoader());
        assertNotNull(RequestManager.get());
    }

    @Test
    public void getDeliversBodyThenCachedBodyBeforeNetworkOne() {
        // A unique path means no earlier answer is cached for this url.
        String path = "/list-" + System.nanoTime();
        server.reply(path, 200, "first");
        get(server.url(path));
        awaitOnMain(() -> bodies.size() == 1);
        assertEquals("first", bodies.get(0));
        assertEquals(false, intermediates.get(0));

        server.reply(path, 200, "second");
        get(server.url(path));
        // The second request is answered from cache first, marked intermediate, and then with the
        // network body, giving three bodies in all: first, first, second.
        awaitOnMain(() -> bodies.size() == 3);
        assertEquals(List.of("first", "first", "second"), bodies);
        assertEquals(List.of(false, true, false), intermediates);
        assertTrue(onMainThread);
    }

    @Test
    public void postSendsParamsAsFormBody() {
        server.reply("/post", 200, "ok");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("level", "3");
        RequestManager.get().add(new RequestCommonPostTask(server.url("/post"), params, listener));
        awaitOnMain(() -> bodies.size() == 1);
        assertEquals("POST", server.lastMethod);
        // Params are form-encoded in insertion order, which the LinkedHashMap keeps, and the space
        // becomes +.
        assertEquals("name=a+b&level=3", server.lastBody);
        assertTrue(server.lastContentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("ok", bodies.get(0));
    }

    @Test
    public void getParamsJoinTheQueryAUrlAlreadyHas() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("level", "3");
        // A url that already has a query gets the params after &, not after a second ?.
        assertEquals("http://127.0.0.1/list?page=1&level=3",
                new RequestCommonGetTask("http://127.0.0.1/list?page=1", params, listener).getUrl());
    }

    @Test
    public void failuresReachOnErrorResponse() throws Exception {
        // Three failures: an unserved path gives 404 from the server, /boom gives 500, and a
        // closed port refuses the connection.
        server.reply("/boom", 500, "error");
        get(server.url("/missing-" + System.nanoTime()));
        get(server.url("/boom"));
        int closedPort;
        // Binding port 0 gets a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        get("http://127.0.0.1:" + closedPort + "/x");
        awaitOnMain(() -> errors.size() == 3);
        List<Object> kinds = new ArrayList<>();
        for (VolleyError error : errors) {
            // Server errors are compared by status code and other errors by class, because the
            // order in which they arrive isn't fixed.
            kinds.add(error instanceof ServerError ? error.networkResponse.statusCode : error.getClass());
        }
        assertTrue(kinds.contains(404));
        assertTrue(kinds.contains(500));
        assertTrue(kinds.contains(NoConnectionError.class));
        // No failure may reach onResponse.
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void loadImagePutsServedPngIntoView() throws Exception {
        String path = "/icon-" + System.nanoTime() + ".png";
        // The app's launcher icon is served as real PNG bytes.
        server.reply(path, 200, Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLogic.loadImage(server.url(path), view);
        awaitOnMain(() -> view.getDrawable() != null);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void crashHandlerLogsAndHandsOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The test's handler is installed before init, so CrashHandler finds it as the handler to
        // hand on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            // The crash reached the previous handler exactly once.
            assertEquals(List.of(crash), handedOn);
        } finally {
            // Restored so later tests keep the original handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
