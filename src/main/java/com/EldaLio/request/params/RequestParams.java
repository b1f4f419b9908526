/*
 * Builds the key/value maps that the SDK sends as network request parameters, one static builder
 * per server call. Every builder starts from createBaseParams, which supplies the game id, game
 * version, agent and package name in a new map. Many builders then pass that map through
 * fillDeviceParams, which adds device identifiers, advertising ids and a patch marker. Each
 * builder finishes by adding its own call-specific keys. Device data is read through one static
 * DeviceInfo that is created on the first fill and reused by every later call.
 */
package com.EldaLio.request.params;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DeviceInfo;
import com.EldaLio.dialog.HardwareChecks;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.net.dao.BindInfo;
import com.EldaLio.user.OnLineUser;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 构建网络请求需要的参数。
 */
public class RequestParams {

    // 手机设备信息
    private static DeviceInfo deviceInfo;

    // 创建基础参数。
    private static HashMap<String, Object> createBaseParams() {
        // A new map per call keeps builders independent. None of the four base keys is reused by a
        // builder's own keys, so nothing here is overwritten.
        HashMap<String, Object> gotoMap = new HashMap<String, Object>();
        gotoMap.put("gid", SdkConfig.appId);
        gotoMap.put("gameVer", SdkConfig.gameVersion);
        // Appending "" makes the agent a String even when agentCode is not one.
        gotoMap.put("agent", SdkConfig.agentCode + "");//代理商id
        gotoMap.put("package",LApplication.getAppContext().getPackageName());
        return gotoMap;
    }

    // 填充设备参数。
    public static HashMap<String, Object> fillDeviceParams
        (Context context, HashMap<String, Object> aMap) {
        // The DeviceInfo is created on the first call only and then shared by all builders that
        // call this method.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        // Appending "" turns each value into a String, so a null getter result is sent as the text
        // "null". imei and imei2 have no "" appended and are stored exactly as returned, including
        // null.
        aMap.put("udid", deviceInfo.getUdid() + "");
        aMap.put("mac",deviceInfo.getMac()+"");
        aMap.put("serial",deviceInfo.getSerial()+"");
        aMap.put("imei", deviceInfo.getImei());
        aMap.put("imei2", deviceInfo.getImei2());
        aMap.put("systemId", deviceInfo.getSystemId() + "");
        aMap.put("systemInfo", deviceInfo.getSystemInfo() + "");
        aMap.put("screen", deviceInfo.getScreen() + "");
        // No builder that calls this method sets "type" again, so this value is never overwritten.
        // The two builders that send their own "type" skip the device fill.
        aMap.put("type", "1");
        aMap.put("net", deviceInfo.getNet() + "");
        // Decides the "patch" value by comparing the stored patch SDK version (default "0") with
        // the okSdkVersion meta-data, which falls back to "5.7" when it is missing or empty.
        String currentVersion = LoginUserStore.getString(context, "PATCH_SDK_VERSION", "0");
        String nextVersion = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (TextUtils.isEmpty(nextVersion)) {
            nextVersion = "5.7";
        }
        // Example: if the stored value is "0" and the meta-data is "5.7", "patch" is the String
        // "1". If both are "5.7" and the stored dex version is 3, "patch" is the Integer 3. The
        // value type therefore depends on the branch taken.
        if (!nextVersion.equals(currentVersion)) {
            aMap.put("patch", "1");
        } else {
            aMap.put("patch", LoginUserStore.getInt(context, "PATCH_DEX_VERSION", 1));
        }
        // The advertising-id values are copied from SdkConfig as they are at the time of the call,
        // with no "" conversion, so null values stay null.
        aMap.put("oaid",SdkConfig.oaid);
        aMap.put("vaid",SdkConfig.vaid);
        aMap.put("aaid",SdkConfig.aaid);
        aMap.put("is_support_oaid",SdkConfig.isSupportOaid);
        aMap.put("oaid_sdk_init_code",SdkConfig.oaidInitCode);
        // Returns the same map it was given; callers reassign the result, but it is the same
        // object.
        return aMap;
    }

