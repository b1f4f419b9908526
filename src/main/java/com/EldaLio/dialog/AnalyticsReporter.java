/*
 * Sends registration, login and payment events to the AppLog/GameReportHelper, GDTAction and
 * TurboAgent attribution libraries. After each library call it mirrors the same event as a
 * JSONObject through ReportLogUtil.reportLog, tagged "jrtt", "gdt" or "ks". reportRegister fans
 * out to one private method per library, each gated by its own SdkConfig flag, while each payment
 * entry point targets a single library. The instance holds no state: every report creates a new
 * ReportLogUtil and reads the application context from LApplication. JSON failures are caught and
 * printed, so they never reach the caller.
 */
package com.EldaLio.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.common.LApplication;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.net.dao.PaymentStatusDao;
import com.EldaLio.user.LoginUser;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归因分析上报器
 * 统一管理今日头条、广点通、快手等平台的数据上报
 */
public class AnalyticsReporter {

    // 登录类型常量
    public static final String PHONE_LOGIN = "phone_login";
    /**
     * Event names passed both to GameReportHelper.onEventLogin and, under "setLogin", to
     * reportLogin, so a change here renames the event in both places.
     */
    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String FAST_LOGIN = "fast_login";

    /**
     * 上报注册事件
     * 根据不同的注册类型和登录方式，上报到不同的归因平台
     *
     * @param loginResponse 登录响应数据
     */
    public void reportRegister(LoginResponse loginResponse) {
        // 今日头条注册上报
        if (SdkConfig.isAppLogEnabled) {
            // Runs before the gdt and ks reports and also emits a login event for the newest
            // stored user, whatever the register type was.
            jrttRegister(loginResponse);
        }

        // 广点通注册上报
        if (SdkConfig.isGdtEnabled) {
            gdtRegister(loginResponse);
        }

        // 快手注册上报
        if (SdkConfig.isKsEnabled) {
            ksRegister(loginResponse);
        }
    }

