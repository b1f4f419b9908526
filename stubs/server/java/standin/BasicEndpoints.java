/*
 * Part of the stand-in for the SDK's server (see StandinServer): the Basic/ endpoints.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class BasicEndpoints {

    private BasicEndpoints() {
    }

    static void register(final StandinServer server) {
        // code 1: the client's InitDao, keys as its @SerializedName
        server.on("Basic/Init", (params, session) -> {
            if (server.emulatorBlockMessage != null && "true".equals(params.get("isEmulator"))) {
                throw new StandinServer.Failure("isEmulator:" + server.emulatorBlockMessage);
            }
            return server.initSettings;
        });
        // code 23: the uploaded crash log ("log") is kept for reading through crashLogs()
        server.on("Basic/CrashLog", (params, session) -> {
            server.crashLogs.add(params.get("log"));
            return Collections.emptyMap();
        });
    }

    /** The plain Init answer: login allowed, no update, no notice, no gift entry, no online-time or real-name timers. */
    static Map<String, Object> initDefaults() {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("UpdateType", "0");
        update.put("Status", "0");
        update.put("Message", "");
        update.put("Url", "");
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("ShowFlag", 1);
        notice.put("Content", "");

        Map<String, Object> init = new LinkedHashMap<>();
        init.put("QQ", "");
        init.put("Phone", "");
        init.put("Agreement", "");
        init.put("Privacy", "");
        init.put("Login", "true");
        init.put("Update", update);
        init.put("Notice", notice);
        init.put("Channel", "");
        init.put("onlineTime", 0);
        init.put("andOnlineTime", 0);
        init.put("QQGroup", "");
        init.put("NewQQ", "");
        init.put("AdverParam", new ArrayList<Object>());
        init.put("H5LoginLink", "");
        init.put("Gift", 1);
        init.put("SimulatorMsg", "");
        init.put("realRestriction", 0);
        return init;
    }
}