    /**
     * Adds four hardware flags to the common device parameters. The light-sensor check always uses
     * the application context, whatever context is passed in.
     */
    public static HashMap<String, Object> buildEnvironmentParams(Context context) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("bluetoothNotEnable", HardwareChecks.isBluetoothNotEnable());
        gotoMap.put("lightSensorNotEnable", HardwareChecks.isLightSensorNotEnable(LApplication.getAppContext()));
        gotoMap.put("isComputerCPU", HardwareChecks.isComputerCpu());
        gotoMap.put("isEmulator", HardwareChecks.isEmulator());
        return gotoMap;
    }

    public static HashMap<String, Object> buildLoginParams
        (Context context, String userName, String password) {
        HashMap<String, Object> gotoMap = createBaseParams();
        // Falls back to the application context before fillDeviceParams, because the patch lookup
        // reads stored values through this context. Builders that pass their context straight
        // through have no such fallback.
        if (null == context) {
            context = LApplication.getAppContext();
        }
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userName", userName);
        gotoMap.put("password", password);
        return gotoMap;
    }

    public static HashMap<String, Object> buildSmsParams
        (Context context, String mobile, String code, String codeType) {
        // Follows the same null-context fallback as the login builder, then adds the mobile
        // number, code and code type.
        HashMap<String, Object> gotoMap = createBaseParams();
        if (null == context) {
            context = LApplication.getAppContext();
        }
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("mobile", mobile);
        gotoMap.put("code", code);
        gotoMap.put("codeType", codeType);
        return gotoMap;
    }

    /**
     * Common parameters plus device data, with the same null-context fallback.
     */
    public static HashMap<String, Object> buildCommonParams(Context context) {
        HashMap<String, Object> gotoMap = createBaseParams();
        if (null == context) {
            context = LApplication.getAppContext();
        }
        gotoMap = fillDeviceParams(context, gotoMap);
        return gotoMap;
    }

    public static HashMap<String, Object> buildSessionParams
        (Context context, String uid, String token,
         String userName, String extra) {
        // Sends uid, token, userName and extra exactly as given, with no defaults for null values.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("uid", uid);
        gotoMap.put("token", token);
        gotoMap.put("userName", userName);
        gotoMap.put("extra", extra);
        return gotoMap;
    }

    public static HashMap<String, Object> buildOneKeyLoginParams
        (Context context, String userName, String password, int registerType) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userName", userName);
        gotoMap.put("password", password);//密码
        // registerType is stored as an Integer under "oneKey".
        gotoMap.put("oneKey", registerType);
        return gotoMap;
    }

    public static HashMap<String, Object> buildMobileLoginParams
        (Context context, String mobile, String password, String code) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("mobile", mobile);//手机号
        gotoMap.put("password", password);//用户密码
        gotoMap.put("code", code);//验证码
        return gotoMap;
    }

    public static HashMap<String, Object> buildRealNameParams(
        Context context, String realName, String idCard, String userCode) {
        // Base parameters only. No device data is added and the context argument is not read.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("realName", realName);
        gotoMap.put("IDCard", idCard);
        return gotoMap;
    }

    public static HashMap<String, Object> buildUserParams
        (Context context, String id) {
        // Base parameters plus userCode; the context argument is unused.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", id);
        return gotoMap;
    }

    public static HashMap<String, Object> buildUserPasswordParams
        (Context context, String userName, String password, String userCode) {
        // Base parameters only, with no device fill.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("userName", userName);
        gotoMap.put("password", password);
        return gotoMap;
    }

    public static HashMap<String, Object> buildMobileRegisterParams
        (Context context, String mobile, String password, String code, String userCode) {
        HashMap<String, Object> gotoMap = createBaseParams();
        // Unlike the mobile-login builder, this one also sends userCode.
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", userCode);
        gotoMap.put("mobile", mobile);
        gotoMap.put("password", password);
        gotoMap.put("code", code);//验证码
        return gotoMap;
    }

    public static HashMap<String, Object> buildBindMobileParams
        (Context context, String mobile, String code, String id) {
        // The id argument is sent under the key "userCode".
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", id);
        gotoMap.put("mobile", mobile);
        gotoMap.put("code", code);
        return gotoMap;
    }

    public static HashMap<String, Object> buildChangePasswordParams
        (Context context, String oldPassword, String newPassword, String userCode) {
        // Base parameters only; the old and new passwords go under "passwordOld" and
        // "passwordNew".
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("passwordOld", oldPassword);
        gotoMap.put("passwordNew", newPassword);
        gotoMap.put("userCode", userCode);
        return gotoMap;
    }

    public static HashMap<String, Object> buildMobileTypeParams
        (Context context, String mobile, String type) {
        // Sends "type" without the device fill, so this is the only "type" value in the map.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("mobile", mobile);//手机号
        gotoMap.put("type", type);
        return gotoMap;
    }

    public static HashMap<String, Object> buildResetPasswordParams
        (Context context, String mobile, String code, String password) {
        // Base parameters only; a reset is identified by mobile and code, not by userCode.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("mobile", mobile);//手机号
        gotoMap.put("code", code);
        gotoMap.put("password", password);
        return gotoMap;
    }

    public static HashMap<String, Object> buildLogParams(Context context, String log) {
        // The log text is added as given after the device fields.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("log", log);
        return gotoMap;
    }

    public static HashMap<String, Object> buildRoleReportParams(
        Context context, ExtraDataInfo extraData, String id) {//角色上报接口
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        // id + "" sends a null id as "null". Numeric role fields pass through defaultZero, while
        // id and name fields are sent as returned.
        gotoMap.put("userCode", id + "");
        gotoMap.put("sceneId", extraData.getScene_Id());
        gotoMap.put("processId", extraData.getProcessId());
        gotoMap.put("roleId", extraData.getRoleId());
        gotoMap.put("roleTime", defaultZero(extraData.getRoleTime()));
        gotoMap.put("roleName", extraData.getRoleName());
        gotoMap.put("serverId", extraData.getServerId());
        gotoMap.put("serverName", extraData.getServerName());
        // Example: a level of "" or null becomes "0", and a level of "35" is kept as "35".
        gotoMap.put("level", defaultZero(extraData.getLevel()));
        gotoMap.put("vip", defaultZero(extraData.getVip()));
        gotoMap.put("balance", defaultZero(extraData.getBalance()));
        gotoMap.put("currency", defaultZero(extraData.getCurrency()));
        gotoMap.put("power", defaultZero(extraData.getPower()));
        return gotoMap;
    }

    // 空值时返回 "0"。
    private static String defaultZero(String value) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields "0". Any other
        // text, including spaces, is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * Takes no context. Device data is filled with the application context, so this builder can be
     * called without one.
     */
    public static HashMap<String, Object> buildOnlineUserParams(
                                                                OnLineUser onLineUser, String userCode) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(LApplication.getAppContext(), gotoMap);
        gotoMap.put("userCode", userCode + "");
        gotoMap.put("roleId", onLineUser.getRoleId());
        gotoMap.put("roleName", onLineUser.getRoleName());
        gotoMap.put("serverId", onLineUser.getServerId());
        gotoMap.put("serverName", onLineUser.getServerName());
        gotoMap.put("userName", onLineUser.getUserName());
        return gotoMap;
    }

    public static HashMap<String, Object> buildPaymentParams(
        Context context, PaymentInfo paymentInfo, String id) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", id + "");
        // The product id is sent under the key "goodsCode", and the amount fields default to "0"
        // through defaultZero.
        gotoMap.put("billNo", paymentInfo.getBillNo());
        gotoMap.put("goodsCode", paymentInfo.getProductId());
        gotoMap.put("extraInfo", paymentInfo.getExtraInfo());
        gotoMap.put("serverId", paymentInfo.getServerId());
        gotoMap.put("serverName", paymentInfo.getServerName());
        gotoMap.put("roleName", paymentInfo.getRoleName());
        gotoMap.put("roleId", paymentInfo.getRoleId());
        gotoMap.put("level", defaultZero(paymentInfo.getLevel()));
        gotoMap.put("balance", defaultZero(paymentInfo.getBalance()));
        gotoMap.put("currency", defaultZero(paymentInfo.getCurrency()));
        gotoMap.put("vip", defaultZero(paymentInfo.getVip()));
        gotoMap.put("partyName", paymentInfo.getPartyName());
        return gotoMap;
    }

    public static HashMap<String, Object> buildUserLengthParams
        (Context context, String userCode, int length) {
        // length is converted to a String, so 20 is sent as "20".
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("length", String.valueOf(length));
        return gotoMap;
    }

    public static HashMap<String, Object> buildOrderParams
        (Context context, String userCode, String orderId) {
        // This builder and the next two produce maps with the same keys and values. They differ
        // only in name.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("orderId", orderId);
        return gotoMap;
    }

    public static HashMap<String, Object> buildOrderQueryParams
        (Context context, String userCode, String orderId) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("orderId", orderId);
        return gotoMap;
    }

    public static HashMap<String, Object> buildOrderStatusParams
        (Context context, String userCode, String orderId) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("orderId", orderId);
        return gotoMap;
    }

    public static HashMap<String, Object> buildContextUserParams
        (Context context, String userCode) {
        // Base parameters plus userCode.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        return gotoMap;
    }

    /**
     * Copies the card fields from bindInfo into server keys, for example cardNumber as "card" and
     * expiry as "expDate". Because there is no device fill, the "type" key here holds the card
     * type.
     */
    public static HashMap<String, Object> buildCardParams(Context context, String userCode, BindInfo bindInfo) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("card", bindInfo.getCardNumber());
        gotoMap.put("type", bindInfo.getCardType());
        gotoMap.put("mobile", bindInfo.getPhone());
        gotoMap.put("name", bindInfo.getHolderName());
        gotoMap.put("IDCard", bindInfo.getIdCard());
        gotoMap.put("expDate", bindInfo.getExpiry());
        return gotoMap;
    }

    public static HashMap<String, Object> buildCardOrderParams(Context context, String userCode, String card, String orderId) {
        // Base parameters plus userCode, orderId and card.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("orderId", orderId);
        gotoMap.put("card", card);
        return gotoMap;
    }

    public static HashMap<String, Object> buildCardQueryParams(Context context, String userCode, String card) {
        // Base parameters plus userCode and card, with no device fill.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("card", card);
        return gotoMap;
    }

    public static HashMap<String, Object> buildContextParams(Context context) {
        // Same result as buildCommonParams but without the null-context fallback.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        return gotoMap;
    }

    public static HashMap<String, Object> buildLengthParams(Context context, String userCode, int length) {
        // Unlike buildUserLengthParams, this version adds device data; length is still sent as a
        // String.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", userCode);
        gotoMap.put("length", String.valueOf(length));
        return gotoMap;
    }

    public static HashMap<String, Object> buildGiftParams
        (Context context, String giftId, String userCode) {
        // Device parameters plus the gift id and user.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", userCode);
        gotoMap.put("giftId", giftId);
        return gotoMap;
    }

    public static HashMap<String, Object> buildGiftRoleParams(
        Context context, String giftId, String userCode, String serverId,
        String serverName, String roleId, String roleName) {
        // Adds the server and role chosen for the gift, as given, on top of the device data.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", userCode);
        gotoMap.put("giftId", giftId);
        gotoMap.put("serverId", serverId);
        gotoMap.put("serverName", serverName);
        gotoMap.put("roleId", roleId);
        gotoMap.put("roleName", roleName);
        return gotoMap;
    }

    public static HashMap<String, Object> buildLengthQueryParams
        (Context context, String userCode, int length) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        // length is stored as an Integer here, not a String, so 20 is sent as the number 20.
        gotoMap.put("length", length);
        return gotoMap;
    }

    /**
     * Returns the base parameters only; the context is ignored.
     */
    public static HashMap<String, Object> simpleParams(Context context) {
        return createBaseParams();
    }

    public static HashMap<String, Object> buildServerParams
        (Context context, String userCode, String serverId) {
        // Base parameters plus userCode and serverId.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        gotoMap.put("serverId", serverId);
        return gotoMap;
    }

    public static HashMap<String, Object> buildUserQueryParams
        (Context context, String userCode) {
        // Base parameters plus userCode.
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap.put("userCode", userCode);
        return gotoMap;
    }

    /**
     * defaultParams and basicParams both return only the base map.
     */
    public static HashMap<String, Object> defaultParams() {
        return createBaseParams();
    }

    public static HashMap<String, Object> basicParams() {
        return createBaseParams();
    }

    public static HashMap<String, Object> buildShareParams(Context context, String style, String shareId, String userCode) {
        HashMap<String, Object> gotoMap = createBaseParams();
        gotoMap = fillDeviceParams(context, gotoMap);
        gotoMap.put("userCode", userCode);
        gotoMap.put("shareId", shareId);
        gotoMap.put("style", style);
        // "ver" uses the same okSdkVersion meta-data, with the same "5.7" fallback, as the patch
        // check in fillDeviceParams.
        String sdkVersion = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(sdkVersion)) {
            gotoMap.put("ver", sdkVersion);
        } else {
            gotoMap.put("ver", "5.7");
        }

        return gotoMap;
    }

    public static HashMap<String, Object> buildCheckOrderParams(String userCode, String orderId) {
        // Holding the class lock means concurrent calls to this method run one at a time while the
        // isNew file is read.
        synchronized (RequestParams.class) {
            HashMap<String, Object> gotoMap = createBaseParams();
            gotoMap.put("userCode", userCode);
            gotoMap.put("orderId", orderId);
            // The file path is built from the external storage root and the package name, for
            // example <root>/<package>/isNew.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LApplication.getAppContext().getPackageName() +
                "/isNew";
            File file = new File(filePath);
            // 用户不在 isNew 文件记录中时标记为新用户
            if (file.exists()) {
                List<String> list = LoginUserStore.readLines(LApplication.getAppContext(), filePath);
                if (list != null && list.size() > 0) {
                    boolean contains = false;
                    for (String id : list) {
                        // Matching is exact String equality per line. Example: with lines "1001"
                        // and "1002", userCode "1003" gets isNew=1, while "1002" gets no isNew
                        // key. A null userCode never matches and so is marked new.
                        if (id.equals(userCode)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        gotoMap.put("isNew", 1);
                    }
                } else {
                    gotoMap.put("isNew", 1);
                }
            } else {
                gotoMap.put("isNew", 1);
            }
            // Writes the whole map, including userCode and orderId, to the error log.
            Log.e("CheckOrder param ->", gotoMap.toString());
            return gotoMap;
        }
    }

    public static HashMap<String, Object> buildAdReportParams(JSONObject request, JSONObject result,
                                                              int reportType, int adUserId, String adverType) {
        HashMap<String, Object> gotoMap = createBaseParams();
        // Takes no context and fills device data with the application context.
        gotoMap = fillDeviceParams(LApplication.getAppContext(), gotoMap);
        // request is serialized to a JSON String, while result is stored as the JSONObject itself.
        // The ad type is sent under the key "advterType".
        gotoMap.put("request", request.toString());
        gotoMap.put("res", result);
        gotoMap.put("reportType", reportType);
        gotoMap.put("adUserId", adUserId);
        gotoMap.put("advterType", adverType);
        return gotoMap;
    }
}
