/*
 * Part of the stand-in for the SDK's server (see StandinServer): what a logged-in game reports.
 * Basic/Role keeps each user's roles (the latest report of a server's role wins); Ajax/onlineReport
 * answers Code 1 (log out) for a user that a test marked with kickOut(userCode), else Code 0;
 * Ajax/getReportLog takes the ad-attribution reports (read through received()); Basic/FuseLogin logs
 * a channel user (uid + token) in to an account of its own, made on its first login.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GameEndpoints {

    private final StandinServer server;
    private final Map<String, Map<String, Map<String, String>>> roles = new HashMap<>();
    private final Set<String> kickOut = Collections.synchronizedSet(new HashSet<String>());

    GameEndpoints(StandinServer server) {
        this.server = server;
    }

    /** The roles this user reported, one per server and role id, in the order first reported. */
    public synchronized List<Map<String, String>> roles(String userCode) {
        Map<String, Map<String, String>> own = roles.get(userCode);
        return own == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(own.values());
    }

    /** The next online-time reports of this user answer Code 1: the client logs the user out. */
    public void kickOut(String userCode) {
        kickOut.add(userCode);
    }

    private static StandinServer.Session loggedIn(StandinServer.Session session) throws StandinServer.Failure {
        if (session == null) {
            throw new StandinServer.Failure("请先登录");
        }
        return session;
    }

    void register() {
        // code 15: a role of the session's user, by server and role id
        server.on("Basic/Role", (params, session) -> {
            String uid = loggedIn(session).uid;
            if (params.get("sceneId") == null || params.get("sceneId").isEmpty()) {
                throw new StandinServer.Failure("缺少场景");
            }
            synchronized (this) {
                Map<String, Map<String, String>> own = roles.get(uid);
                if (own == null) {
                    own = new LinkedHashMap<>();
                    roles.put(uid, own);
                }
                own.put(params.get("serverId") + "/" + params.get("roleId"), params);
            }
            return Collections.emptyMap();
        });
        // code 24: Code 1 tells the client to log the user out
        server.on("Ajax/onlineReport", (params, session) ->
                Collections.singletonMap("Code", kickOut.contains(loggedIn(session).uid) ? 1 : 0));
        // code 40: the mirrored ad-attribution event
        server.on("Ajax/getReportLog", (params, session) -> Collections.emptyMap());
        // code 3: the channel's uid and token; the account "fuse<uid>" is made on the first login
        server.on("Basic/FuseLogin", (params, session) -> {
            String uid = params.get("uid");
            if (uid == null || uid.isEmpty() || params.get("token") == null || params.get("token").isEmpty()) {
                throw new StandinServer.Failure("渠道用户信息缺失");
            }
            synchronized (server.accounts) {
                LoginEndpoints.Account account = server.accounts.find("fuse" + uid);
                int registerType = 0;
                if (account == null) {
                    account = server.accounts.register("fuse" + uid, UUID.randomUUID().toString(), null);
                    registerType = 6;
                }
                return server.accounts.answer(account, params.get("udid"), registerType);
            }
        });
    }
}
