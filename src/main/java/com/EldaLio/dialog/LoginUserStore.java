/*
 * Persists login data in two places: simple values and a user list under a caller-given key go to
 * private SharedPreferences, and the account-switching user list goes to a UTF-8 file in a
 * package-named folder on external storage. Both lists use the same encodeUsers/decodeUsers line
 * format, so a list read from either place has the same shape. The file methods are synchronized
 * and each save reads the whole file, changes the list in memory and rewrites it. Several public
 * methods only forward to another one.
 */
package com.EldaLio.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.user.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存：键值存在 SharedPreferences 里；切换账号用的登录用户列表和 isNew 等列表文件存在
 * 外部存储的 <包名>/ 目录下。
 * 登录用户列表按保存先后排列，最新的在最后；每个用户占一行，是一个 JSON 对象
 * {"name":…, "psw":…, "type": LoginUser.LoginType 的名字}。SharedPreferences 里的用户列表也按此格式
 * 以换行连接保存。
 */
public class LoginUserStore {
    private static final String TAG = "LoginUserStore";
    private static final String PREFS_NAME = "login_user_store";
    private static final String SWITCH_USERS_FILE = "SwitchUsers";
    private static final String PHONE_LOGIN_KEY = "isPhoneLogin";
    private static final String LOGIN_MESSAGE_KEY = "loginMessage";
    private static final String PERMISSION_TIP = "拒绝该权限，下次登录将无法使用自动登录功能";

    /**
     * 截图保存目录（以 / 结尾），文件保存后扫描进相册
     */
    public static String imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator;

    // ================================ SharedPreferences ================================
    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context, which lets callers such as
        // saveLoginMessage use preferences without an Activity.
        Context ctx = context != null ? context : LApplication.getAppContext();
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * 读取保存的登录用户列表，没有保存时返回 null；每次返回新的可修改列表
     */
    public static Object get(Context context, String key) {
        // The null default separates an absent key (returns null) from a key holding an empty
        // list, which put stores as an empty string.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        // An empty stored string becomes an empty list rather than one blank line; otherwise each
        // line is one user, and decodeUsers skips blank or unparsable lines.
        return decodeUsers(TextUtils.isEmpty(text) ? new ArrayList<String>() : splitLines(text));
    }

