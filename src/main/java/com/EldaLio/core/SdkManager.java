/*
 * Central singleton the game calls for init, login, payment, role-data submission, exit, sharing,
 * real-name status and forwarding of activity lifecycle events. Results go back to the game
 * through listeners kept in fields, often by posting message codes to mainHandler, which runs on
 * the main looper. Init checks the network, then the phone-state permission, before SdkInitializer
 * continues. Login runs the update and notice steps only if setLoginConfig was called first. After
 * a login, handleLoginResult copies session values into SdkConfig static fields, sets loggedIn,
 * and picks the real-name branch. The visitorPolling and monitorPolling flags record which reason
 * started UploadScheduler's single timer, so each start has a matching stop.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.LoginActivityTracker;
import com.EldaLio.dialog.AnalyticsReporter;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.MiitHelper;
import com.EldaLio.dialog.PaymentUtil;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ShareHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.monitor.UploadScheduler;
import com.EldaLio.module.bootstrap.NoticeDialog;
import com.EldaLio.module.bootstrap.RoleSubmitter;
import com.EldaLio.module.bootstrap.SdkInitializer;
import com.EldaLio.module.bootstrap.UpdateNoticeLogic;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.payment.PaymentStarter;
import com.EldaLio.module.point.FloatPoint;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.InitDao;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.net.dao.NoticeInfo;
import com.EldaLio.net.dao.UpdateInfo;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.ExitDialog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import java.util.List;

public class SdkManager {

    /**
     * Static and set by both init overloads. It is a different listener from initCallback, which
     * only setInitListener sets and only onInitSuccess reads.
     */
    public static InitListener initListener;
    /**
     * Only a non-null listener can replace this, so it cannot be cleared by passing null.
     */
    private InitListener initCallback;

    /**
     * Static and written by setUserApiListener. Nothing in this class reads it.
     */
    public static UserApiListenerInfo userApiListener;

    private AnalyticsReporter analyticsReporter;
    /**
     * Package-visible and static. It is replaced on every startLoginActivity call, so the most
     * recent login caller receives the result.
     */
    static LoginListener loginListener;
    private ShareHelper shareHelper;
    private PaymentUtil paymentHelper;
    /**
     * Static, so the manager from the latest onActivityCreate is the one onActivityDestroy uses to
     * unregister shakeListener.
     */
    private static SensorManager sensorManager;
    private ShakeSensorEventListener shakeListener;
    /**
     * Values for Message.what posted to mainHandler. completeLogin posts MSG_LOGIN_SUCCESS with
     * the LoginMessageInfo as obj.
     */
    public static final int MSG_INIT_SUCCESS = 0;
    public static final int MSG_INIT_FAIL = 1;
    public static final int MSG_LOGIN_SUCCESS = 2; // 登陆信息回调
    public static final int MSG_LOGIN_FAIL = 3;
    public static final int MSG_CODE_4 = 4;
    public static final int MSG_CODE_5 = 5;
    public static final int MSG_LOGOUT = 6;
    public static final int MSG_SHOW_FLOAT = 7;
    public static final int MSG_FORCE_LOGOUT = 8;
    public static final int MSG_LOGIN_RESULT = 1001;
    public static final int MSG_CODE_1002 = 1002;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the main thread by
     * LoginHandler.
     */
    public Handler mainHandler = new LoginHandler(this, Looper.getMainLooper());

    /**
     * Filled by setLoginConfig. While it is null, startLoginFlow skips the update and notice steps
     * and opens the login screen directly.
     */
    private InitDao loginConfig = null;
    /**
     * Set together with loginData in handleLoginResult. completeLogin does nothing until both are
     * non-null.
     */
    private LoginMessageInfo loginMessage = null;
    private LoginResponse loginData = null;
    /**
     * Static one-shot flag. showWelcome clears it after the overlay has been shown once.
     */
    private static boolean showWelcome = false;
    /**
     * Static. handleLoginResult sets it to true and nothing in this class sets it back. It gates
     * submitExtraData and the float-icon resume, and it decides whether the switch-account screen
     * can appear.
     */
    static boolean loggedIn = false;
    /**
     * Starts false and is not written anywhere in this class.
     */
    boolean allowAccountSwitch;
    BaseAccountActivity accountActivity;
    public Activity currentActivity;
    private IRealNameCallbackAdapter realNameAdapter = null;
    /**
     * 1 means not verified and 0 means verified, as written by onNotRealName and onRealNameResult.
     */
    int realNameStatus = 1;
    /**
     * Starts at 1. handleLoginResult resets it to -1 on each login, and it keeps that value until
     * onRealNameResult or setRealNameCode stores a real result.
     */
    private int realNameCode = 1;

