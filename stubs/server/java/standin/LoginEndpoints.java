/*
 * Part of the stand-in for the SDK's server (see StandinServer): the accounts, kept in memory, and
 * the login endpoints. An account has a user code, a user name, the password hash the client sends
 * (md5(password + SdkConfig.secretKey + password)), an optional bound mobile, and the devices (udid)
 * it was used on; each device gets one tourist account (Basic/FastLogin). Every login-type answer
 * opens a session (StandinServer.openSession) and carries the LoginResponse keys. SMS codes are
 * issued by General/MobileCode and read by a test with smsCode(mobile), as a player reads an SMS.
 */
package standin;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class LoginEndpoints {

    /** One account of the stand-in. */
    public static final class Account {
        public final String userCode;
        public volatile String userName;
        /** md5(password + SdkConfig.secretKey + password), as the client sends it; null for a tourist without password. */
        public volatile String passwordHash;
        public volatile String mobile;
        /** A verified real name gives RealNameState 0; RealNameCode is sent as it is. */
        public volatile boolean realNameVerified;
        public volatile int realNameCode;
        /** What the login answer returns as Password for a code login or a fast game; Basic/CodeLogin codeType "1" accepts it. */
        final String credential = UUID.randomUUID().toString().replace("-", "");
        final boolean tourist;
        final Set<String> devices = Collections.synchronizedSet(new LinkedHashSet<String>());

        Account(String userCode, String userName, boolean tourist) {
            this.userCode = userCode;
            this.userName = userName;
            this.tourist = tourist;
        }
    }

    private final StandinServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUserCode = 10001;
    /** RealNameSwitch of the login answers: 1 (off) unless a test turns the real-name check on. */
    public volatile int realNameSwitch = 1;

    LoginEndpoints(StandinServer server) {
        this.server = server;
    }

    /** The password hash the client sends for a plain password. */
    public static String hash(String password) {
        return Md5Util.md5(password + SdkConfig.secretKey + password);
    }

    /** An account that exists before the test, with its plain password (and, when not null, its bound mobile). */
    public synchronized Account register(String userName, String password, String mobile) {
        Account account = create(userName, false);
        account.passwordHash = hash(password);
        account.mobile = mobile;
        return account;
    }

    /** The account with this user name or bound mobile, or null. */
    public synchronized Account find(String nameOrMobile) {
        for (Account account : accounts) {
            if (nameOrMobile != null && (nameOrMobile.equals(account.userName) || nameOrMobile.equals(account.mobile))) {
                return account;
            }
        }
        return null;
    }

    /** The account with this user code, or null. */
    public synchronized Account account(String userCode) {
        for (Account account : accounts) {
            if (account.userCode.equals(userCode)) {
                return account;
            }
        }
        return null;
    }

    /** The last SMS code issued to this mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks and uses up the SMS code issued to this mobile. */
    public synchronized void useSmsCode(String mobile, String code) throws StandinServer.Failure {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new StandinServer.Failure("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private Account create(String userName, boolean tourist) {
        Account account = new Account(String.valueOf(nextUserCode++), userName, tourist);
        accounts.add(account);
        return account;
    }

    void register() {
        // code 28: the tourist account of the requesting device, made on its first fast game
        server.on("Basic/FastLogin", (params, session) -> {
            synchronized (this) {
                String device = params.get("udid");
                for (Account account : accounts) {
                    if (account.tourist && account.devices.contains(device)) {
                        return answer(account, device, 0);
                    }
                }
                Account account = create(null, true);
                account.userName = "tourist" + account.userCode;
                return answer(account, device, 5);
            }
        });
        // code 2: user name (or bound mobile) and password hash
        server.on("Basic/Login", (params, session) -> {
            synchronized (this) {
                Account account = find(params.get("userName"));
                if (account == null) {
                    throw new StandinServer.Failure("账号不存在");
                }
                if (account.passwordHash == null || !account.passwordHash.equals(params.get("password"))) {
                    throw new StandinServer.Failure("密码错误");
                }
                return answer(account, params.get("udid"), 0);
            }
        });
        // code 4: a new account with user name and password hash (oneKey "1": a one-key registration)
        server.on("Basic/AccountRegister", (params, session) -> {
            synchronized (this) {
                String userName = params.get("userName");
                if (userName == null || userName.isEmpty() || params.get("password") == null) {
                    throw new StandinServer.Failure("账号或密码不能为空");
                }
                if (find(userName) != null) {
                    throw new StandinServer.Failure("账号已存在");
                }
                Account account = create(userName, false);
                account.passwordHash = params.get("password");
                return answer(account, params.get("udid"), "1".equals(params.get("oneKey")) ? 3 : 2);
            }
        });
        // code 10: issues a 6-digit SMS code to the mobile (any type)
        server.on("General/MobileCode", (params, session) -> {
            String mobile = params.get("mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new StandinServer.Failure("手机号不能为空");
            }
            synchronized (this) {
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            }
            return Collections.emptyMap();
        });
        // code 25: codeType "0" = the SMS code (an unknown mobile gets a new account), "1" = the saved credential
        server.on("Basic/CodeLogin", (params, session) -> {
            synchronized (this) {
                String mobile = params.get("mobile");
                Account account = find(mobile);
                if ("1".equals(params.get("codeType"))) {
                    if (account == null || !account.credential.equals(params.get("code"))) {
                        throw new StandinServer.Failure("登录已失效，请重新登录");
                    }
                    return answer(account, params.get("udid"), 0);
                }
                useSmsCode(mobile, params.get("code"));
                if (account != null) {
                    return answer(account, params.get("udid"), 0);
                }
                account = create(mobile, false);
                account.mobile = mobile;
                return answer(account, params.get("udid"), 4);
            }
        });
        // code 27: the accounts used on the requesting device
        server.on("General/FindAccount", (params, session) -> {
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (this) {
                for (Account account : accounts) {
                    if (account.devices.contains(params.get("udid"))) {
                        found.add(Collections.<String, Object>singletonMap("UserName", account.userName));
                    }
                }
            }
            return Collections.singletonMap("Accounts", found);
        });
        // code 11: a new password hash for the account bound to the mobile, with the SMS code
        server.on("General/MobilePassword", (params, session) -> {
            synchronized (this) {
                String mobile = params.get("mobile");
                Account account = find(mobile);
                if (account == null) {
                    throw new StandinServer.Failure("该手机号未绑定账号");
                }
                useSmsCode(mobile, params.get("code"));
                account.passwordHash = params.get("password");
                return Collections.emptyMap();
            }
        });
    }

    /** The login-type answer (LoginResponse keys) for the account; opens its session. */
    Map<String, Object> answer(Account account, String device, int registerType) {
        account.devices.add(device);
        StandinServer.Session session = server.openSession(account.userCode);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("UserCode", account.userCode);
        answer.put("UserName", account.userName);
        answer.put("NickName", "");
        answer.put("AccountName", account.userName);
        answer.put("Password", account.credential);
        answer.put("SessionId", session.sessionId);
        answer.put("LoginToken", UUID.randomUUID().toString().replace("-", ""));
        answer.put("UserId", account.userCode);
        answer.put("BindPhone", account.mobile == null ? "" : account.mobile);
        answer.put("PhoneBindState", account.mobile == null ? 1 : 0);
        answer.put("SdkState", account.passwordHash == null ? 0 : 1);
        answer.put("RealNameState", account.realNameVerified ? 0 : 1);
        answer.put("RealNameSwitch", realNameSwitch);
        answer.put("RealNameCode", account.realNameCode);
        answer.put("VisitorMode", account.tourist ? "1" : "0");
        answer.put("BindStatus", account.mobile == null ? 1 : 0);
        answer.put("RegisterType", registerType);
        return answer;
    }
}
