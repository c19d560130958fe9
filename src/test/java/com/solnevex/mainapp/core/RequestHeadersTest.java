/*
 * Robolectric tests of the headers the app sends, using a JDK HttpServer bound to the port of
 * BuildConfig.BASE_URL. setUp starts the stub BackendServer and puts the recorder in front of it.
 * pass forwards each request's method, four chosen headers and body to the backend, copies the
 * status and body back, and records path, headers and status in seen. request and paths let tests
 * look up a call by path after launching the app, and tearDown stops both servers.
 */
package com.solnevex.mainapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.BuildConfig;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.BackendServer;

/**
 * The headers that both request interceptors (ServiceFactory's and AuthInterceptor, the
 * one of the injected client) add. A tiny JDK server on the app's base-URL port notes each
 * request's headers and passes it on to the backend replacement, so the app runs as usual.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHeadersTest {
    /** One request as it reached the server. */
    private static final class Seen {
        /**
         * The path has no leading slash, which is the form that tests pass to request.
         */
        final String path;
        final Headers headers;
        final int status;

        Seen(String path, Headers headers, int status) {
            this.path = path;
            this.headers = headers;
            this.status = status;
        }
    }

    /**
     * Requests are forwarded to the address this backend reports through baseUrl().
     */
    private BackendServer backend;
    private HttpServer recorder;
    /**
     * Handler threads append while the test thread iterates, so a copy-on-write list avoids
     * concurrent modification errors.
     */
    private final List<Seen> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start(0);
        int port = URI.create(BuildConfig.BASE_URL).getPort();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        recorder.createContext("/", this::pass);
        // A cached pool gives each concurrent app request its own thread instead of queuing it
        // behind others.
        recorder.setExecutor(Executors.newCachedThreadPool());
        recorder.start();
    }

    @After
    public void tearDown() {
        recorder.stop(0);
        backend.stop();
    }

    private void pass(HttpExchange exchange) throws IOException {
        // Dropping the leading slash turns /main/config into main/config, which is appended to
        // baseUrl() and stored in seen.
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        HttpURLConnection out = (HttpURLConnection)
                new URL(backend.baseUrl() + path + (query == null ? "" : "?" + query)).openConnection();
        out.setRequestMethod(exchange.getRequestMethod());
        // Only these four headers are passed on; other headers reach the recorder but not the
        // backend.
        for (String name : new String[] {"Authorization", "platform", "locale", "Content-Type"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                out.setRequestProperty(name, value);
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        // doOutput is set only for a non-empty body, because HttpURLConnection turns a GET with
        // output into a POST.
        if (body.length > 0) {
            out.setDoOutput(true);
            try (OutputStream sent = out.getOutputStream()) {
                sent.write(body);
            }
        }
        int status = out.getResponseCode();
        // HttpURLConnection gives the body of a status of 400 or more through getErrorStream,
        // which can be null, hence the check below.
        InputStream in = status < 400 ? out.getInputStream() : out.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(reply);
        }
        // Recorded once the backend has answered, so the status is known before the reply is sent
        // back.
        seen.add(new Seen(path, exchange.getRequestHeaders(), status));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // In HttpServer's API a length of -1 means no body, whereas 0 would mean a chunked reply.
        exchange.sendResponseHeaders(status, reply.size() == 0 ? -1 : reply.size());
        try (OutputStream back = exchange.getResponseBody()) {
            back.write(reply.toByteArray());
        }
    }

    private Seen request(String path) {
        // Returns the first request to the path in arrival order; later repeats are ignored.
        for (Seen request : seen) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        // The failure message lists every path seen, which shows what the app called instead.
        throw new AssertionError("no request to " + path + " among " + paths());
    }

    private String paths() {
        StringBuilder all = new StringBuilder();
        for (Seen request : seen) {
            all.append(request.path).append(' ');
        }
        return all.toString();
    }

    @Test
    public void firstLaunchRequestsNamePlatformAndLocaleWithoutToken() {
        // A fresh launch with nothing stored shows the terms fragment, and its requests are made
        // without a session.
        Activity splash = AppHost.launch(SplashActivity.class);
        assertTrue(((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentById(com.solnevex.mainapp.R.id.container) instanceof TermsAndConditionsFragment);

        // The terms page comes through the injected client (AuthInterceptor), the config check
        // through ServiceFactory's.
        for (String path : new String[] {"eshop/staticPage", "main/config"}) {
            Seen request = request(path);
            assertEquals(path, "Android", request.headers.getFirst("platform"));
            assertEquals(path, "en", request.headers.getFirst("locale"));
            // trim lets a header that carries only the Bearer word, with no token after it, match.
            assertEquals(path, "Bearer", request.headers.getFirst("Authorization").trim());
            assertEquals(path, 200, request.status);
        }
    }

    @Test
    public void memberRequestsCarryToken() {
        // The login stores the token before launch, so the test can compare it with what the app
        // sends.
        SeedMember.logIn();
        String token = Hawk.get("MP_TOKEN", "");
        assertFalse(token.isEmpty());
        SeedMember.agreeToTerms();
        SeedMember.launchApp();

        // The unread count is requested once the main screen opens; it must carry the full bearer
        // token, and the 200 shows that the backend accepted the session.
        Seen count = request("main/unreadCount");
        assertEquals("Bearer " + token, count.headers.getFirst("Authorization"));
        assertEquals("Android", count.headers.getFirst("platform"));
        assertEquals("en", count.headers.getFirst("locale"));
        assertEquals("the server knows the session", 200, count.status);
    }
}
