/*
 * Static entry point the game calls; most methods check arguments or login state and then delegate
 * to the SdkManager singleton. Calls that show UI are posted through runOnUiThread as small
 * Runnable tasks. init comes first: login called before SdkConfig.isConfigLoaded registers a
 * LoginInitListener, so the login runs only after init succeeds. A missing Activity usually goes
 * to toastOrThrowException, which throws when SdkManager has no current activity and otherwise
 * shows a toast. The on* lifecycle methods pass straight through and must be called from the
 * matching Activity callbacks.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.EldaLio.core.SdkManager;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.user.UserManager;

public class Lgame {

    private static InitListener initListener;

    /**
     * 初始化接口：插屏 联网請求登录參數等操作多在此方法中執行
     * @param activity 调用这个接口的activity
     * @param appid  渠道ID
     * @param appkey 渠道秘钥
     * @param initListener 结果回调
     */
    public static void init(Activity activity, String appid, String appkey,
                            InitListener initListener) {
        // Unlike most methods here, a null activity always throws.
        if(activity == null){
            throw new RuntimeException("初始化请传入Activity");
        }
        // The welcome screen is requested before init starts.
        SdkManager.getInstance().showWelcome(activity);//刚进入游戏，显示插屏
        SdkManager.getInstance().init(activity, appid, appkey, initListener);
        Lgame.initListener = initListener;
    }

    /**
     * 登录接口
     * @param aty 调用该方法的activity
     * @param listener 登录结果回调
     */
    public static void login(Activity aty, LoginListener listener) {
        // 如果在調用登錄接口時，沒有初始化成功，即無法登錄；通過加下面的邏輯，則會在初始化成功回調中，調用登錄，避免無法登錄的情況。
        if (!SdkConfig.isConfigLoaded) {
            // Replaces SdkManager's init listener, so the deferred login runs only on init
            // success. If init fails, LoginInitListener.fail does nothing and the login never
            // happens. aty is not null-checked on this path.
            SdkManager.getInstance().setInitListener(new LoginInitListener(aty, listener)); // 調用登錄時，沒有初始成功的情況下。初始成功後，執行登錄。
        } else {
            if (aty != null) {
                // Login runs on the UI thread of the given activity.
                aty.runOnUiThread(new LoginTask(aty, listener));
            } else {
                toastOrThrowException("Lgame --> login 登录账号接口必须传入 Activity");
            }
        }
    }

    /**
     * 切换账号
     */
    public static void logout(Activity aty) {
        if (aty != null) {
            aty.runOnUiThread(new LogoutTask());
        } else {
            toastOrThrowException("Lgame --> logout切换账号接口必须传入 Activity");
        }
    }

    /**
     * 支付接口
     * @param aty 游戏发起支付的activity
     * @param paymentInfo 订单实体类
     */
    public static void payment(Activity aty, PaymentInfo paymentInfo) {
        // Login is checked before aty, so a logged-out user gets the toast even when aty is null.
        if (UserManager.getInstance().isLogin()) {
            if (aty != null) {
                aty.runOnUiThread(new PayTask(aty, paymentInfo));
            } else {
                toastOrThrowException("Lgame --> payment支付接口必须传入 Activity");
            }
        } else {
            ToastUtil.show(aty, "请先登录");
        }
    }


    /**
     * 退出接口
     * @param aty 游戏发起退出的activity
     * @param listener 退出结果回调
     */
    public static void exit(final Activity aty, ExitListener listener) {
        if (aty != null) {
            aty.runOnUiThread(new ExitTask(aty, listener));
        } else {
            toastOrThrowException("Lgame --> exit退出接口必须传入 Activity");
        }
    }

    /**
     * 设置回调接口
     * @param uListener  回调实体类
     */
    public static void setUserListener(UserApiListenerInfo uListener) {
        // A null listener is not stored and goes to toastOrThrowException.
        if (uListener != null) {
            SdkManager.getInstance().setUserApiListener(uListener);
        } else {
            toastOrThrowException("Lgame --> setUserListener退出回调接口必须传入 Activity");
        }
    }

    /**
     * activity onCreate方法中调用
     */
    public static void onCreate(Activity aty) {
        // No null checks; the activity is handed to SdkManager as is.
        SdkManager.getInstance().onActivityCreate(aty);
    }

    /**
     * activity onStart方法中调用
     */
    public static void onStart(Activity aty) {
        SdkManager.getInstance().onActivityStart(aty);
    }

    /**
     * activity onStop方法中调用
     */
    public static void onStop(Activity aty) {
        SdkManager.getInstance().onActivityStop(aty);
    }

    /**
     * activity onDestroy方法中调用
     */
    public static void onDestroy(Activity aty) {
        SdkManager.getInstance().onActivityDestroy(aty);
    }

    /**
     * activity onResume方法中调用
     */
    public static void onResume(Activity aty) {
        SdkManager.getInstance().onActivityResume(aty);
    }

    /**
     * activity onPause方法中调用
     */
    public static void onPause(Activity aty) {
        SdkManager.getInstance().onActivityPause(aty);
    }

    /**
     * activity onRestart方法中调用
     */
    public static void onRestart(final Activity aty) {
        SdkManager.getInstance().onActivityRestart(aty);
    }

    /**
     * activity onNewIntent方法中调用
     */
    public static void onNewIntent(Intent intentNew) {
        SdkManager.getInstance().onNewIntent(intentNew);
    }

    /**
     * activity onWindowFocusChanged方法中调用
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        SdkManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void setExtraData(final Activity aty,
                                    ExtraDataInfo extraDataInfo) {
        // When not logged in this returns silently, with no toast.
        if (UserManager.getInstance().isLogin()) {
            if (aty != null) {
                aty.runOnUiThread(new ExtraDataTask(aty, extraDataInfo));
            } else {
                toastOrThrowException("Lgame --> setExtraData退出接口必须传入 Activity");
            }
        }
    }

    public static void roleOut() {
        if (UserManager.getInstance().isLogin()) {
            // Has no effect unless a user is logged in.
            SdkManager.getInstance().resetOnLineUserSave();
        }
    }

    public static void onActivityResult(Activity aty, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(aty, requestCode, resultCode, data);
    }

    /**
     * @param show 是否展示welcome
     */
    public static void setWelcome(boolean show) {
        SdkManager.getInstance().setShowWelcome(show);
    }

    public static String getAgent(Activity activity){
        if(activity!= null){
            return SdkManager.getInstance().getAgentCode(activity);
        }else{
          // Returns "" when a current activity exists; otherwise toastOrThrowException throws.
          return   toastOrThrowException("Lgame --> getAgent获取应用渠道号必须传入 Activity");
        }
    }
    /**
     * @param paramName 融合渠道参数名称
     * @return 返回融合渠道的agent值
     */
    public static String getFuseAgent(Activity activity, String paramName) {
        if (activity != null) {
            if (TextUtils.isEmpty(paramName)) {
                // An empty parameter name shows a toast and returns "" without asking SdkManager.
                ToastUtil.show(activity, "请传入要获取的参数名");
                return "";
            } else {
                return SdkManager.getInstance().getConfigParam(activity, paramName);
            }
        } else {
            return toastOrThrowException("Lgame --> getFuseAgent获取应用融合渠道号必须传入 Activity");
        }
    }

    /**
     * @return 版本号
     */
    public static String getVersion() {
        return SdkManager.getInstance().getSdkVersion();
    }

    /**
     * 判断是否登录
     *
     * @return true 已经登录， false尚未登录
     */
    public static boolean getLoginState() {
        return SdkManager.getInstance().isUserLoggedIn();
    }

    /**
     * Returns "" so String-returning callers can return its result directly. With text and no
     * SdkManager.currentActivity it throws RuntimeException. Otherwise it toasts on that activity.
     * Empty text does nothing and returns "".
     */
    private static String toastOrThrowException(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (SdkManager.getInstance().currentActivity == null) {
                throw new RuntimeException(text);
            } else {
                ToastUtil.show(SdkManager.getInstance().currentActivity, text);
            }
        }
        return "";
    }

    /**
     * 屏蔽切换账号
     */
    public static void closeChangeAccount(boolean enable) {
        SdkManager.getInstance().setSwitchAccountClosed(enable);
    }

    /**
     * 支付结果回调
     */
    public static void setPaymentCallback(IPaymentCallback paymentCallback) {
        // A null callback is ignored without any message.
        if (paymentCallback != null) {
            SdkManager.getInstance().setPaymentCallback(paymentCallback);
        }
    }

    /**
     * 权限处理回调,需要在Activity中 onRequestPermissionsResult方法中接入
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode,
                                                  final String[] permissions, final int[] grantResults) {
        // A null activity is ignored silently.
        if (activity != null) {
            SdkManager.getInstance().onRequestPermissionsResult(activity, requestCode,
                    permissions, grantResults);
        }
    }

    @Deprecated
    public static void shareByType(Activity context, String title, String content, int shareType) {

    }

    /**
     * 分享接口
     */
    public static void share(Activity context, IShareCallback callback) {
        if (context == null) {
            throw new RuntimeException("shareToQQ接口传入的Activity不能为空");
        }
        // Throws on a null activity; when logged out it shows a toast instead of sharing.
        if (UserManager.getInstance().isLogin()) {
            SdkManager.getInstance().share(context, callback);
        } else {
            ToastUtil.show(context, "请先登录");
        }
    }

    public static void wxPublicAccount(Activity context) {
        // A null context is ignored silently, unlike share.
        if (context != null) {
            if (UserManager.getInstance().isLogin()) {
                SdkManager.getInstance().openShareWindow(context);
            } else {
                ToastUtil.show(context, "请先登录");
            }
        }
    }

    /**
     * 绑定手机接口
     */
    public static void isBindPhone(Activity context, String from, IPhoneStateCallback callback) {
        if (context == null) {
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        SdkManager.getInstance().bindPhone(context, from, callback);
    }

    /**
     * 加群接口
     */
    public static void addQGroup(Activity activity,String qqGroup){
        if(activity ==null){
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        // An empty group key shows a toast instead of opening the group.
        if(TextUtils.isEmpty(qqGroup)){
            ToastUtil.show(activity,"未传入QQ群组Key，请联系技术");
        }else{
            SdkManager.getInstance().openQqService(activity,qqGroup);
        }
    }

    public static void isReal(Activity activity,
                              IRealNameCallback callback) {
        // Both arguments must be non-null, otherwise nothing happens.
        if (null != activity && null != callback) {
            SdkManager.getInstance().setRealNameCallback(activity, callback);
        }
    }
    public static void fetchRealNameStatus(Activity activity,
                                    IRealNameCallbackAdapter callback) {
        if (null == activity) {
            throw new RuntimeException("fetchRealNameStatus 接口请传入Activity");
        } else {
            // With a null callback the call does nothing.
            if (null != callback) {
                SdkManager.getInstance().queryRealName(activity, callback);
            }
        }
    }
    public static void showRealNamePage(Activity activity,
                                        String showMessage,
                                        IRealNameCallbackAdapter callback) {
        if (null == activity) {
            throw new RuntimeException("showRealNamePage 接口请传入Activity");
        } else {
            if (null != callback) {
                // The flags choose the path. With isSoundEnabled false, realName(uid, 0) is called
                // at once. With isSoundEnabled and isAgreementShown true, realName is called with
                // SdkManager.getRealNameCode(). Otherwise an empty showMessage registers the
                // callback directly, and a non-empty one shows a confirm dialog whose button runs
                // RealNameTask.
                if (SdkConfig.isSoundEnabled) {
                    if(SdkConfig.isAgreementShown){
                        callback.realName(UserManager.getInstance().getUser().getUid(),SdkManager.getInstance().getRealNameCode());
                    }else{
                        if(TextUtils.isEmpty(showMessage)){
                            SdkManager.getInstance().setRealNameCallback(activity, callback);
                        }else{
                            DialogManager.showConfirmTip(activity,showMessage,new RealNameTask(activity,callback),"确定");
                        }
                    }
                } else {
                    callback.realName(UserManager.getInstance().getUser().getUid(), 0);
                }
            }
        }
    }

}
