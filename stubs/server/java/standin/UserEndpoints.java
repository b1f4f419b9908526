/*
 * Part of the stand-in for the SDK's server (see StandinServer): the user-centre endpoints, on the
 * accounts of LoginEndpoints. Bind and unbind a phone with the SMS codes that General/MobileCode
 * issued, bind a user name and password, change the password, verify the real name (an ID number
 * of 17 digits and a digit or X; under 18 by its birth date gives RealNameCode 1, else 0), the
 * payment records (the user's orders of PayEndpoints, newest first), the gift bags with their
 * codes, and the game servers and roles a gift is claimed for (the roles the user reported through
 * Basic/Role, GameEndpoints). Gifts are kept in memory; a test adds them (addGift) as the game's own
 * servers would.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UserEndpoints {

    /** One gift bag: its details, the codes not yet given out and the code each user got. */
    public static final class Gift {
        public final String id;
        final String name;
        final String description;
        final String endTime;
        final Map<String, String> content;
        final int total;
        final List<String> codes = new ArrayList<>();
        final Map<String, String> claimed = new HashMap<>();

        Gift(String id, String name, String description, String endTime, Map<String, String> content, int total) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.endTime = endTime;
            this.content = content;
            this.total = total;
            for (int i = 1; i <= total; i++) {
                codes.add("GIFT" + id + "-" + i);
            }
        }
    }

    private static final int PAGE_SIZE = 10;

    private final StandinServer server;
    private final Map<String, Gift> gifts = new LinkedHashMap<>();

    UserEndpoints(StandinServer server) {
        this.server = server;
    }

    /** A gift bag with that many codes; content is shown on its detail page as key/value rows. */
    public synchronized Gift addGift(String name, String description, Map<String, String> content, int count) {
        Gift gift = new Gift(String.valueOf(gifts.size() + 1), name, description, "2099-12-31", content, count);
        gifts.put(gift.id, gift);
        return gift;
    }

    /** The gift code this user claimed, or null. */
    public synchronized String claimedCode(String giftId, String userCode) {
        return gifts.get(giftId).claimed.get(userCode);
    }

    void register() {
        // code 8: binds the mobile that the SMS code was issued to
        server.on("General/BindMobile", (params, session) -> {
            synchronized (server.accounts) {
                LoginEndpoints.Account account = user(params, session);
                String mobile = params.get("mobile");
                LoginEndpoints.Account holder = server.accounts.find(mobile);
                if (holder != null && holder != account) {
                    throw new StandinServer.Failure("该手机号已绑定其他账号");
                }
                server.accounts.useSmsCode(mobile, params.get("code"));
                account.mobile = mobile;
                return Collections.emptyMap();
            }
        });
        // code 9: unbinds the bound mobile, with a code sent to it
        server.on("General/UnbindMobile", (params, session) -> {
            synchronized (server.accounts) {
                LoginEndpoints.Account account = user(params, session);
                String mobile = params.get("mobile");
                if (account.mobile == null || !account.mobile.equals(mobile)) {
                    throw new StandinServer.Failure("该手机号不是账号绑定的手机号");
                }
                server.accounts.useSmsCode(mobile, params.get("code"));
                account.mobile = null;
                return Collections.emptyMap();
            }
        });
        // code 7: a user name and password hash for an account that has no password yet
        server.on("General/BindUser", (params, session) -> {
            synchronized (server.accounts) {
                LoginEndpoints.Account account = user(params, session);
                String userName = params.get("userName");
                if (account.passwordHash != null) {
                    throw new StandinServer.Failure("该账号已绑定过账号");
                }
                LoginEndpoints.Account holder = server.accounts.find(userName);
                if (holder != null && holder != account) {
                    throw new StandinServer.Failure("账号已存在");
                }
                account.userName = userName;
                account.passwordHash = params.get("password");
                return Collections.emptyMap();
            }
        });
        // code 12: the old password hash must match
        server.on("General/AccountPassword", (params, session) -> {
            synchronized (server.accounts) {
                LoginEndpoints.Account account = user(params, session);
                if (account.passwordHash == null || !account.passwordHash.equals(params.get("passwordOld"))) {
                    throw new StandinServer.Failure("原密码错误");
                }
                account.passwordHash = params.get("passwordNew");
                return Collections.emptyMap();
            }
        });
        // code 6: {"RealNameCode": 0 adult, 1 under 18}
        server.on("General/RealName", (params, session) -> {
            synchronized (server.accounts) {
                LoginEndpoints.Account account = user(params, session);
                String idCard = params.get("IDCard");
                if (params.get("realName") == null || params.get("realName").isEmpty()) {
                    throw new StandinServer.Failure("姓名不能为空");
                }
                if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                    throw new StandinServer.Failure("身份证号格式有误");
                }
                Calendar adult = Calendar.getInstance();
                adult.add(Calendar.YEAR, -18);
                boolean minor = idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(adult.getTime())) > 0;
                account.realNameVerified = true;
                account.realNameCode = minor ? 1 : 0;
                return Collections.singletonMap("RealNameCode", account.realNameCode);
            }
        });
        // code 14: page "length" (from 1) of the user's orders, newest first; Status 0 paid, 1 not
        server.on("Pay/Log", (params, session) -> {
            LoginEndpoints.Account account = user(params, session);
            List<Map<String, Object>> records = new ArrayList<>();
            for (PayEndpoints.Order order : server.pay.orders()) {
                if (order.userCode.equals(account.userCode)) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("Amount", order.amount);
                    record.put("Status", order.paid ? 0 : 1);
                    record.put("OrderId", order.orderId);
                    record.put("Time", order.time);
                    records.add(0, record);
                }
            }
            return page(records, params.get("length"));
        });
        // code 29: the gift bags, page "length"
        server.on("Gift/GetList", (params, session) -> {
            user(params, session);
            synchronized (this) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Gift gift : gifts.values()) {
                    Map<String, Object> item = idName(gift.id, gift.name);
                    item.put("Description", gift.description);
                    item.put("EndTime", gift.endTime);
                    list.add(item);
                }
                return page(list, params.get("length"));
            }
        });
        // code 31: one gift bag; LeaveCount is the share of codes left, in percent
        server.on("Gift/ShowGift", (params, session) -> {
            user(params, session);
            synchronized (this) {
                Gift gift = gift(params);
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("Name", gift.name);
                detail.put("LeaveCount", gift.codes.size() * 100 / gift.total);
                detail.put("LeaveTime", gift.endTime);
                detail.put("Content", gift.content);
                return detail;
            }
        });
        // code 33: the game servers the user reported a role on
        server.on("Gift/GetServerList", (params, session) -> {
            Map<String, Map<String, Object>> servers = new LinkedHashMap<>();
            for (Map<String, String> role : roles(user(params, session), null)) {
                servers.put(role.get("serverId"), idName(role.get("serverId"), role.get("serverName")));
            }
            return new ArrayList<>(servers.values());
        });
        // code 34: the user's roles on the server
        server.on("Gift/GetServerRole", (params, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> role : roles(user(params, session), params.get("serverId"))) {
                list.add(idName(role.get("roleId"), role.get("roleName")));
            }
            return list;
        });
        // code 32: {"Status": 0 new code, 1 claimed before, 2 refused, 3 none left; "Code", "Msg"}
        server.on("Gift/GetGift", (params, session) -> {
            LoginEndpoints.Account account = user(params, session);
            boolean ownRole = false;
            for (Map<String, String> role : roles(account, params.get("serverId"))) {
                ownRole |= role.get("roleId").equals(params.get("roleId")) && Objects.equals(role.get("roleName"), params.get("roleName"));
            }
            synchronized (this) {
                Gift gift = gift(params);
                Map<String, Object> answer = new LinkedHashMap<>();
                String code = gift.claimed.get(account.userCode);
                if (code != null) {
                    answer.put("Status", 1);
                    answer.put("Msg", "您已领取过该礼包");
                } else if (!ownRole) {
                    answer.put("Status", 2);
                    answer.put("Msg", "该区服没有这个角色");
                } else if (gift.codes.isEmpty()) {
                    answer.put("Status", 3);
                    answer.put("Msg", "礼包已领完");
                } else {
                    code = gift.codes.remove(0);
                    gift.claimed.put(account.userCode, code);
                    answer.put("Status", 0);
                    answer.put("Msg", "领取成功");
                }
                answer.put("Code", code == null ? "" : code);
                return answer;
            }
        });
    }

    /** The account of the request's userCode, which must be the session's user. */
    private LoginEndpoints.Account user(Map<String, String> params, StandinServer.Session session) throws StandinServer.Failure {
        String userCode = params.get("userCode");
        LoginEndpoints.Account account = server.accounts.account(userCode);
        if (session == null || account == null || !session.uid.equals(userCode)) {
            throw new StandinServer.Failure("登录已失效，请重新登录");
        }
        return account;
    }

    /**
     * The roles the user reported through Basic/Role (on that server, or on any when serverId is
     * null); a report that names no server or role (empty, or the text "null" that the client sends
     * for a missing field) gives none.
     */
    private List<Map<String, String>> roles(LoginEndpoints.Account account, String serverId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> role : server.game.roles(account.userCode)) {
            if (!isEmpty(role.get("serverId")) && !isEmpty(role.get("roleId"))
                    && (serverId == null || serverId.equals(role.get("serverId")))) {
                list.add(role);
            }
        }
        return list;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    private Gift gift(Map<String, String> params) throws StandinServer.Failure {
        Gift gift = gifts.get(params.get("giftId"));
        if (gift == null) {
            throw new StandinServer.Failure("礼包不存在");
        }
        return gift;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String length) {
        int from = (Integer.parseInt(length) - 1) * PAGE_SIZE;
        if (list == null || from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> idName(String id, String name) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Id", id);
        item.put("Name", name);
        return item;
    }
}