    /**
     * 今日头条注册事件上报
     *
     * @param loginResponse 登录响应数据
     */
    private void jrttRegister(LoginResponse loginResponse) {
        // 设置归因分析用户id
        AppLog.setUserUniqueID(loginResponse.getUserId());

        // Stays empty for code 0 and for any code outside 1 to 6, which skips both register
        // reports below; for example, code 4 becomes "phone_verification_code_register".
        String registerType = "";
        // 1：手机注册 2：账号注册 3：一键注册 4：手机验证码注册 5：快速游戏注册 6：融合注册
        switch (loginResponse.getRegisterType()) {
            case 0:
                break;
            case 1:
                registerType = "phone_register";
                break;
            case 2:
                registerType = "account_register";
                break;
            case 3:
                registerType = "one_key_register";
                break;
            case 4:
                registerType = "phone_verification_code_register";
                break;
            case 5:
                registerType = "fast_game_register";
                break;
            case 6:
                registerType = "fuse_register";
                break;
        }

        // 归因分析需要设置的参数
        if (!TextUtils.isEmpty(registerType)) {
            GameReportHelper.onEventRegister(registerType, true);

            try {
                JSONObject registerObj = new JSONObject();
                registerObj.put("setRegister", registerType);

                Context applicationContext = LApplication.getAppContext();
                ReportLogUtil reportLogUtil = new ReportLogUtil();
                // Across this class the fourth reportLog argument follows the event (3 register, 5
                // login, 2 purchase, 4 order) and the fifth follows the library (6 jrtt, 2 gdt, 29
                // ks).
                reportLogUtil.reportLog(applicationContext, registerObj, null, 3, 6, "jrtt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 归因分析登录事件上报
        List<LoginUser> lastLoginUsers = LoginUserStore.getLoginUsers();

        // Runs whatever the register type was, and uses only the newest stored user (the list is
        // kept oldest first). A null or empty list, a null user, or a type outside the three cases
        // sends nothing.
        if (lastLoginUsers != null && lastLoginUsers.size() > 0) {
            LoginUser user = lastLoginUsers.get(lastLoginUsers.size() - 1);

            if (user != null) {
                // Each branch sends the same name to the SDK and to reportLogin; the LLogger call
                // does nothing.
                switch (user.getType()) {
                    case PHONE_CODE:
                        GameReportHelper.onEventLogin(PHONE_LOGIN, true);
                        LLogger.info("今日头条  --> 登录  EventUtils.setLogin  -->  phone_login");
                        reportLogin(PHONE_LOGIN);
                        break;

                    case ACCOUNT_PWD:
                        GameReportHelper.onEventLogin(ACCOUNT_LOGIN, true);
                        LLogger.info("今日头条  --> 登录  EventUtils.setLogin  -->  account_login");
                        reportLogin(ACCOUNT_LOGIN);
                        break;

                    case FAST_LOGIN:
                        GameReportHelper.onEventLogin(FAST_LOGIN, true);
                        LLogger.info("今日头条  --> 登录  EventUtils.setLogin  -->  fast_login");
                        reportLogin(FAST_LOGIN);
                        break;
                }
            }
        }
    }

    /**
     * 上报登录事件到今日头条
     *
     * @param loginType 登录类型
     */
    private void reportLogin(String loginType) {
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("setLogin", loginType);

            Context applicationContext = LApplication.getAppContext();
            ReportLogUtil reportLogUtil = new ReportLogUtil();
            reportLogUtil.reportLog(applicationContext, loginObj, null, 5, 6, "jrtt");
        } catch (JSONException e) {
            // 忽略异常
        }
    }

    /**
     * 上报支付订单事件
     * 根据支付标记和 GdtForWx 配置，上报到广点通
     *
     * @param paymentStatus 支付状态数据
     */
    public void reportOrder(PaymentStatusDao paymentStatus) {
        Log.e("检查数据 是否广点通== ", "" + SdkConfig.isGdtEnabled);

        if (SdkConfig.isGdtEnabled) {
            // GdtForWx 为 true 时不上报广点通下单
            String metaData = CommonUtils.getMetaData(LApplication.getAppContext(), "GdtForWx");
            // getMetaData returns meta-data values through toString, so android:value="true"
            // yields "true". Any other value, or an absent entry (returned as empty), leaves the
            // flag false.
            boolean gdtForWxEnabled = !TextUtils.isEmpty(metaData) && "true".equals(metaData);

            // With newFlag 1, COMPLETE_ORDER is sent and then PURCHASE, or PURCHASE alone when
            // GdtForWx is true. With any other newFlag, PURCHASE is sent only when GdtForWx is not
            // true, and nothing is sent otherwise.
            if (paymentStatus.getNewFlag() == 1) {
                if (!gdtForWxEnabled) {
                    Log.e("检查数据 gdtPayMethod== ", "广点通下单接口调用 === " + paymentStatus.toString());
                    gdtCompleteOrder(paymentStatus);
                }

                // 全部走 支付成功上报
                gdtPurchase(paymentStatus);
            } else {
                if (!gdtForWxEnabled) {
                    gdtPurchase(paymentStatus);
                }
            }
        }
    }

    /**
     * 广点通下单接口
     *
     * @param paymentStatus 支付状态数据
     */
    private void gdtCompleteOrder(PaymentStatusDao paymentStatus) {
        // 广点通下单接口
        try {
            // 价格
            JSONObject priceJson = new JSONObject();
            priceJson.put("value", paymentStatus.getAmountInCents());
            GDTAction.logAction("COMPLETE_ORDER", priceJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the price object fails, COMPLETE_ORDER is still logged, just without a
            // value, so the event is not lost.
            GDTAction.logAction("COMPLETE_ORDER");
        }

        // Independent of the block above: the mirror log is attempted even when the SDK call fell
        // back to the unpriced form.
        try {
            JSONObject orderObj = new JSONObject();
            orderObj.put("COMPLETE_ORDER", "COMPLETE_ORDER");
            orderObj.put("amount", paymentStatus.getAmountInCents());

            Context applicationContext = LApplication.getAppContext();
            ReportLogUtil reportLogUtil = new ReportLogUtil();
            reportLogUtil.reportLog(applicationContext, orderObj, null, 4, 2, "gdt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广点通支付接口
     *
     * @param paymentStatus 支付状态数据
     */
    private void gdtPurchase(PaymentStatusDao paymentStatus) {
        // 广点通支付接口
        try {
            Log.e("检查数据 gdtPayMethod== ", "广点通支付接口调用 === " + paymentStatus.toString());

            // 价格
            JSONObject priceJson = new JSONObject();
            // A failure here jumps to the outer catch and skips both the SDK PURCHASE event and
            // the mirror log, whereas a failure inside the inner block loses only the mirror.
            priceJson.put("value", paymentStatus.getAmountInCents());
            GDTAction.logAction("PURCHASE", priceJson);

            try {
                JSONObject purchaseObj = new JSONObject();
                purchaseObj.put("PURCHASE", "PURCHASE");
                purchaseObj.put("amount", paymentStatus.getAmountInCents());

                Context applicationContext = LApplication.getAppContext();
                ReportLogUtil reportLogUtil = new ReportLogUtil();
                reportLogUtil.reportLog(applicationContext, purchaseObj, null, 2, 2, "gdt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报支付完成事件到今日头条
     *
     * @param paymentStatus 支付状态数据
     */
    public void reportPurchaseComplete(PaymentStatusDao paymentStatus) {
        // Takes the amount from getAmountAsInt, a different getter from the getAmountInCents that
        // the GDT reports send.
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true,
                paymentStatus.getAmountAsInt());
        try {
            JSONObject purchaseObj = new JSONObject();
            purchaseObj.put("setPurchase", paymentStatus.getAmountAsInt());

            Context applicationContext = LApplication.getAppContext();
            ReportLogUtil reportLogUtil = new ReportLogUtil();
            reportLogUtil.reportLog(applicationContext, purchaseObj, null, 2, 6, "jrtt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报支付事件到快手
     *
     * @param paymentStatus 支付状态数据
     */
    public void reportPay(PaymentStatusDao paymentStatus) {
        // 快手支付上报
        try {
            // Only status "0" is reported; any other status, null included, sends nothing. The
            // catch covers every exception, including any thrown by TurboAgent or
            // getAmountAsDouble.
            if ("0".equals(paymentStatus.getStatus())) {
                TurboAgent.onPay(paymentStatus.getAmountAsDouble());

                JSONObject payObj = new JSONObject();
                payObj.put("setPurchase", paymentStatus.getAmountAsDouble());

                Context applicationContext = LApplication.getAppContext();
                ReportLogUtil reportLogUtil = new ReportLogUtil();
                reportLogUtil.reportLog(applicationContext, payObj, null, 2, 29, "ks");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广点通注册事件上报
     *
     * @param loginResponse 登录响应数据
     */
    private void gdtRegister(LoginResponse loginResponse) {
        // 设置归因分析用户id
        GDTAction.setUserUniqueId(loginResponse.getUserId());

        // 1：手机注册 2：账号注册 3：一键注册 4：手机验证码注册 5：快速游戏注册 6：融合注册
        String registerType = "";
        // Same code-to-name mapping as jrttRegister; keep the two switches in step.
        switch (loginResponse.getRegisterType()) {
            case 0:
                break;

            case 1:
                registerType = "phone_register";
                break;

            case 2:
                registerType = "account_register";
                break;

            case 3:
                registerType = "one_key_register";
                break;

            case 4:
                registerType = "phone_verification_code_register";
                break;

            case 5:
                registerType = "fast_game_register";
                break;

            case 6:
                registerType = "fuse_register";
                break;
        }

        if (!TextUtils.isEmpty(registerType)) {
            // 注册事件
            JSONObject actionSetObject = new JSONObject();
            try {
                actionSetObject.put("REGISTER_METHOD", registerType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the put above fails, REGISTER is still logged, with an empty parameter object.
            GDTAction.logAction("REGISTER", actionSetObject);

            try {
                JSONObject reportObject = new JSONObject();
                reportObject.put("REGISTER", "REGISTER");
                reportObject.put("registerMethod", registerType);

                Context applicationContext = LApplication.getAppContext();
                ReportLogUtil reportLogUtil = new ReportLogUtil();
                reportLogUtil.reportLog(applicationContext, reportObject, null, 3, 2, "gdt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 快手注册事件上报
     *
     * @param loginResponse 登录响应数据
     */
    private void ksRegister(LoginResponse loginResponse) {
        // 1：手机注册 2：账号注册 3：一键注册 4：手机验证码注册 5：快速游戏注册 6：融合注册
        int registerType = loginResponse.getRegisterType();

        // Unlike the jrtt and gdt switches, any non-zero code counts here, including codes outside
        // 1 to 6. The code is sent as text, so 4 is stored as "4".
        if (registerType != 0) {
            // 注册事件
            TurboAgent.onRegister();

            try {
                JSONObject registerObj = new JSONObject();
                registerObj.put("setRegister", "" + registerType);

                Context applicationContext = LApplication.getAppContext();
                ReportLogUtil reportLogUtil = new ReportLogUtil();
                reportLogUtil.reportLog(applicationContext, registerObj, null, 3, 29, "ks");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
