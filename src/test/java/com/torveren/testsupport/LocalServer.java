/*
 * Starts a JDK HTTP or HTTPS server on a free loopback port as soon as it is built, so a test can
 * point code at url(path) and set replies with reply before any request arrives. Every request, on
 * any path, goes through handle. handle records the method, content type and body in volatile
 * fields and answers with the stored status and bytes, or with an empty 404. Replies sit in a
 * concurrent map because server threads read it while the test thread writes it. awaitOnMain pumps
 * the Robolectric main looper until the awaited state appears; call stop when done.
 */
package com.torveren.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTP server on 127.0.0.1 serving set replies by path; it remembers the last request. The
 * https one uses the key that the build makes and the tests' JVM trusts (javax.net.ssl.trustStore).
 */
public class LocalServer implements HttpHandler {
    private final HttpServer server;
    /**
     * Maps a path to {Integer status, byte[] body}; a later reply for the same path replaces the
     * earlier one.
     */
    private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    public volatile String lastMethod;
    public volatile String lastBody;
    public volatile String lastContentType;

    public LocalServer() throws IOException {
        this(false);
    }

    public LocalServer(boolean https) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from the server.
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(testKeyContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this);
        server.start();
    }

    private static SSLContext testKeyContext() throws IOException {
        // The trust store is also used as the key store, so the server presents the certificate
        // that clients in the tests already trust. Both system properties must be set, or this
        // throws NullPointerException.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String url(String path) {
        String origin = server instanceof HttpsServer ? "https://localhost:" : "http://127.0.0.1:";
        return origin + server.getAddress().getPort() + path;
    }

    public void reply(String path, int status, String body) {
        reply(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public void reply(String path, int status, byte[] body) {
        replies.put(path, new Object[] {status, body});
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        lastMethod = exchange.getRequestMethod();
        lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        InputStream body = exchange.getRequestBody();
        // The whole request body is read before replying, and lastBody is always decoded as UTF-8,
        // whatever the content type says.
        body.transferTo(in);
        lastBody = in.toString(StandardCharsets.UTF_8);
        // Lookup uses the exact path with the query dropped, so a request for /a?x=1 gets the
        // reply stored for /a.
        Object[] reply = replies.get(exchange.getRequestURI().getPath());
        int status = reply == null ? 404 : (Integer) reply[0];
        byte[] data = reply == null ? new byte[0] : (byte[]) reply[1];
        // A length of -1 tells the server there is no body, so an empty reply and the 404 send
        // none. A positive length must equal the bytes written below.
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void awaitOnMain(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Idling runs main-thread tasks queued by the code under test, such as posted
            // callbacks, before the condition is checked again; the 10 ms sleep gives the server
            // threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