    /**
     * 覆盖保存登录用户列表（List&lt;LoginUser&gt;）
     */
    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object users) {
        // Passing null deletes the key, so a later get returns null instead of an empty list.
        if (users == null) {
            clearSavedUsers(context, key);
            return;
        }
        // The cast requires a List of LoginUser; null entries are dropped by encodeUsers, and e.g.
        // two users are stored as two JSON objects joined by one newline.
        prefs(context).edit().putString(key, TextUtils.join("\n", encodeUsers((List<LoginUser>) users))).apply();
    }

    public static void save(Context context, String key, Object users) {
        put(context, key, users);
    }

    public static void clearSavedUsers(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    // ================================ 切换账号的登录用户文件 ================================

    /**
     * 保存过的登录用户，最新的在最后；没有文件或读不到时返回空列表
     */
    public static synchronized List<LoginUser> getLoginUsers() {
        try {
            // readList returns null when the file is missing or unreadable; that case, like any
            // exception thrown while building the path or decoding, ends in the empty list below.
            List<String> lines = readList(null, storageFile(SWITCH_USERS_FILE).getAbsolutePath());
            if (lines != null) {
                return decodeUsers(lines);
            }
        } catch (Exception e) {
            Log.e(TAG, "getLoginUsers: " + e);
        }
        // Every return is a new ArrayList, so callers may add or remove entries and then pass it
        // to saveLoginUsers.
        return new ArrayList<>();
    }

    public static synchronized void saveLoginUsers(List<LoginUser> users) {
        saveList(encodeUsers(users), SWITCH_USERS_FILE);
    }

    public static synchronized void removeUser(String account) {
        List<LoginUser> users = getLoginUsers();
        // The file is rewritten only when at least one entry with that name was removed; an
        // unknown account leaves it untouched.
        if (removeByName(users, account)) {
            saveLoginUsers(users);
        }
    }

    public static void removeAccount(String userName) {
        removeUser(userName);
    }

    /**
     * 保存登录用户信息：去掉同名的旧记录，把它加到最后（最新）
     */
    public static synchronized void saveLoginUser(Activity activity, LoginUser user) {
        if (user == null) {
            return;
        }
        List<LoginUser> users = getLoginUsers();
        // Removing every entry with the same name before appending keeps names unique and moves a
        // repeat login to the end, e.g. [a, b, c] saving b gives [a, c, b].
        removeByName(users, user.getName());
        users.add(user);
        saveLoginUsers(users);
        // The phone-login flag follows the type of the user saved last; a null activity still
        // works because prefs falls back to the application context.
        prefs(activity).edit().putBoolean(PHONE_LOGIN_KEY, user.getType() == LoginUser.LoginType.PHONE_CODE).apply();
    }

    public static void saveUser(Activity activity, LoginUser user) {
        saveLoginUser(activity, user);
    }

    public static void addLoginUser(Activity activity, LoginUser user) {
        saveLoginUser(activity, user);
    }

    public static void saveLoginMessage(String phone) {
        putString(null, LOGIN_MESSAGE_KEY, phone);
    }

    // ================================ 存储权限 ================================

    /**
     * 申请外部存储写权限，结果回调 onGranted 或 onDenied
     */
    public static void showPermission(Activity activity, PermissionsUtil.PermissionCallback callback) {
        PermissionsUtil.requestPermissionWithCallback(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PERMISSION_TIP, callback);
    }

    public static void requestStoragePermission(Activity activity, PermissionsUtil.PermissionCallback callback) {
        showPermission(activity, callback);
    }

    // ================================ 列表文件 ================================

    /**
     * 按行读取文件，文件不存在或读取失败时返回 null
     */
    public static List<String> readList(Context context, String path) {
        File file = new File(path);
        // A missing file gives null, not an empty list, so callers can tell a list never saved
        // from one saved empty.
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // Decodes as UTF-8 to match the encoding saveList writes with.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            Log.e(TAG, "readList: " + e);
            return null;
        } finally {
            // closeQuietly runs on every path, including after lines has been returned.
            closeQuietly(reader);
        }
    }

    public static List<String> readLines(Context context, String path) {
        return readList(context, path);
    }

    /**
     * 每项一行写到外部存储的 <包名>/fileName，覆盖原文件
     */
    public static void saveList(List<String> list, String fileName) {
        Writer writer = null;
        try {
            File file = storageFile(fileName);
            File parent = file.getParentFile();
            // The package folder is created on the first save; the result of mkdirs is not
            // checked, so a failure shows up as the IOException from opening the stream.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so the list is replaced, not appended;
            // a null list leaves an empty file.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            if (list != null) {
                for (String item : list) {
                    writer.write(item);
                    writer.write("\n");
                }
            }
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "saveList: " + e);
        } finally {
            closeQuietly(writer);
        }
    }

    private static File storageFile(String fileName) {
        // The path is <external storage root>/<package name>/<fileName>, so e.g. SwitchUsers sits
        // in the package folder at the storage root.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + LApplication.getAppContext().getPackageName() + "/" + fileName);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
        }
    }

    // ================================ 用户与文本 ================================

    private static boolean removeByName(List<LoginUser> users, String name) {
        boolean removed = false;
        Iterator<LoginUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            LoginUser user = iterator.next();
            // TextUtils.equals treats two nulls as equal, so a null name removes users whose name
            // is null; null entries in the list are skipped.
            if (user != null && TextUtils.equals(user.getName(), name)) {
                // Removing through the iterator keeps the scan free of
                // ConcurrentModificationException.
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        // String.split drops trailing empty strings, so a final newline adds no entry; blank lines
        // in the middle remain and decodeUsers skips them.
        for (String line : text.split("\n")) {
            lines.add(line);
        }
        return lines;
    }

    private static List<String> encodeUsers(List<LoginUser> users) {
        List<String> lines = new ArrayList<>();
        if (users == null) {
            return lines;
        }
        for (LoginUser user : users) {
            if (user == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("name", user.getName());
                json.put("psw", user.getPsw());
                // JSONObject.put with a null value leaves the key out, so a null type (or a null
                // name or psw) decodes back as null.
                json.put("type", user.getType() == null ? null : user.getType().name());
                lines.add(json.toString());
            } catch (JSONException e) {
                // A user that cannot be encoded is logged and left out; the other users are still
                // written.
                Log.e(TAG, "encodeUsers: " + e);
            }
        }
        return lines;
    }

    private static List<LoginUser> decodeUsers(List<String> lines) {
        List<LoginUser> users = new ArrayList<>();
        for (String line : lines) {
            // Whitespace-only lines are skipped, which covers blank lines in the file.
            if (TextUtils.isEmpty(line.trim())) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(line);
                // The null fallback makes a missing key decode as null rather than an empty
                // string.
                String type = json.optString("type", null);
                users.add(new LoginUser(json.optString("name", null), json.optString("psw", null),
                        type == null ? null : LoginUser.LoginType.valueOf(type)));
            } catch (JSONException | IllegalArgumentException e) {
                // A malformed line or an unknown type name is logged and skipped instead of
                // failing the whole list.
                Log.e(TAG, "decodeUsers: skip [" + line + "] " + e);
            }
        }
        return users;
    }
}
