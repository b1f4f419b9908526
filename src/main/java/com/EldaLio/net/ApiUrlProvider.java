/*
 * Builds the full HTTPS address for each numbered API call on one host taken from a host list that
 * can rotate. A single lazily created instance holds the list and an index that counts two steps
 * per host, so getUrl reads host hostIndex / 2. nextHost advances that index and wraps, and
 * setHosts swaps in a new list and goes back to the first host. A code with no case, such as 21,
 * leaves the URL empty, and the empty string is logged and returned.
 */
package com.EldaLio.net;

import com.EldaLio.dialog.LLogger;

import java.util.ArrayList;
import java.util.List;

public class ApiUrlProvider {
    public static final String BASE_URL = "https://api.sdk.example/";
    public static final String HTTPS_PREFIX = "https://";
    public static final String DOT = ".";
    public static final String API_PATH = "/Api/";

    private static String DEFAULT_HOST = BASE_URL.replace(HTTPS_PREFIX, "").replace("/", "");

    /**
     * Created on the first getInstance call and shared by all callers afterwards, so host rotation
     * done by one caller affects every later URL.
     */
    private static ApiUrlProvider instance = null;
    private List<String> hosts = null;
    // each host is tried twice before moving on to the next
    private int hostIndex = 0;

    /**
     * The list always starts with one entry, and setHosts never empties it, so hosts.get(hostIndex
     * / 2) always has a host to return.
     */
    private ApiUrlProvider() {
        hosts = new ArrayList<>();
        hosts.add(DEFAULT_HOST);
    }

    public static ApiUrlProvider getInstance() {
        if (instance == null) {
            instance = new ApiUrlProvider();
        }
        return instance;
    }

    public String getUrl(int code) {
        String url = "";
        // Integer division pairs the steps: index 0 and 1 read host 0, and index 2 and 3 read host
        // 1.
        String host = hosts.get(hostIndex / 2);

        switch (code) {
            case 1:
                url = buildUrl(host, API_PATH + "Basic/Init");
                break;
            case 2:
                url = buildUrl(host, API_PATH + "Basic/Login");
                break;
            case 3:
                url = buildUrl(host, API_PATH + "Basic/FuseLogin");
                break;
            case 4:
                url = buildUrl(host, API_PATH + "Basic/AccountRegister");
                break;
            case 5:
                url = buildUrl(host, API_PATH + "Basic/MobileRegister");
                break;
            case 6:
                url = buildUrl(host, API_PATH + "General/RealName");
                break;
            case 7:
                url = buildUrl(host, API_PATH + "General/BindUser");
                break;
            case 8:
                url = buildUrl(host, API_PATH + "General/BindMobile");
                break;
            case 9:
                url = buildUrl(host, API_PATH + "General/UnbindMobile");
                break;
            case 10:
                url = buildUrl(host, API_PATH + "General/MobileCode");
                break;
            case 11:
                url = buildUrl(host, API_PATH + "General/MobilePassword");
                break;
            case 12:
                url = buildUrl(host, API_PATH + "General/AccountPassword");
                break;
            case 13:
                url = buildUrl(host, API_PATH + "Pay/Order");
                break;
            case 14:
                url = buildUrl(host, API_PATH + "Pay/Log");
                break;
            case 15:
                url = buildUrl(host, API_PATH + "Basic/Role");
                break;
            case 16:
                url = buildUrl(host, API_PATH + "Pay/AlipayNative");
                break;
            case 17:
                url = buildUrl(host, API_PATH + "Pay/WeixinPayNative");
                break;
            case 18:
                url = buildUrl(host, API_PATH + "Pay/PayNative");
                break;
            case 19:
                url = buildUrl(host, API_PATH + "Pay/CheckUnionPayCard");
                break;
            case 20:
                url = buildUrl(host, API_PATH + "Pay/AddUnionPayCard");
                break;
            case 22:
                url = buildUrl(host, API_PATH + "Pay/DeleteUnionPayCard");
                break;
            case 23:
                url = buildUrl(host, API_PATH + "Basic/CrashLog");
                break;
            case 24:
                url = buildUrl(host, API_PATH + "Ajax/onlineReport");
                break;
            case 25:
                url = buildUrl(host, API_PATH + "Basic/CodeLogin");
                break;
            case 26:
                url = buildUrl(host, API_PATH + "General/UserReal");
                break;
            case 27:
                url = buildUrl(host, API_PATH + "General/FindAccount");
                break;
            case 28:
                url = buildUrl(host, API_PATH + "Basic/FastLogin");
                break;
            case 29:
                url = buildUrl(host, API_PATH + "Gift/GetList");
                break;
            case 30:
                url = buildUrl(host, API_PATH + "Gift/GetOwnGift");;
                break;
            case 31:
                url = buildUrl(host, API_PATH + "Gift/ShowGift");;
                break;
            case 32:
                url = buildUrl(host, API_PATH + "Gift/GetGift");
                break;
            case 33:
                url = buildUrl(host, API_PATH + "Gift/GetServerList");;
                break;
            case 34:
                url = buildUrl(host, API_PATH + "Gift/GetServerRole");;
                break;
            case 35:
                url = buildUrl(host, API_PATH + "Basic/DownloadUrl");;
                break;
            case 36:
                url = buildUrl(host, API_PATH + "Pay/CheckOrder");;
                break;
            case 37:
                url = buildUrl(host, API_PATH + "Basic/GetShare");;
                break;
            case 38:
                url = buildUrl(host, API_PATH + "Basic/GetPublicAccountCode");;
                break;
            case 39:
                url = buildUrl(host, API_PATH + "Basic/ShareLog");;
                break;
            case 40:
                url = buildUrl(host, API_PATH + "Ajax/getReportLog");;
                break;
        }
        LLogger.info( "接口 url   =====  " + url);
        return url;
    }

    /**
     * No separator is added because every path starts with the "/" of API_PATH.
     */
    private String buildUrl(String host, String path) {
        return HTTPS_PREFIX + host + path;
    }


    /**
     * Steps forward until the last host had its two steps, and then wraps to 0. With two hosts the
     * index runs 0, 1, 2, 3, 0; with one host 0, 1, 0.
     */
    public void nextHost() {
        // Keeps hostIndex below hosts.size() * 2, so hostIndex / 2 stays a valid list position.
        if (hostIndex + 1 < hosts.size() * 2) {
            hostIndex++;
        } else {
            hostIndex = 0;
        }
    }

    /**
     * A null or empty argument is ignored and keeps the current hosts and index. Otherwise the
     * entries are copied into this object's own list, so later changes to the caller's list have
     * no effect here.
     */
    public void setHosts(List<String> hosts) {
        if (null != hosts && hosts.size() > 0) {
            this.hosts.clear();
            this.hosts.addAll(hosts);

            // The reset is needed because the old index may point past the new list: index 3 with
            // a new single-host list would read hosts.get(1) and throw.
            hostIndex = 0;
        }
    }
}