//  判断是否开启轮询
    boolean visitorPolling = false;
    /**
     * Each of visitorPolling and monitorPolling is true while this class has started
     * UploadScheduler's timer for that reason. Both reasons share the same timer, since
     * stopUploadTimer takes no argument.
     */
    boolean monitorPolling = false;
    /**
     * Passed to MiitHelper in onActivityCreate, on devices where runningOnAndroidQ is true.
     */
    private final MiitHelper.IdCallback oaidCallback = new MiitIdListener(this);

    /**
     * obtainMessage takes a Message from the global pool. The handler then delivers it to
     * LoginHandler on the main thread.
     */
    public void sendMessage(int msgCode) {
        Message msg = mainHandler.obtainMessage();
        msg.what = msgCode;
        mainHandler.sendMessage(msg);
    }

    public void sendMessage(int msgCode, Object obj) {
        Message msg = mainHandler.obtainMessage();
        msg.what = msgCode;
        msg.obj = obj;
        mainHandler.sendMessage(msg);
    }

    /**
     * Handler.sendMessageAtTime treats time as an absolute SystemClock.uptimeMillis value, not a
     * delay. For example, passing 500 names a moment already past, so the message is handled right
     * away.
     */
    public void sendMessageAtTime(int msgCode, Object obj, int time) {
        Message msg = mainHandler.obtainMessage();
        msg.what = msgCode;
        msg.obj = obj;
        mainHandler.sendMessageAtTime(msg, time);
    }

    private static SdkManager instance = null;

    /**
     * Calling from a background thread only prints a stack trace; the instance is still created
     * and returned. Creation uses a null check inside a lock on the class.
     */
    public static SdkManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The OkGameSDK 必须在主线程调用");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. When
     * there is no network, the tip dialog's WifiSettingsCallback keeps every argument so a retry
     * can call init again. With a network, the permission chain starts.
     */
    public void init(Context context, String appId, String appKey, InitListener listener) {
        currentActivity = (Activity) context;
        initListener = listener;

        if (!CommonUtils.isNetworkAvailable(context.getApplicationContext())) {
            DialogManager.showTipDialogAutoDismiss(
                    currentActivity,
                    "无法连接到网络，请检查网络设置",
                    new WifiSettingsCallback(this, context,
                            appId, appKey, listener),
                    "设置",
                    "重试",
                    false,
                    false
            );
        } else {
            requestPhoneStatePermission(new SdkInitializer(context, appId, appKey));
        }
    }

    /**
     * READ_PHONE_STATE is requested only when three things hold: runtime permissions apply, the
     * app does not target Android Q, and the permission is missing. PhonePermissionCallback then
     * resumes the chain. On each of the other three paths the storage-permission step starts at
     * once.
     */
    void requestPhoneStatePermission(SdkInitializer sdkInitializer) {
        if (PermissionsUtil.needsRuntimePermission(currentActivity)) {
            if (!PermissionsUtil.targetsAndroidQ(SdkManager.getInstance().currentActivity)) {
                if (!PermissionsUtil.hasPermission(currentActivity, "android.permission.READ_PHONE_STATE")) {
                    PermissionsUtil.requestPermission(currentActivity,
                            "android.permission.READ_PHONE_STATE",
                            new PhonePermissionCallback(this, sdkInitializer)
                    );
                } else {
                    sdkInitializer.requestStoragePermission();
                }
            } else {
                sdkInitializer.requestStoragePermission();
            }
        } else {
            sdkInitializer.requestStoragePermission();
        }
    }

    /**
     * Uses SdkConfig.appId and SdkConfig.appKey as the two string arguments.
     */
    public void init(Context context, InitListener listener) {
        currentActivity = (Activity) context;
        initListener = listener;
        init(context, SdkConfig.appId, SdkConfig.appKey, listener);
    }

    /**
     * Notifies initCallback, not the static initListener. Nothing happens if setInitListener was
     * never given a non-null listener.
     */
    public void onInitSuccess(String name) {
        if (initCallback != null) {
            initCallback.initSuccess(name);
        }
    }

    public void setInitListener(InitListener listener) {
        if (listener != null) {
            initCallback = listener;
        }
    }

    public void login(Activity activity, LoginListener listener) {
        startLoginFlow(activity, listener);
    }

    /**
     * Saves the activity and listener for later callbacks. The switch-account screen (showPage 1)
     * opens only when the user is not logged in, allowAccountSwitch is true and at least one
     * stored user exists; every other case opens LoginActivity. overridePendingTransition(0, 0)
     * turns off the open animation. Any exception is printed and swallowed, so the screen may
     * simply not appear.
     */
    void startLoginActivity(Activity activity, LoginListener listener) {
        try {
            currentActivity = activity;
            loginListener = listener;

            Intent intent;
            if (!loggedIn && allowAccountSwitch) {
                List<LoginUser> list = LoginUserStore.getLoginUsers();
                if (list != null && list.size() > 0) {
                    intent = new Intent(activity, SwitchAccountActivity.class);
                    intent.putExtra("showPage", 1);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                }
            } else {
                intent = new Intent(activity, LoginActivity.class);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without loginConfig, the update and notice steps are skipped and the login screen opens
     * directly. An update type that is empty or "0" means no update step. Any other value goes
     * through UpdateNoticeLogic, which continues through UpdateDoneListener. getUpdate() is
     * assumed non-null.
     */
    private void startLoginFlow(Activity activity, LoginListener listener) {
        if (loginConfig != null) {
            UpdateInfo updateInfo = loginConfig.getUpdate();
            String updateFlag = updateInfo.getUpdateType();
            // For example, an update type of "2" goes to UpdateNoticeLogic, while "0" or an empty
            // string goes straight to startAutoLogin.
            if (!TextUtils.isEmpty(updateFlag)) {
                if (updateFlag.equals("0")) {
                    startAutoLogin(activity, listener);
                } else {
                    new UpdateNoticeLogic(activity).handleUpdateResponse(updateInfo, new UpdateDoneListener(this,
                            activity, listener));
                }
            } else {
                startAutoLogin(activity, listener);
            }
        } else {
            startLoginActivity(activity, listener);
        }
    }

    /**
     * Requires loginConfig to be non-null, which the callers here have already checked. The notice
     * dialog appears only when showFlag is exactly 0. A null notice or any other flag skips to the
     * login screen, and NoticeDoneListener continues after the dialog.
     */
    final void startAutoLogin(Activity activity, LoginListener listener) {
        NoticeInfo noticeInfo = loginConfig.getNotice();
        if (noticeInfo == null || noticeInfo.getShowFlag() != 0) {
            startLoginActivity(activity, listener);
        } else {
            new NoticeDialog(activity).showNotice(noticeInfo.getContent(), new NoticeDoneListener(this,
                    activity, listener));
        }
    }

    /**
     * Must be called before login for the update and notice steps to run.
     */
    public void setLoginConfig(InitDao initDao) {
        loginConfig = initDao;
    }

    public void setAccountActivity(BaseAccountActivity sdkActivity) {
        accountActivity = sdkActivity;
    }

    /**
     * checkPaymentParams returns true when something is missing, so PaymentStarter runs only when
     * every field is present.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        currentActivity = activity;
        if (paymentInfo == null) {
            ToastUtil.show(activity, "充值接口 PaymentInfo 对象不能为null ");
        } else if (!checkPaymentParams(activity, paymentInfo)) {
            new PaymentStarter(activity).pay(activity, paymentInfo);
        }
    }

    /**
     * Checks nine fields and adds one line for each empty one, then shows all of them in a single
     * dialog. For example, if RoleId and Vip are missing, the dialog shows the header, those two
     * lines and a closing request to retry. Returns true on failure. Level, Vip, Currency and
     * Balance must be passed even when they are zero, as "0", because an empty string fails.
     */
    private boolean checkPaymentParams(Activity activity, PaymentInfo paymentInfo) {
        boolean paramCheckFailed = false;
        StringBuffer builder = new StringBuffer();
        builder.append("充值接口参数缺失:\n ");

        if (TextUtils.isEmpty(paymentInfo.getUserCode())) {
            builder.append("请传入用户ID(UserCode)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleId())) {
            builder.append("请传入角色id(RoleId)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleName())) {
            builder.append("请传入角色名(RoleName)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerId())) {
            builder.append("请传入区服id(ServerId)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerName())) {
            builder.append("请传入区服名称(ServerName)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getLevel())) {
            builder.append("请传入角色等级(Level)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getVip())) {
            builder.append("请传入vip等级(Vip)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
            builder.append("请传入元宝余额(Currency)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getBalance())) {
            builder.append("请传入游戏币余额(Balance)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }

        if (paramCheckFailed && !TextUtils.isEmpty(builder.toString())) {
            builder.append("请补全参数后重试");
            DialogManager.showOneButtonTip(activity, builder.toString(), null, "确定");
        }
        return paramCheckFailed;
    }

    //    退出弹窗
    ExitDialog exitDialog;

    /**
     * The dialog is built once per activity. Later calls from the same activity reuse it with the
     * listener from the first call. The float icon is hidden even when the dialog is not shown.
     */
    public void exit(Activity activity, ExitListener listener) {
        // Hides the float icon unless DialogManager.suppressDismissCallback is set.
        if (!DialogManager.suppressDismissCallback) {
            FloatPoint.getInstance().pause();
        }

        if (exitDialog == null || exitDialog.getOwnerActivity() != activity) {
            exitDialog = new ExitDialog(
                    activity,
                    ResourceHelper.getResourceId(activity, "OkGame_Dialog_theme", "style"),
                    new ExitDialogListener(this, activity, listener)
            );
            exitDialog.setOwnerActivity(activity);

            // Attached only when a new dialog is built, so a reused dialog keeps its first dismiss
            // listener.
            exitDialog.setOnDismissListener(new ExitDialogDismissListener(this));
        }

        // The dialog is built even for a finishing activity, but it is shown only while the
        // activity is live.
        if (!(activity == null || activity.isFinishing())) {
            exitDialog.show();
        }

    }

    public void setUserApiListener(UserApiListenerInfo userApiListenerInfo) {
        userApiListener = userApiListenerInfo;
    }

    /**
     * Does nothing when activity is null or no login has happened yet. A non-empty scene_id is
     * required. The scenes enterServer, createRole and levelUp also need every role field. Any
     * other scene is submitted without that check.
     */
    public void submitExtraData(Activity activity, ExtraDataInfo extraDataInfo) {
        if (!(activity == null)) {
            if (extraDataInfo == null) {
                ToastUtil.show(activity, "玩家信息接口 ExtraDataInfo 对象不能为null ");
            } else if (loggedIn) {
                if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
                    DialogManager.showOneButtonTip(
                            activity,
                            "玩家信息接口未传入 scene_id，请确保传入正确的场景。",
                            null,
                            "确定"
                    );
                } else {
                    boolean reqParam;
                    // For example, a scene of "exitServer" sets reqParam to false and skips
                    // checkExtraDataParams.
                    if (!extraDataInfo.getScene_Id().equals("enterServer")
                            && !extraDataInfo.getScene_Id().equals("createRole")
                            && !extraDataInfo.getScene_Id().equals("levelUp")) {
                        reqParam = false;
                    } else {
                        reqParam = true;
                    }

//                    如果传入的是enterServer、createRole、levelUp需要进行参数检查
                    if (reqParam) {
                        if (checkExtraDataParams(activity, extraDataInfo)) {
                            return;
                        }
                    }

                    // Changes the caller's object in place: an empty power becomes "0" before
                    // submission.
                    if (TextUtils.isEmpty(extraDataInfo.getPower())) {
                        extraDataInfo.setPower("0");
                    }
                    new RoleSubmitter().submitRoleInfo(activity, extraDataInfo);
//                    保存在线角色信息
                    if (extraDataInfo.getScene_Id().equals("enterServer") && SdkConfig.lastErrorCode > 0) {
                        OnLineUser.getInstance().setContext(activity);
                        OnLineUser.getInstance().saveOnLineRoleInfo(extraDataInfo.getServerId(), extraDataInfo.getServerName(), extraDataInfo.getRoleId(), extraDataInfo.getRoleName(), UserManager.getInstance().getUser().getUserName());
                    }
                }
            }
        }
    }

    /**
     * Same pattern as checkPaymentParams, with ten fields that include Scene_Id. Returns true when
     * any field is empty, after showing the list of missing fields.
     */
    private boolean checkExtraDataParams(Activity activity, ExtraDataInfo extraDataInfo) {
        boolean paramCheckFailed = false;
        StringBuffer builder = new StringBuffer();
        builder.append("玩家信息接口参数缺失:\n");
        if (TextUtils.isEmpty(extraDataInfo.getUserCode())) {
            builder.append("请传入用户ID(UserCode)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
            builder.append("请传入场景id(Scene_Id)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleId())) {
            builder.append("请传入角色id(RoleId)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleName())) {
            builder.append("请传入角色名(RoleName)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerId())) {
            builder.append("请传入区服id(ServerId)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerName())) {
            builder.append("请传入区服名称(ServerName)");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getLevel())) {
            builder.append("请传入角色等级(Level)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getVip())) {
            builder.append("请传入vip等级(Vip)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getCurrency())) {
            builder.append("请传入元宝余额(Currency)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getBalance())) {
            builder.append("请传入游戏币余额(Balance)," + "无则传入默认值 0");
            builder.append("\n");
            paramCheckFailed = true;
        }

        if (paramCheckFailed && !TextUtils.isEmpty(builder.toString())) {
            builder.append("请补全参数后重试");
            DialogManager.showOneButtonTip(activity, builder.toString(), null, "确定");
        }
        return paramCheckFailed;
    }

    /**
     * Delegates to OnLineUser, whose saved-role state decides what saveOnLineRoleInfo does next.
     */
    public void resetOnLineUserSave() {
        OnLineUser.getInstance().resetAlreadySave();
    }

    public void setShowWelcome(boolean isShowWelcome) {
        showWelcome = isShowWelcome;
    }

    //    显示欢迎页面
    public void showWelcome(Activity activity) {
        // Inflates the l_wecome layout and adds it to the decor view, so it covers the whole
        // window.
        if (showWelcome) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup welcomeView = (ViewGroup) activity.getLayoutInflater().inflate(ResourceHelper.getResourceId(activity, "l_wecome", "layout"), null);
//            初始化欢迎页面
            decorView.addView(welcomeView);

            // Giving the overlay a click listener makes it clickable, so taps land on it and not
            // on the game views underneath.
            welcomeView.setOnClickListener(new EmptyClickListener(this));
            // Going from 1.0 to 1.0 keeps full opacity, so the 3000 ms animation acts only as a
            // timer for AnimationEndListener. That listener receives the overlay and the decor
            // view.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(3000);
//            欢迎页面透明度动画
            animation.setAnimationListener(new AnimationEndListener(this, welcomeView, decorView));

            welcomeView.startAnimation(animation);
            // Cleared so the next showWelcome call does nothing until setShowWelcome(true) is
            // called again.
            showWelcome = false;
        }
    }

    /**
     * Reads the okAgent key through CommonUtils.getMetaData.
     */
    public String getAgentCode(Activity activity) {
        return CommonUtils.getMetaData(activity, "okAgent");
    }

    /**
     * With an empty name it shows a toast and returns an empty string. Otherwise it returns
     * whatever CommonUtils.getMetaData gives for that key.
     */
    public String getConfigParam(Activity activity, String paramName) {
        String paramValue = "";
        if (TextUtils.isEmpty(paramName)) {
            ToastUtil.show(activity, "请传入要获取的参数名");
        } else {
            paramValue = CommonUtils.getMetaData(activity, paramName);
        }
        return paramValue;
    }

    /**
     * Uses "5.7" when the okSdkVersion meta-data is empty.
     */
    public String getSdkVersion() {
        String metaData = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (TextUtils.isEmpty(metaData)) {
            metaData = "5.7";
        }
        return metaData;
    }

    public boolean isUserLoggedIn() {
        return UserManager.getInstance().getUser().isLogin();
    }

    private void notifyUserChanged(String userCode) {
    }

    /**
     * A null response does nothing. Otherwise it resets real-name and polling state, copies the
     * response flags and session into SdkConfig, starts the float icon, builds the message for the
     * game, and chooses one of three real-name paths. Any exception is printed, and then
     * completeLogin is not reached.
     */
    void handleLoginResult(LoginResponse response) {
        try {
            if (response != null) {
                // Finishes all tracked login screens before the session state is changed.
                LoginActivityTracker.finishAll();
                realNameStatus = 1;
                realNameCode = -1;
                visitorPolling = false;
                monitorPolling = false;
                SdkConfig.isRealNameRequired = false;

                // The mapping is inverted: a state of 0 sets the flag true. For example,
                // getRealNameState 0 gives isAgreementShown true, and 1 gives false. The same
                // holds for sdk state and phone bind state.
                if (response.getRealNameState() == 0) {
                    SdkConfig.isAgreementShown = true;
                } else {
                    SdkConfig.isAgreementShown = false;
                }
                if (response.getSdkState() == 0) {
                    SdkConfig.isAccountUnbound = true;
                } else {
                    SdkConfig.isAccountUnbound = false;
                }
                if (response.getPhoneBindState() == 0) {
                    SdkConfig.isPhoneBound = true;
                    SdkConfig.boundPhone = response.getBindPhone();
                } else {
                    SdkConfig.isPhoneBound = false;
                }
                // The stored display name is the nickname when one exists, otherwise the user
                // name. The same rule fills loginMessageInfo below.
                if (!TextUtils.isEmpty(response.getNickName())) {
                    UserManager.getInstance().saveUser(response.getNickName(), response.getPassword(), response.getUserCode());
                } else {
                    UserManager.getInstance().saveUser(response.getUserName(), response.getPassword(), response.getUserCode());
                }

                SdkConfig.userName = response.getUserName();
                SdkConfig.userCode = response.getUserCode();
                SdkConfig.password = response.getPassword();
                SdkConfig.sessionId = response.getSessionId();

                FloatPoint.getInstance().start(currentActivity);

                LoginMessageInfo loginMessageInfo = new LoginMessageInfo();
                loginMessageInfo.setUserCode(response.getUserCode());
                if (TextUtils.isEmpty(response.getNickName())) {
                    loginMessageInfo.setUserName(response.getUserName());
                } else {
                    loginMessageInfo.setUserName(response.getNickName());
                }

                loginMessageInfo.setLoginToken(response.getLoginToken());
                loginMessage = loginMessageInfo;
                loginData = response;
                // Set before the completeLogin calls, so listeners that run afterwards see the
                // user as logged in.
                loggedIn = true;
                SdkConfig.skipAutoLogin = false;

                // A real-name switch of 0 turns on SdkConfig.isSoundEnabled. That flag then
                // controls the real-name prompts and polling in this class.
                if (response.getRealNameSwitch() == 0) {
                    SdkConfig.isSoundEnabled = true;
                } else {
                    SdkConfig.isSoundEnabled = false;
                }

                // Switch off means the user is reported as verified with code 0. Switch on with
                // isAgreementShown means verified with the server's code. Switch on without it
                // means a prompt, or an unverified report if no activity is available.
                if (SdkConfig.isSoundEnabled) {
                    if (!SdkConfig.isAgreementShown) {
                        // A visitor mode of "1" sets isDebug. That selects the warning notice in a
                        // two-button cancelable dialog; otherwise the plain notice appears in a
                        // one-button dialog.
                        if (response.getVisitorMode().equals("1")) {
                            SdkConfig.isDebug = true;
                        } else {
                            SdkConfig.isDebug = false;
                        }

                        if (currentActivity != null) {
                            if (SdkConfig.isDebug) {
                                showConfirmDialog(SdkConfig.realNameWarningNotice, true);
                            } else {
                                showConfirmDialog(SdkConfig.realNameNotice, false);
                            }
                        } else {
                            // With no activity to show a dialog on, the user is reported as
                            // unverified right away. The code 1 is not used on the false path.
                            completeLogin(false, 1);
                        }
                    } else {
                        completeLogin(true, response.getRealNameCode());
                    }
                } else {
                    completeLogin(true, 0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The login message reaches the listener through MSG_LOGIN_SUCCESS on the main handler, before the
     * analytics report and the real-name callbacks.
     */
    public void completeLogin(boolean flag, int code) {
        // The game's login listener gets the message first, through the handler. The analytics
        // report and the real-name callbacks follow.
        if (!(loginMessage == null || loginData == null)) {
            sendMessage(MSG_LOGIN_SUCCESS, loginMessage);

            // Created lazily and kept for all later logins.
            if (analyticsReporter == null) {
                analyticsReporter = new AnalyticsReporter();
            }
            analyticsReporter.reportRegister(loginData);

            if (flag) {
                onRealNameResult(code);
            } else {
                onNotRealName();
            }
        }
    }

    /**
     * The adapter is kept, so later calls to onRealNameResult and onNotRealName reach it too. When
     * not verified, BaseAccountActivity opens with showingType 9 in a new task. With the switch
     * on, notAllowClose is true. When
     * verified, the stored realNameCode is reported at once.
     */
    public void checkRealName(Activity activity, IRealNameCallbackAdapter iRealNameCallbackAdapter) {
        realNameAdapter = iRealNameCallbackAdapter;

        if (!SdkConfig.isAgreementShown) {
            Intent intent = new Intent(activity, BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 9);

            if (SdkConfig.isSoundEnabled) {
                intent.putExtra("notAllowClose", true);
            } else {
                intent.putExtra("notAllowClose", false);
            }
            activity.startActivity(intent);
        } else if (realNameAdapter != null) {
            realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
        }
    }

    /**
     * isCancelable true shows a 确定/取消 tip handled by RealNamePromptListener. False shows a
     * one-button tip handled by RealNameRequiredListener. Exceptions are printed and swallowed.
     */
    private void showConfirmDialog(String notice, boolean isCancelable) {
        try {
            if (isCancelable) {
                DialogManager.showTipDialog(
                        currentActivity,
                        notice,
                        new RealNamePromptListener(this),
                        "确定",
                        "取消",
                        false
                );
            } else {
                DialogManager.showOneButtonTipCancelable(
                        currentActivity,
                        notice, new RealNameRequiredListener(this),
                        "确定",
                        false
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts LogoutConfirmTask with the message to the UI thread. Nothing happens when no activity
     * has been recorded.
     */
    public void showMessageOnUi(String message) {
        try {
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new LogoutConfirmTask(this, message));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Stops the shared timer once for each flag that is set and clears that flag, leaving both
     * flags false.
     */
    final void stopPolling() {
        if (monitorPolling) {
            monitorPolling = false;
            UploadScheduler.stopUploadTimer();
        }
        if (visitorPolling) {
            visitorPolling = false;
            UploadScheduler.stopUploadTimer();
        }
    }

    public void setRealNameStatus(int code) {
        realNameStatus = code;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameCode(int realNameCode) {
        this.realNameCode = realNameCode;
    }

    public int getRealNameCode() {
        return this.realNameCode;
    }

    /**
     * Sets the status to not verified, notifies both registered callbacks with the current uid,
     * and may then start visitor polling.
     */
    public void onNotRealName() {
        realNameStatus = 1;
        if (realNameCallback != null) {
            realNameCallback.notRealName(UserManager.getInstance().getUser().getUid());
        }
        if (realNameAdapter != null) {
            realNameAdapter.notRealName(UserManager.getInstance().getUser().getUid());
        }
        startVisitorPolling();
    }

    /**
     * Starts the timer only when four things hold: retryCount is positive, isSoundEnabled and
     * isDebug are both true, and visitor polling is not already running. For example, retryCount 3
     * with both flags true starts it with 3 and sets visitorPolling.
     */
    private void startVisitorPolling() {
        if (SdkConfig.retryCount > 0 && SdkConfig.isSoundEnabled && SdkConfig.isDebug && !visitorPolling) {
            Log.i("polling ....", "callVisitorPolling ");
            UploadScheduler.startUploadTimer(SdkConfig.retryCount);
            visitorPolling = true;
        }
    }

    /**
     * Stores the code, then runs the steps in this order: realNameCallback, the polling update,
     * and finally the adapter from checkRealName.
     */
    public void onRealNameResult(int realNameCode) {
        realNameStatus = 0;
        this.realNameCode = realNameCode;
        if (this.realNameCallback != null) {
            this.realNameCallback.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
        }
        updateMonitorPolling(realNameCode);

        if (realNameAdapter != null) {
            realNameAdapter.realName(
                    UserManager.getInstance().getUser().getUid(),
                    realNameCode
            );
        }
    }

    /**
     * Runs only when retryCount is positive and isSoundEnabled is true. Visitor polling always
     * stops first, because both reasons share one timer. Code 0 then stops monitor polling and
     * code 1 starts it; any other code leaves monitor polling as it was. For example, code 1 while
     * visitorPolling is true stops the timer and restarts it with retryCount.
     */
    private void updateMonitorPolling(int code) {
        if (SdkConfig.retryCount > 0 && SdkConfig.isSoundEnabled) {
            Log.i("polling ....", "callValidMonitorPolling: " + code);
            if (visitorPolling) {
                UploadScheduler.stopUploadTimer();
                visitorPolling = false;
            }

            switch (code) {
                case 0:
                    if (monitorPolling) {
                        UploadScheduler.stopUploadTimer();
                        monitorPolling = false;
                    }
                    break;
                case 1:
                    if (!monitorPolling) {
                        UploadScheduler.startUploadTimer(SdkConfig.retryCount);
                        monitorPolling = true;
                    }
                    break;
            }

        }
    }

    /**
     * Runs four steps in order: open the order database, register the shake listener on the
     * accelerometer at UI rate, start MiitHelper on Android Q and above, and report activity to
     * TurboAgent when isKsEnabled is set. The sensor and MiitHelper steps each have their own try,
     * so a failure in one does not stop the next.
     */
    public void onActivityCreate(Activity activity) {
        OrderDatabaseManager.getInstance(activity);

        try {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            shakeListener = new ShakeSensorEventListener();
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (PermissionsUtil.runningOnAndroidQ(activity)) {
                new MiitHelper(oaidCallback).init(activity.getBaseContext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (SdkConfig.isKsEnabled) {
            TurboAgent.onAppActive();
        }
    }

    public void onActivityStart(Activity activity) {
    }

    /**
     * Does what onActivityPause does, except for the TurboAgent call.
     */
    public void onActivityStop(Activity activity) {
        if (!DialogManager.suppressDismissCallback) {
            FloatPoint.getInstance().pause();
        }
        DialogManager.dismissMenu();
        DialogManager.dismissHideFloat();
    }

    /**
     * If onActivityCreate never ran, sensorManager is null. The resulting exception is caught and
     * printed after the float icon has already been destroyed.
     */
    public void onActivityDestroy(Activity activity) {
        FloatPoint.getInstance().destroy(activity);
        try {
            sensorManager.unregisterListener(this.shakeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The float icon comes back only after a login. The pause paths skip it only while
     * DialogManager.suppressDismissCallback is set.
     */
    public void onActivityResume(Activity activity) {
        // The float icon is resumed only after a login. GDTAction and TurboAgent are called only
        // when their SdkConfig switches are on.
        try {
            if (loggedIn) {
                FloatPoint.getInstance().resume();
            }

            if (SdkConfig.isGdtEnabled) {
                GDTAction.logAction("START_APP");
            }

            if (SdkConfig.isKsEnabled) {
                TurboAgent.onPageResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause(Activity activity) {
        try {
            if (!DialogManager.suppressDismissCallback) {
                FloatPoint.getInstance().pause();
            }
            DialogManager.dismissMenu();
            DialogManager.dismissHideFloat();

            if (SdkConfig.isKsEnabled) {
                TurboAgent.onPagePause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Only the activity and requestCode reach ShareHelper; resultCode and the intent are not
     * passed on.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        try {
            if (shareHelper == null) {
                shareHelper = new ShareHelper();
            }
            shareHelper.onActivityResult(activity, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Writes SdkConfig.isSwitchAccountClosed. The allowAccountSwitch field is left untouched.
     */
    public void setSwitchAccountClosed(boolean closed) {
        SdkConfig.isSwitchAccountClosed = closed;
    }

    /**
     * Creates PaymentUtil lazily and asks it to check for pending payments.
     */
    public void startPayHelper() {
        if (paymentHelper == null) {
            paymentHelper = new PaymentUtil();
        }
        paymentHelper.checkPendingPayments();
    }

    IPaymentCallback paymentCallback;

    /**
     * Also creates PaymentUtil if it does not exist yet, so a later startPayHelper reuses the same
     * helper.
     */
    public void setPaymentCallback(IPaymentCallback iPaymentCallback) {
        if (paymentHelper == null) {
            paymentHelper = new PaymentUtil();
        }
        paymentCallback = iPaymentCallback;
    }

    /**
     * Delivered on the UI thread through PaySuccessTask. The result is dropped if there is no
     * recorded activity or no callback.
     */
    public void onPaymentResult(String str) {
        if (currentActivity != null && paymentCallback != null) {
            currentActivity.runOnUiThread(new PaySuccessTask(SdkManager.this, str));
        }
    }

    /**
     * Share, openShareWindow and onActivityResult all use the same lazily created ShareHelper.
     */
    public void share(Activity activity, IShareCallback iShareCallback) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.share(activity, iShareCallback);
    }

    public void openShareWindow(Activity activity) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.openShareWindow(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * SdkConfig.isPhoneBound is true when the login response had phone bind state 0. In that case
     * the callback runs on the UI thread. Otherwise a bind prompt appears, with default text when
     * the message is empty.
     */
    public void bindPhone(Activity activity, String message, IPhoneStateCallback iPhoneStateCallback) {
        if (SdkConfig.isPhoneBound) {
            if (iPhoneStateCallback != null) {
                activity.runOnUiThread(new PhoneBoundTask(this, iPhoneStateCallback));
            }
        } else {
            if (TextUtils.isEmpty(message)) {
                message = "您的账号没有绑定手机，是否去绑定手机？";
            }
            // BindPhonePromptListener receives the activity so it can continue the binding flow if
            // the user confirms.
            DialogManager.showConfirmTip(activity, message, new BindPhonePromptListener(this, activity));
        }
    }

    /**
     * The number is added to the end of the URI exactly as given, with no encoding.
     */
    public void openQqService(Activity activity, String qqNumber) {
//        打开手机QQ与用户发起临时会话
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqNumber));

        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            ToastUtil.show(activity, "您的手机未安装手Q或安装的版本不支持，请检查后再试");
        }
    }

    /**
     * The activity argument is not used. The callback is notified from onNotRealName and
     * onRealNameResult.
     */
    public void setRealNameCallback(Activity activity, IRealNameCallback iRealNameCallback) {
        realNameCallback = iRealNameCallback;
    }

    private IRealNameCallback realNameCallback = null;


    /**
     * Only reads state and never changes it. With the switch off it reports verified with code 0.
     * With the switch on it reports unverified if isAgreementShown is false, otherwise the stored
     * realNameCode. A null adapter means nothing happens.
     */
    public void queryRealName(Activity activity, IRealNameCallbackAdapter iRealNameCallbackAdapter) {
        if (iRealNameCallbackAdapter != null) {
            if (SdkConfig.isSoundEnabled) {
                if (!SdkConfig.isAgreementShown) {
                    iRealNameCallbackAdapter.notRealName(UserManager.getInstance().getUser().getUid());
                } else if (iRealNameCallbackAdapter != null) {
                    iRealNameCallbackAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
                }
            } else {
                iRealNameCallbackAdapter.realName(UserManager.getInstance().getUser().getUid(), 0);
            }
        }
    }
}
