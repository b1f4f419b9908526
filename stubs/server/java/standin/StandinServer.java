/*
 * Stand-in for the SDK's server (the real backend can't be had). Plain Java, started in-process by
 * the tests and the example runner. It answers https://api.sdk.example/Api/<path> on
 * port 443 of the address that the name resolves to (-Djdk.net.hosts.file=stubs/hosts: this machine) with the
 * protocol the client speaks: a JSON envelope {AppId, Data, SdkVersion[, AuthToken]} whose Data is
 * URL-encoded Base64 of 3DES("k=v&...&sign=..."), signed with md5(values in sorted key order +
 * appkey); the reply is {Code, Msg, Result, Data} with Data = Base64 of 3DES(payload JSON) under
 * the key the request used. Keys: S = SdkConfig.secretKey + appkey, or T = sessionId + appkey for
 * a user with a session here. Endpoints are small handlers registered by path (BasicEndpoints,
 * LoginEndpoints, UserEndpoints, PayEndpoints, GameEndpoints, ShareEndpoints; AntiAddiction answers
 * https://real.gamesdk.example/index.php); all state is kept in memory. A GET of /Api/<path> is a pay page (PayEndpoints.page);
 * plain GET https://api.sdk.example/files/<name> serves the bytes a test provides (serveFile), e.g.
 * a patch download. TLS key: the keystore named by javax.net.ssl.trustStore.
 */
