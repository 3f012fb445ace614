import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Student Life API server, which can't be had here: a small working replacement
 * on the JDK's HttpServer, on a free loopback port. It holds the users of a seed file in memory,
 * each with its flags as the signed-in user sees them, takes only that user's session, and answers
 * the endpoints that the app's ApiClient calls.
 */
public class StubApiServer {
    private static final int BLOCKED = 0, FRIEND = 1, RECEIVED = 2, SENT = 3;

    private final String authorization;
    private final Map<String, String> usernames = new HashMap<>();
    private final Map<String, boolean[]> flags = new HashMap<>();
    private final HttpServer server;

    public StubApiServer(String username, String sessionId, Path seed) throws IOException {
        authorization = "MWSessionAuth rea:" + username + ":" + sessionId;
        for (String line : Files.readAllLines(seed)) {
            if (line.startsWith("#")) continue;
            String[] fields = line.split(" ");
            usernames.put(fields[0], fields[1]);
            flags.put(fields[0], new boolean[] {Boolean.parseBoolean(fields[2]), Boolean.parseBoolean(fields[3]),
                    Boolean.parseBoolean(fields[4]), Boolean.parseBoolean(fields[5])});
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/users/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers users/{id} (GET) and users/{id}/{action} (POST). */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", 4);
        String id = path.length > 2 ? path[2] : "";
        String action = exchange.getRequestMethod() + " " + (path.length > 3 ? path[3] : "");
        boolean[] user = flags.get(id);
        String requestJson = "{\"user_id\":" + id + "}";

        if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 401, "not signed in");
        } else if (user == null) {
            answer(exchange, 404, "no such user");
        } else if (action.equals("GET ")) {
            answer(exchange, 200, user(id));
        } else if (action.equals("POST friend_request")) {
            if (user[BLOCKED]) {
                answer(exchange, 403, "user is blocked");
            } else {
                user[SENT] = true;
                answer(exchange, 200, requestJson);
            }
        } else if (action.startsWith("POST friend_request/") && !user[RECEIVED]) {
            answer(exchange, 404, "no friend request from this user");
        } else if (action.equals("POST friend_request/accept") || action.equals("POST friend_request/decline")) {
            user[RECEIVED] = false;
            user[FRIEND] = action.endsWith("accept");
            answer(exchange, 200, requestJson);
        } else if (action.equals("POST unfriend")) {
            user[FRIEND] = false;
            answer(exchange, 200, user(id));
        } else if (action.equals("POST block") || action.equals("POST unblock")) {
            user[BLOCKED] = action.equals("POST block");
            answer(exchange, 200, user(id));
        } else {
            answer(exchange, 404, "no such endpoint");
        }
    }

    private String user(String id) {
        boolean[] user = flags.get(id);
        return String.format("{\"id\":%s,\"username\":\"%s\",\"is_blocked\":%b,\"is_friend\":%b,"
                + "\"pending_friend_request_received\":%b,\"pending_friend_request_sent\":%b}",
                id, usernames.get(id), user[BLOCKED], user[FRIEND], user[RECEIVED], user[SENT]);
    }

    /** Sends the JSON, or a failure's message as {"message": ...}. */
    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = (code == 200 ? json : "{\"message\":\"" + json + "\"}").getBytes("UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
