/*
 * Runs Android runtime permission requests and routes the answers back. Single requests use
 * request code 10 and one static PermissionCallback. requestPermissions walks a code-to-permission
 * map, one entry per system request. Neither path reports anything unless
 * onRequestPermissionsResult receives the activity's permission results.
 * requestPermissionWithCallback is the usual entry: it grants at once when no runtime check
 * applies, and otherwise chains PermissionRequestCallback, the rationale or settings dialogs and
 * PermissionCallbackWrapper.
 */
package com.EldaLio.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    /**
     * Only one single request can be awaited at a time; a new requestPermission call replaces the
     * callback of any earlier unanswered one.
     */
    private static PermissionCallback callback = null;
    private static PermissionResultListener multiResultListener = null;
    /**
     * Request codes already asked through requestPermissions; codes are added and never removed in
     * this class.
     */
    private static List<Integer> pendingRequestCodes = null;
    /**
     * Entries of the latest requestPermissions map that are still to be asked.
     */
    private static Iterator<Map.Entry<Integer, String>> remainingRequests = null;
    /**
     * Codes in a requestPermissions map have to differ from this value, because results for 10 go
     * only to the single callback.
     */
    private static final int REQUEST_CODE = 10;

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Only the first result is read, since single requests ask for one permission. An
            // empty array, as when the request is interrupted, calls neither callback method.
            if (grantResults.length > 0  ) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onGranted();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 555");
                    }
                } else {
                    if (callback != null ) {
                        callback.onDenied();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 666");
                    }
                }
            }
        } else {    // 处理部分复杂的情况
            // Notifies the listener for the matching code, then asks the next map entry. Example
            // with the map {1: CAMERA, 2: READ_CONTACTS}: the answer to code 1 reports
            // onPermissionGranted(1) or onPermissionDenied(1), then adds 2 and asks for it; the
            // answer to 2 is reported, and because the iterator is exhausted, nothing more is
            // asked.
            if (pendingRequestCodes != null && !pendingRequestCodes.isEmpty()) {

                int size = pendingRequestCodes.size();
                for (int i = 0; i < size; i++) {
                    if (requestCode == pendingRequestCodes.get(i)) {

                        if (grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if (PermissionsUtil.multiResultListener != null) {
                                    multiResultListener.onPermissionGranted(pendingRequestCodes
                                            .get(i));
                                }
                            } else {
                                if (PermissionsUtil.multiResultListener != null) {
                                    multiResultListener.onPermissionDenied(pendingRequestCodes.get(i));
                                }
                            }
                        }
                    }
                }
                // Moving to the next entry does not depend on grantResults, so an empty answer
                // still moves on.
                if (pendingRequestCodes.contains(requestCode) && remainingRequests != null && remainingRequests.hasNext()) {
                    Map.Entry<Integer, String> next = remainingRequests.next();
                    pendingRequestCodes.add(next.getKey());
                    ActivityCompat.requestPermissions(activity, new String[]{next.getValue()}, next.getKey());
                }
            }
        }
    }

    /**
     * 请求相应的权限。同一时间只能进行一个权限请求，
     * 要请求多个权限时使用 {@link #requestPermissions(Activity, Map, PermissionResultListener)}
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        // The callback is stored after the call; the answer arrives later through
        // onRequestPermissionsResult, so it is in place by then.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        PermissionsUtil.callback = callback;
    }

    public static void requestPermissions(Activity activity, Map<Integer, String> requestCodeMap,
                                          PermissionResultListener listener) {
        if (activity != null && requestCodeMap != null && !requestCodeMap.isEmpty()) {
            // Copies into a LinkedHashMap, which keeps the iteration order of the caller's map,
            // and asks only the first entry here.
            Iterator<Map.Entry<Integer, String>> itor = new LinkedHashMap<>(requestCodeMap).entrySet().iterator();

            if (pendingRequestCodes == null) {
                pendingRequestCodes = new ArrayList<>();
            }
            Map.Entry<Integer, String> next;
            if (itor.hasNext()) {
                next = itor.next();
                final Integer code = next.getKey();
                pendingRequestCodes.add(code);
                ActivityCompat.requestPermissions(activity, new String[]{next.getValue()}, code);
            }
            // Android asks one request at a time; each answer asks the next of the map.
            PermissionsUtil.remainingRequests = itor;
            // Listener and iterator are replaced on each call, so a second map started before the
            // first finishes takes over the remaining sequence.
            PermissionsUtil.multiResultListener = listener;
        }
    }


    /**
     * 详细请求权限说明
     * @param tipMessage 权限说明
     * @param permission 要申请的权限
     */
    public static void requestPermissionWithRationale(Activity activity,
                                                      String tipMessage, String permission,
                                                      PermissionCallback callback) {
        // Any missing argument returns without calling back.
        if (activity == null || TextUtils.isEmpty(permission) || TextUtils.isEmpty(tipMessage) ||
                callback == null) {
            return;
        }
        // True when the user refused before without choosing not to be asked again. In that case a
        // tip dialog lets PermissionRationaleCallback request the permission again or report a
        // denial.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            DialogManager.showTipDialog(activity, tipMessage,
                    new PermissionRationaleCallback(activity, permission, callback), "获取", "取消", false);
        } else {
            // Here no rationale may be shown. READ_PHONE_STATE and CALL_PHONE get a dialog
            // pointing to app settings, which never calls callback; any other permission reports
            // onDenied at once.
            String deniedTips = "";
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                deniedTips = "您已禁止手机状态权限授权，请前往应用权限中勾选允许电话权限后再试";
            } else if (permission.equals(Manifest.permission.CALL_PHONE)) {
                deniedTips = "您已禁止打电话，请先到手机应用中勾选允许权限后再试";
            }
            if (!TextUtils.isEmpty(deniedTips)) {
                DialogManager.showTipDialogAutoDismiss(activity, deniedTips, new PermissionDeniedCallback(activity, deniedTips), "确定", "重试", false, false);
            } else {
                callback.onDenied();
            }
        }
    }

    // 打开应用设置界面
    static void openAppSettings(Activity activity) {
        // Opens the system details page for this package through a package: URI;
        // FLAG_ACTIVITY_NEW_TASK is added, and any failure, such as no matching activity, is only
        // printed.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime permissions apply only when both the app's targetSdkVersion and the device are at
     * API 23 (M) or higher; otherwise install-time grants cover them.
     */
    public static boolean needsRuntimePermission(Activity activity) {
        return activity != null &&
                activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Same rule for API 29 (Q): both target and device have to be at least Q.
     */
    public static boolean targetsAndroidQ(Activity activity) {
        return activity != null &&
                activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Checks only the device version, not the app's target.
     */
    public static boolean runningOnAndroidQ(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * checkSelfPermission returns either granted or denied, so this is true only for
     * PERMISSION_GRANTED; a null activity or empty permission gives false.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return activity != null && !TextUtils.isEmpty(permission) &&
                ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_DENIED;
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }


    /**
     * Checks its arguments, then calls onGranted at once when runtime permissions do not apply or
     * the permission is already held. Otherwise it requests the permission with
     * PermissionRequestCallback, whose denial path shows the rationale or settings dialog with
     * tips before the caller hears a denial. Missing arguments return without any callback.
     */
    public static void requestPermissionWithCallback(Activity activity,
                                                     String permission, String tips,
                                                     PermissionCallback callback) {
        if (activity == null || callback == null || TextUtils.isEmpty(permission)
                || TextUtils.isEmpty(tips)) {
            return;
        }

        if (!PermissionsUtil.needsRuntimePermission(activity)) {
            callback.onGranted();
            return;
        }

        if (PermissionsUtil.hasPermission(activity, permission)) {
            callback.onGranted();
        } else {    // 请求权限
            PermissionsUtil.requestPermission(activity, permission,
                    new PermissionRequestCallback(callback, activity, tips, permission));
        }
    }

    /**
     * Receives results from requestPermissions, keyed by the request code the caller chose in its
     * map.
     */
    public interface PermissionResultListener {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }
}
