package com.EldaLio.config;

import com.EldaLio.net.dao.InitDao;

/**
 * Process-wide state kept in static mutable fields. Every reader sees the last write, and nothing
 * in this class resets the fields between sessions.
 */
public class SdkConfig {

    // ==================== 版本信息 ====================
    /** SDK 版本号 */
    public static final String sdkVersion = "5.7";

    /** 平台标识 */
    public static final String platformId = "1";

    /** 密钥 */
    public static String secretKey = "YOUR_SECRET_KEY";

    /**
     * CODE_16 to CODE_20 equal the request codes that ApiUrlProvider.getUrl maps, in order, to
     * Pay/AlipayNative, Pay/WeixinPayNative, Pay/PayNative, Pay/CheckUnionPayCard and
     * Pay/AddUnionPayCard. Changing a value changes which endpoint is requested.
     */
    public static final int CODE_16 = 16;

    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;

    public static final int CODE_20 = 20;

    // ==================== 会话状态 ====================
    /** 会话 ID */
    public static String sessionId = "";

    /** 渠道 ID: Lgame.init's appid */
    public static String appId = "";

    /** 渠道秘钥: Lgame.init's appkey */
    public static String appKey = "";

    /** 账号名称 */
    public static String accountName = "";

    /** 代理商 ID: the okAgent meta-data */
    public static String agentCode = "";

    /** 游戏版本号 */
    public static String gameVersion = "";

    // ==================== 功能开关 ====================
    /** 是否已登录 */
    public static boolean isLoggedIn = false;

    /** 初始化配置是否已加载 */
    public static boolean isConfigLoaded = false;

    /** 是否允许登录: the init answer's Login is "true"; otherwise login shows simulatorBlockMessage */
    public static boolean isLoginAllowed = false;

    /** 模拟器拦截消息 */
    public static String simulatorBlockMessage = "本游戏禁止在模拟器上注册并登录";
    /** 是否需要实名认证 */
    public static boolean isRealNameRequired = false;

    /** 是否跳过自动登录: set by logout and by switching account, cleared by a login */
    public static boolean skipAutoLogin = false;

    /** 是否显示用户协议 */
    public static boolean isAgreementShown = true;

    /** 是否启用声音 */
    public static boolean isSoundEnabled = true;

    // ==================== 联系方式 ====================
    /** 电话号码 */
    public static String phone = "";

    /** QQ 号码 */
    public static String qq = "";

    /** 新 QQ 号码 */
    public static String newQq = "";

    /** QQ 群号 */
    public static String qqGroup = "";

    // ==================== URL 配置 ====================
    /** 用户协议 URL */
    public static String agreementUrl = "";

    /** 隐私政策 URL */
    public static String privacyUrl = "";

    // ==================== 用户信息 ====================
    /** 账号名: the login answer's UserName, shown as the current account */
    public static String userName = "";

    /** 用户ID: the logged-in user's code (the login answer's UserCode) */
    public static String userCode = "";

    /** 密码: the login answer's Password */
    public static String password = "";

    /** 绑定的手机号: the login answer's BindPhone, or the number just bound */
    public static String boundPhone = "";

    // ==================== 标志位 ====================
    /** 悬浮球下次显示时回到起始位置 */
    public static boolean resetFloatPosition = true;

    /** 最后一次错误码 */
    public static int lastErrorCode = -1;

    /** 今日头条 AppLog 是否已初始化 */
    public static boolean isAppLogEnabled = false;

    /** 广点通 GDTAction 是否已初始化 */
    public static boolean isGdtEnabled = false;

    /** 快手 TurboAgent 是否已初始化 */
    public static boolean isKsEnabled = false;

    /** 是否已绑定 */
    public static boolean isBound = false;

    /**
     * 隐私政策是否已同意: true once a wallet app was opened from the pay page and the order saved
     * (PayRecordTask); WebPayFragment then hands over to the order check
     */
    public static boolean isPrivacyAccepted = false;

    // ==================== 服务器信息 ====================
    /** 服务器 ID */
    public static String serverId = "";

    // ==================== 游客模式提示 ====================
    /** 游客提示消息 */
    public static String touristModeNotice = "游客模式下，游戏数据会在手机恢复出厂参数，或者更换设备后清空，为了保障您的虚拟财产安全，我们建议您使用账号登录/手机登录进行游戏";
    // ==================== 实名认证 ====================
    /** 是否关闭切换账号 (Lgame.closeChangeAccount) */
    public static boolean isSwitchAccountClosed = false;

    /** 是否显示礼包入口: the init answer's Gift is 0 */
    public static boolean isGiftBagShown = true;

    /** 在线时长限制是否仍在计时，超时提示时关闭 */
    public static boolean timeLimitEnabled = true;

    /** 实名提示消息 */
    public static String realNameNotice = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。";

    /** 实名提示消息 */
    public static String realNameWarningNotice = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。注意：若没有实名制，只允许体验一个小时！！！";

    // ==================== 登录相关 ====================
    /** 登录类型 */
    public static int loginType = 0;

    // ==================== 设备标识 ====================
    /** OAID: the device's OAID (MiitIdListener), sent as "oaid" */
    public static String oaid = "";

    /** VAID: the device's VAID (MiitIdListener), sent as "vaid" */
    public static String vaid = "";

    /** AAID: the device's AAID (MiitIdListener), sent as "aaid" */
    public static String aaid = "";

    /** whether the device supports OAID (MiitIdListener), sent as "is_support_oaid" */
    public static String isSupportOaid = "";

    /** MiitHelper's init return code, sent as "oaid_sdk_init_code" */
    public static String oaidInitCode = "";

    /**
     * 是否已绑定手机: true while the account has a bound mobile (login, bind and unbind set it)
     */
    public static boolean isPhoneBound = true;

    public static boolean isDebug = false;

    /** 是否尚未绑定账号: the login answer's SdkState is 0; binding an account clears it */
    public static boolean isAccountUnbound=true;

    /**
     * 重试次数
     */
    public static int retryCount = 0;

    /**
     * 从 DAO 对象加载配置项
     */
    public static void applyInitDao(InitDao initDao) {
        // Copies only the contact and agreement fields. If a key was missing from the response,
        // the getter returns null, and that null replaces the empty-string default. A null initDao
        // throws here, before any field is written.
        SdkConfig.phone = initDao.getPhone();
        SdkConfig.qq = initDao.getQq();
        SdkConfig.qqGroup = initDao.getQqGroup();
        SdkConfig.agreementUrl = initDao.getAgreement();
        SdkConfig.privacyUrl = initDao.getPrivacy();
        SdkConfig.newQq = initDao.getNewQq();
        // Set last, so the flag becomes true only after every field above has been copied.
        isConfigLoaded = true;
    }
}
