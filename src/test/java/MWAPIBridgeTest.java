/*
 * Sends requests through MWAPIBridge.Builder to a local JDK HttpServer and checks three things:
 * which method and session header arrived, the status and body in the Response, and what gets
 * logged under the WS_API_SESSION_CALLS tag. JUnit builds a new instance for each test, so each
 * test gets a fresh server and an empty requests list. stopServer shuts that server down and puts
 * the static WsLogger.logLevel back to 1 after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalladex.middlewareapi.MWAPIBridge;
import com.jalladex.middlewareapi.MWAPICredentials;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.WsLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** MWAPIBridge's rules, on a server that records each request's method and Authorization. */
@RunWith(RobolectricTestRunner.class)
public class MWAPIBridgeTest {
    /**
     * Forty characters, longer than the 32 at which the log cuts a body, so the logging test can
     * tell a cut body from a whole one.
     */
    private static final String BODY = "0123456789012345678901234567890123456789";

    /**
     * Filled by the server's handler in arrival order; the first test compares it, order included,
     * with the expected requests.
     */
    private final List<String> requests = new ArrayList<>();
    private final HttpServer server;
    private final String url;

    public MWAPIBridgeTest() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the system default, so
        // parallel runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Headers.getFirst gives null for a missing header, and string concatenation turns
            // that into the text null, which the GET case expects.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            // BODY is ASCII, so its character count equals the byte count sent as the fixed
            // content length.
            exchange.sendResponseHeaders(200, BODY.length());
            exchange.getResponseBody().write(BODY.getBytes());
            exchange.close();
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // logsTheBodyCutAt32CharactersBelowLevel2 raises this static level to 2, so it is reset
        // here to keep that change out of the next test.
        WsLogger.logLevel = 1;
    }

    @Test
    public void sendsTheSessionHeaderOnlyWithBothCredentialsAndPostsOnlyWithData() {
        MWAPIBridge.Response response = new MWAPIBridge.Builder().url(url).credentials(new MWAPICredentials("bob", "s1")).data("{}".getBytes()).build();
        new MWAPIBridge.Builder().url(url).username("bob").build();

        // The first call has credentials and data, so it goes out as a POST carrying the session
        // header; the second has only a username, so it goes out as a GET with no Authorization.
        assertEquals(Arrays.asList("POST MWSessionAuth rea:bob:s1", "GET null"), requests);
        assertEquals(200, response.httpCode);
        assertEquals(BODY, new String(response.data));
    }

    @Test
    public void rejectsAnInvalidUrlWith999WithoutSendingOrLogging() {
        // The text "no url" cannot be parsed as a URL, so build gives code 999 and null data
        // before any request or log entry.
        MWAPIBridge.Response response = new MWAPIBridge.Builder().url("no url").build();

        assertEquals(999, response.httpCode);
        assertNull(response.data);
        assertTrue(requests.isEmpty() && ShadowLog.getLogsForTag("WS_API_SESSION_CALLS").isEmpty());
    }

    @Test
    public void logsTheBodyCutAt32CharactersBelowLevel2() {
        // This first call runs below level 2, so its body is logged as the first 32 characters
        // followed by "..."; the call after the level is raised logs all 40 characters.
        new MWAPIBridge.Builder().url(url).build();
        WsLogger.logLevel = 2;
        new MWAPIBridge.Builder().url(url).build();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WS_API_SESSION_CALLS");
        assertTrue(logs.get(0).msg.contains("body:" + BODY.substring(0, 32) + "...\n"));
        assertTrue(logs.get(1).msg.contains("body:" + BODY + "\n"));
    }
}
