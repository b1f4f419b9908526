/*
 * Part of the stand-in for the SDK's server (see StandinServer): the anti-addiction report, a form
 * POST to https://real.gamesdk.example/index.php (served by StandinServer's HTTPS server) with userCode, game_id, real (0 = verified real name) and adult (1 = a minor). Once a test ended
 * the playing time with endPlayTime(msg), the reply {"status", "code", "msg"} has code 1 and that
 * message for a player without a verified real name or a minor; else code 0.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;

public final class AntiAddiction {

    private final StandinServer server;
    private volatile String playTimeOver;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    AntiAddiction(StandinServer server) {
        this.server = server;
    }

    /** The playing time of unverified players and minors is over: their next reports answer code 1 with msg. */
    public void endPlayTime(String msg) {
        playTimeOver = msg;
    }

    /** The forms posted so far, oldest first. */
    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    void answer(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = new TreeMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            reports.add(form);
            Map<String, Object> reply = new HashMap<>();
            String limit = "0".equals(form.get("real")) && !"1".equals(form.get("adult")) ? null : playTimeOver;
            boolean known = "POST".equals(exchange.getRequestMethod()) && server.appId.equals(form.get("game_id"));
            reply.put("status", known ? 1 : 0);
            reply.put("code", known && limit != null ? 1 : 0);
            reply.put("msg", !known ? "unknown game" : limit != null ? limit : "");
            byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }
}
