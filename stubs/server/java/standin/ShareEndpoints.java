/*
 * Part of the stand-in for the SDK's server (see StandinServer): sharing. Basic/GetShare gives a
 * logged-in user a new share id and its picture, Basic/ShareLog records a share of an id given out
 * (read through shares()), Basic/GetPublicAccountCode gives the public account's QR picture. The
 * pictures are plain GET https://api.sdk.example/share/<name>.png: a solid PNG drawn here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShareEndpoints {

    static final String IMAGES = "https://api.sdk.example/share/";

    private final StandinServer server;
    /** share id -> user code */
    private final Map<String, String> given = new HashMap<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    private int nextShareId = 1;

    ShareEndpoints(StandinServer server) {
        this.server = server;
    }

    /** The shares logged, oldest first: userCode, shareId, style (1 QQ .. 5 Weibo). */
    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<>(shares);
    }

    void register() {
        // code 37: a new share id of the user and the picture to share on platform "style"
        server.on("Basic/GetShare", (params, session) -> {
            String style = params.get("style");
            if (session == null || !session.uid.equals(params.get("userCode"))) {
                throw new StandinServer.Failure("请先登录");
            }
            if (style == null || !style.matches("[1-5]")) {
                throw new StandinServer.Failure("不支持的分享平台");
            }
            String shareId;
            synchronized (this) {
                shareId = String.valueOf(nextShareId++);
                given.put(shareId, session.uid);
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("ShareId", shareId);
            answer.put("ImageUrl", IMAGES + "share" + shareId + ".png");
            return answer;
        });
        // code 39: a share of an id given to this user
        server.on("Basic/ShareLog", (params, session) -> {
            synchronized (this) {
                if (session == null || !session.uid.equals(given.get(params.get("shareId")))) {
                    throw new StandinServer.Failure("分享记录无效");
                }
                Map<String, String> share = new HashMap<>();
                share.put("userCode", session.uid);
                share.put("shareId", params.get("shareId"));
                share.put("style", params.get("style"));
                shares.add(share);
            }
            return Collections.emptyMap();
        });
        // code 38: the public account's QR picture
        server.on("Basic/GetPublicAccountCode", (params, session) -> {
            if (session == null) {
                throw new StandinServer.Failure("请先登录");
            }
            return Collections.singletonMap("ImageUrl", IMAGES + "public-account.png");
        });
    }

    /** GET /share/<name>.png: a 64 x 64 PNG in a colour of the name. */
    void answerImage(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith(".png")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = path.hashCode() & 0x7f7f7f;
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
        } finally {
            exchange.close();
        }
    }
}
