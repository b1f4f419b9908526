/*
 * Static helpers with no shared state and no call order. They cover package and manifest lookups
 * through PackageManager, regular-expression checks and searches on strings, network and Wi-Fi
 * queries, dp/px conversion, and UTF-8 byte/string conversion. Several lookups that can fail
 * return an empty string, 0, -1 or false instead of throwing. Each regex method builds its pattern
 * on every call.
 */
package com.EldaLio.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String LOG_TAG = "LUtils";
    private static final String CHARSET = "UTF-8";
    private static final String UTILS_TAG = "Utils";

    /**
     * Returns the manifest versionName, or an empty string when it is null or empty or when the
     * package lookup throws.
     */
    public static String getVersionName(Context context) {
        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (appVersionName != null && appVersionName.length() > 0) {
                return appVersionName;
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "VersionInfo Exception" + e);
        }
        return "";

    }

    /**
     * Returns the positive versionCode as text, otherwise "0". A zero or negative code and a
     * failed lookup both yield "0", since versionCode starts at 0.
     */
    public static String getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            if (versionCode > 0) {
                return "" + versionCode;
            }
            return "0";

        } catch (Exception e) {
            Log.e(LOG_TAG, "VersionInfo Exception" + e);
        }
        return "" + versionCode;
    }

    /**
     * Returns the meta-data value for key as text. Values the platform parses as a Boolean or a
     * number come back through toString, so android:value="true" gives "true" and 5 gives "5". A
     * missing package, an absent meta-data block or an absent key all give an empty string.
     */
    public static String getMetaData(Context context, String key) {
        PackageManager pm;
        ApplicationInfo appInfo = null;
        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "获取metadata出错 = " + e);
            return "";
        }
        // 未声明任何 meta-data 时 metaData 为 null
        if (appInfo.metaData == null) {
            return "";
        }
        Object o = appInfo.metaData.get(key);
        return o == null ? "" : o.toString();
    }

    public static boolean isIpAddress(String param) {

        /*
         * 判断ip地址的合法性，分别判断输入的ip字符串中的每个数字是否符合规定
         * 使用正则表达式,但这样子也无法具体到，如果不是合法ip，究竟是哪个数字的问题
         * */
        String regex = "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                        + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)";

        Pattern p = Pattern.compile(regex);
        Matcher r = p.matcher(param);
        return r.matches();
    }

    /**
     * True only for exactly eleven digits starting with 1. Null or empty returns false before the
     * regex runs.
     */
    public static boolean isMobileNumber(String number) {
        boolean result = false;
        if (TextUtils.isEmpty(number)) {
            return result;
        }
        result = number.matches("[1]\\d{10}");
        return result;
    }

    /**
     * Returns the first substring shaped like a 3-digit area code plus 8 digits, or a 4-digit area
     * code plus 7 or 8 digits; null if there is none. At each position the 3-digit form is tried
     * first, so for "0755-12345678" it fails at position 0 and the 4-digit form returns the whole
     * text.
     */
    public static String findLandlineNumber(String content) {
        String pattern = "\\d{3}-\\d{8}|\\d{4}-\\d{7,8}";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(content);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Returns the whole first run of five or more digits that starts with 1 to 9, since the
     * quantifier is greedy. In "id 0123456" the leading 0 is skipped and "123456" is returned.
     * Returns null when there is no such run.
     */
    public static String findLongNumber(String content) {
        String contentRegex = "[1-9][0-9]{4,}";
        Pattern phoneNumber = Pattern.compile(contentRegex);
        Matcher phoneMatcher = phoneNumber.matcher(content);
        if (phoneMatcher.find()) {
            return phoneMatcher.group();
        }
        return null;
    }

    public static boolean isUrl(String param) {
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern p = Pattern.compile(regex);
        Matcher r = p.matcher(param);
        return r.matches();
    }

    /**
     * Compares name exactly against the package names from getInstalledPackages(0). A null list
     * counts as no packages and gives false.
     */
    public static boolean isAppInstalled(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pi = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pi != null) {
            for (int i = 0; i < pi.size(); i++) {
                pName.add(pi.get(i).packageName);
            }
        }
        return pName.contains(name);
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds non-negative
     * results to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
     * Negative results truncate toward zero instead.
     */
    public static int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding: 28px at density 2.75 gives 10.18 + 0.5, which
     * truncates to 10.
     */
    public static int pxToDp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }

    public static String unescapeUnicode(String str) {

        if (str == null) {
            str = "";
        } else if (str.startsWith("\\u")) {
            StringBuffer sb = new StringBuffer();
            String[] hex = str.split("\\\\u");
            for (int i = 1; i < hex.length; i++) {
                // Four hex digits make the character; plain text after them stays as it is.
                int end = Math.min(4, hex[i].length());
                int data = Integer.parseInt(hex[i].substring(0, end), 16);
                sb.append((char) data).append(hex[i].substring(end));
            }

            str = sb.toString();
        }
        return str;
    }

    /**
     * Treats time as whole seconds and appends "000" to get milliseconds, so "1" becomes 1000 ms,
     * formatted in the default time zone. Null or empty input gives an empty string; non-numeric
     * text throws NumberFormatException.
     */
    public static String formatTimestamp(String time) {
        String ts = "";
        if (time == null || "".equals(time)) {
            return ts;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(time + "000");
        Date date = new Date(lt);
        ts = sdf.format(date);
        return ts;
    }

    /**
     * A null context reports the network as available. Otherwise there must be an active network
     * whose isAvailable is true.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
        return true;
    }

    /**
     * Returns the active network's type name, with " | " and the extra info appended for WIFI when
     * that info is non-empty. Returns "not network" when no network is active.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String name = "not network";
        if (info != null) {
            name = info.getTypeName();
            if ("WIFI".equalsIgnoreCase(name)) {
                String extraName = info.getExtraInfo();
                if (!TextUtils.isEmpty(extraName))
                    name += " | " + extraName;
            }
        }
        return name;
    }

    /**
     * A readable address comes back with its colons removed, but the default keeps them. Any
     * exception is swallowed and leaves the default.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi;
        WifiInfo wi;
        String macAddress = "00:00:00:00:00:00";
        try {

            wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            wi = wifi == null ? null : wifi.getConnectionInfo();
            if (wi != null) {
                if (!TextUtils.isEmpty(wi.getMacAddress()))
                    macAddress = wi.getMacAddress().replace(":", "");

            } else {
                macAddress = "00:00:00:00:00:00";
            }

        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * A mobile connection that is still being set up counts as connected. Returns false when the
     * platform has no mobile network info.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Same rule as isMobileConnected, applied to the Wi-Fi network info.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Null gives an empty array. The fallback uses writeUTF, which writes modified UTF-8; that
     * encodes '\0' and supplementary characters differently from standard UTF-8. Text over 65535
     * encoded bytes makes writeUTF throw, and the method then returns an empty array.
     */
    public static byte[] toUtf8Bytes(String s) {
        if (s == null) {
            return new byte[0];
        }

        try {
            return s.getBytes(CHARSET);
        } catch (UnsupportedEncodingException ignore) {

            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                dout.writeUTF(s);
                byte[] bytes = bout.toByteArray();
                bout.close();
                dout.close();

                // 去掉 writeUTF 写入的 2 字节长度前缀
                byte[] result = new byte[bytes.length - 2];
                System.arraycopy(bytes, 2, result, 0, result.length);

                return result;
            } catch (IOException impossible) {

                return new byte[0];
            }
        }
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : bytesToString(bytes, 0, bytes.length);

    }

    /**
     * Decodes count bytes starting at offset from as UTF-8. Null bytes, or an unsupported charset,
     * give an empty string. An out-of-range from or count throws from the String constructor.
     */
    public static String bytesToString(final byte[] bytes, final int from, final int count) {

        String result = "";

        try {

            result = bytes == null ? "" : new String(bytes, from, count, CHARSET);
        } catch (final UnsupportedEncodingException ignore) {
        }

        return result;

    }

    /**
     * Returns obj unchanged so it can be used inline; null throws a NullPointerException without a
     * message.
     */
    public static <T> T requireNonNull(final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Evaluates both checks and accepts either an 11-digit mainland number or an 8-digit Hong Kong
     * number.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {

        final boolean hongKongNumber = isHongKongNumber(phoneNumber);
        final boolean mainlandNumber = isMainlandMobileNumber(phoneNumber);

        return mainlandNumber || hongKongNumber;
    }

    /**
     * Needs one of the listed 3-digit prefixes followed by exactly eight digits, eleven in all.
     * 139 followed by eight digits passes; 154 followed by eight digits fails.
     */
    public static boolean isMainlandMobileNumber(String phoneNumber) {

        /* 中国手机号过滤包括 移动、联通、电信号码段 */
        final String regex =
                "^((13[0-9])|" +   // 130 - 139
                        "(15[0-35-9])|" +   // 15 号段，没有154
                        "(18[0,2,3,5-9])|" +   // 180, 182, 183, 185 - 189
                        "(17[0-8])|" +   // 170 - 178
                        "(147))" +          // 147
                        "\\d{8}$";          // 后面8位数字

        final Pattern p = Pattern.compile(regex);
        final Matcher m = p.matcher(phoneNumber);
        final boolean isMatch = m.matches();

        return isMatch;
    }

    /**
     * Exactly eight digits with a first digit of 5, 6, 8 or 9: "91234567" passes and "71234567"
     * fails.
     */
    public static boolean isHongKongNumber(String phoneNumber) {
        /* 香港以5、6、8、9开头，后面7位数 */
        final String regex = "^(5|6|8|9)\\d{7}$";

        final Pattern p = Pattern.compile(regex);
        final Matcher m = p.matcher(phoneNumber);
        final boolean isMatch = m.matches();

        return isMatch;
    }

    /**
     * A null context gives false; otherwise the current configuration's orientation is compared
     * with landscape.
     */
    public static boolean isLandscape(final Context context) {
        final boolean result;

        if (context == null) {
            result = false;
        }

        else {
            final Configuration configuration = context.getResources().getConfiguration();
            result = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        return result;
    }

    /**
     * Height in pixels from the current display metrics, or 0 for a null context.
     */
    public static int getScreenHeight(final Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Tries the label string resource first and falls back to PackageManager.getApplicationLabel
     * when that lookup throws. Returns an empty string for a null context or when both attempts
     * fail.
     */
    public static String getAppName(final Context context) {
        String result = "";
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                // A label given as plain text (labelRes 0) falls back to getApplicationLabel below.
                final int labelRes = packageInfo.applicationInfo.labelRes;
                result = context.getResources().getString(labelRes);
            } catch (final PackageManager.NameNotFoundException | Resources.NotFoundException e2) {
                try {
                    final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    result = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                } catch (final PackageManager.NameNotFoundException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the application icon resource id, 0 when none is set, and -1 for a null context or a
     * failed package lookup.
     */
    public static int getAppIcon(final Context context) {
        int result = -1;

        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                result = packageInfo.applicationInfo.icon;
            } catch (final PackageManager.NameNotFoundException ignore) {
            }
        }

        return result;
    }
}