package standin;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.crypto.DesCipher;
import com.EldaLio.dialog.Md5Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer {

    /** One endpoint: the request's decoded parameters (sign removed) and the caller's session (null before login). */
    public interface Endpoint {
        Object handle(Map<String, String> params, Session session) throws Failure;
    }

    /** An error answer: {Code: code, Msg: message, Result: false}. Code must not be 0 or 3 (the client reads those as data). */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        public Failure(String message) {
            this(1, message);
        }
    }

    /** A logged-in user: requests carrying AuthToken = uid are encrypted with sessionId + appkey. */
    public static class Session {
        public final String uid;
        public final String sessionId;

        Session(String uid, String sessionId) {
            this.uid = uid;
            this.sessionId = sessionId;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final String appId;
    final String appKey;
    final Map<String, Object> initSettings;
    String emulatorBlockMessage;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<String, Session>());
    private final List<Object[]> received = Collections.synchronizedList(new ArrayList<Object[]>());
    final List<String> crashLogs = Collections.synchronizedList(new ArrayList<String>());
    /** The accounts, sessions' users and SMS codes of the login endpoints. */
    public final LoginEndpoints accounts = new LoginEndpoints(this);
    private final Map<String, String> failures = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());
    /** The orders, their pay pages and the saved bank cards of the pay endpoints. */
    public final PayEndpoints pay = new PayEndpoints(this);
    /** Roles, online time, ad reports, channel login; sharing; the anti-addiction report. */
    public final GameEndpoints game = new GameEndpoints(this);
    public final ShareEndpoints shares = new ShareEndpoints(this);
    public final AntiAddiction antiAddiction = new AntiAddiction(this);
    /** The user centre's payment records, gift bags, game servers and roles. */
    public final UserEndpoints user = new UserEndpoints(this);
    private HttpsServer https;

    private StandinServer(String appId, String appKey, Map<String, ?> initSettings) {
        this.appId = appId;
        this.appKey = appKey;
        this.initSettings = BasicEndpoints.initDefaults();
        this.initSettings.putAll(initSettings);
        BasicEndpoints.register(this);
        accounts.register();
        pay.register();
        game.register();
        shares.register();
        user.register();
    }

    /** Starts with the plain Init answer (login allowed, no update, no notice, no timers). */
    public static StandinServer start(String appId, String appKey) throws Exception {
        return start(appId, appKey, Collections.<String, Object>emptyMap());
    }

    /**
     * Starts with Init settings: keys as InitDao's JSON names ("Login", "SimulatorMsg", "onlineTime",
     * "Update", "Notice", ...), each replacing the default value. appKey must be at least 9 characters
     * (the 3DES key is the first 24 bytes of SdkConfig.secretKey + appKey).
     */
    public static StandinServer start(String appId, String appKey, Map<String, ?> initSettings) throws Exception {
        StandinServer server = new StandinServer(appId, appKey, initSettings);
        server.listen();
        return server;
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.sdk.example"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/Api/", this::answerApi);
        https.createContext("/files/", this::answerFile);
        https.createContext("/share/", shares::answerImage);
        https.createContext("/index.php", antiAddiction::answer);
        https.start();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /** Registers the handler of one path, e.g. "Basic/Init" for https://api.sdk.example/Api/Basic/Init. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Opens a session for a user; the client then encrypts that user's requests with sessionId + appkey. */
    public Session openSession(String uid) {
        Session session = new Session(uid, UUID.randomUUID().toString().replace("-", ""));
        sessions.put(uid, session);
        return session;
    }

    /** Answers Basic/Init with Code != 0 and Msg "isEmulator:" + message when the client reports isEmulator=true. */
    public StandinServer blockEmulators(String message) {
        emulatorBlockMessage = message;
        return this;
    }

    /** The next verified request to this path is answered {Code: 1, Msg: message, Result: false}. */
    public StandinServer failOnce(String path, String message) {
        failures.put(path, message);
        return this;
    }

    /** Serves the bytes at a plain GET https://api.sdk.example/files/<name>; other names answer 404. */
    public String serveFile(String name, byte[] content) {
        files.put(name, content);
        return "https://api.sdk.example/files/" + name;
    }

    /** The names asked for under /files/, answered or not, oldest first. */
    public List<String> fileRequests() {
        return new ArrayList<>(fileRequests);
    }

    /** The decoded parameters of every verified request to this path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (received) {
            for (Object[] entry : received) {
                if (entry[0].equals(path)) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> params = (Map<String, String>) entry[1];
                    list.add(params);
                }
            }
        }
        return list;
    }

    /** The texts uploaded to Basic/CrashLog, oldest first. */
    public List<String> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/Api/".length());
            if ("GET".equals(exchange.getRequestMethod())) {
                page(exchange, pay.page(path));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, answer(path, endpoint, body));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, Endpoint endpoint, String body) {
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            if (!appId.equals(text(envelope, "AppId"))) {
                throw new Failure("unknown AppId");
            }
            String data = text(envelope, "Data");
            if (data == null) {
                throw new Failure("missing Data");
            }
            Session session = sessions.get(text(envelope, "AuthToken"));
            List<Session> tried = new ArrayList<>();
            if (session != null) {
                tried.add(session);
            }
            tried.add(null);
            for (Session candidate : tried) {
                String key = (candidate != null ? candidate.sessionId : SdkConfig.secretKey) + appKey;
                Map<String, String> params = open(data, key);
                if (params == null) {
                    continue;
                }
                received.add(new Object[]{path, params});
                String failure = failures.remove(path);
                if (failure != null) {
                    throw new Failure(failure);
                }
                Object payload = endpoint.handle(params, candidate);
                String json = GSON.toJson(payload);
                String encrypted = DesCipher.encrypt(json, key);
                // The client decrypts with S first and falls back to T only when that throws; about one
                // T reply in 256 also passes S's padding check and would be read as garbage, so such a
                // reply gets a trailing space, which changes its last block and not its JSON.
                while (candidate != null && opensWith(encrypted, SdkConfig.secretKey + appKey)) {
                    json += " ";
                    encrypted = DesCipher.encrypt(json, key);
                }
                JsonObject ok = envelope(0, "", true);
                ok.addProperty("Data", URLDecoder.decode(encrypted, "UTF-8"));
                return ok;
            }
            throw new Failure("Data does not decrypt with the key of this user, or its sign does not match");
        } catch (Failure failure) {
            return envelope(failure.code, failure.getMessage(), false);
        } catch (Exception e) {
            return envelope(1, "bad request: " + e, false);
        }
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] content = files.get(name);
            if (content == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, content.length);
                exchange.getResponseBody().write(content);
            }
            fileRequests.add(name);
        } finally {
            exchange.close();
        }
    }

    /** Whether the client's decryption of the reply's data with that key would succeed. */
    private static boolean opensWith(String encrypted, String key) {
        try {
            DesCipher.decrypt(URLDecoder.decode(encrypted, "UTF-8"), key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Decrypts Data with one key and checks its sign; null when the key or the sign does not fit. */
    private Map<String, String> open(String data, String key) {
        String text;
        try {
            text = DesCipher.decrypt(URLDecoder.decode(data, "UTF-8"), key);
        } catch (Exception e) {
            return null;
        }
        Map<String, String> params = new TreeMap<>();
        String sign = null;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                return null;
            }
            String name = pair.substring(0, eq);
            String value;
            try {
                value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (Exception e) {
                return null;
            }
            if (name.equals("sign")) {
                sign = value;
            } else {
                params.put(name, value);
            }
        }
        StringBuilder signed = new StringBuilder();
        for (String value : params.values()) {
            signed.append(value);
        }
        signed.append(appKey);
        return Md5Util.md5(signed.toString()).equals(sign) ? params : null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject envelope(int code, String msg, boolean result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Code", code);
        envelope.addProperty("Msg", msg);
        envelope.addProperty("Result", result);
        return envelope;
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        if (html == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
