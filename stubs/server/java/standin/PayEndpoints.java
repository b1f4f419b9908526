/*
 * Part of the stand-in for the SDK's server (see StandinServer): the pay endpoints. Billing can't be
 * had here: Pay/Order creates an order from the request (the product from a small catalogue that a
 * test may extend) and every order stays unpaid; only a test's own call markPaid(orderId) marks one
 * paid, which Pay/CheckOrder then reports. The pay URLs point at this machine through the hosts-file
 * name apisdk.paysdk.example: plain pages (GET /Api/<path>) that show the order and, for the wallet
 * channels, the wallet link a real pay page opens. Bank cards are kept in memory per user.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PayEndpoints {

    public static final String PAGE_HOST = "https://apisdk.paysdk.example/Api/";

    /** One order of the stand-in. */
    public static final class Order {
        public final String orderId = "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public final String userCode;
        public final String billNo;
        public final String productName;
        public final String amount;
        public final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        public volatile boolean paid;

        Order(String userCode, String billNo, String productName, String amount) {
            this.userCode = userCode;
            this.billNo = billNo;
            this.productName = productName;
            this.amount = amount;
        }
    }

    private final StandinServer server;
    /** goodsCode -> {product name, amount}. */
    public final Map<String, String[]> products = Collections.synchronizedMap(new HashMap<String, String[]>());
    /** The Channels of every order: {Type, Name, Status}; Status 0 hides a channel. */
    public final List<Map<String, Object>> channels = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();

    PayEndpoints(StandinServer server) {
        this.server = server;
        products.put("gold60", new String[]{"60元宝", "6.00"});
        channel(1, "支付宝", 1);
        channel(2, "微信支付", 1);
        channel(3, "银行卡支付", 1);
        channel(4, "扫码支付", 1);
    }

    private void channel(int type, String name, int status) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("Type", type);
        channel.put("Name", name);
        channel.put("Status", status);
        channels.add(channel);
    }

    /** A test's own call: the order is paid from now on. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The orders created so far, oldest first. */
    public List<Order> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders.values());
        }
    }

    /** The saved cards of a user (CardNumber, CardType, Name, IdCard, ExpDate, Mobile). */
    public synchronized List<Map<String, Object>> cards(String userCode) {
        List<Map<String, Object>> list = cards.get(userCode);
        if (list == null) {
            list = new ArrayList<>();
            cards.put(userCode, list);
        }
        return list;
    }

    void register() {
        // code 13: a new unpaid order of the session's user for the product goodsCode
        server.on("Pay/Order", (params, session) -> {
            String userCode = user(params, session);
            String[] product = products.get(params.get("goodsCode"));
            if (product == null) {
                throw new StandinServer.Failure("商品不存在");
            }
            Order order = new Order(userCode, params.get("billNo"), product[0], product[1]);
            orders.put(order.orderId, order);
            LoginEndpoints.Account account = server.accounts.account(userCode);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("AccountName", account == null ? userCode : account.userName);
            answer.put("OrderId", order.orderId);
            answer.put("Amount", order.amount);
            answer.put("ProductName", order.productName);
            answer.put("Channels", new ArrayList<>(channels));
            return answer;
        });
        // codes 16, 17, 18: the pay page of the order for one channel
        server.on("Pay/AlipayNative", (params, session) -> payUrl("Pay/AlipayNative", params, session));
        server.on("Pay/WeixinPayNative", (params, session) -> payUrl("Pay/WeixinPayNative", params, session));
        server.on("Pay/PayNative", (params, session) -> payUrl("Pay/PayNative", params, session));
        // code 19: the user's saved cards
        server.on("Pay/CheckUnionPayCard", (params, session) ->
                Collections.singletonMap("Cards", new ArrayList<>(cards(user(params, session)))));
        // code 20: saves a card (type 1 debit, 2 credit)
        server.on("Pay/AddUnionPayCard", (params, session) -> {
            List<Map<String, Object>> list = cards(user(params, session));
            String number = params.get("card");
            if (number == null || !number.matches("\\d{12,19}")) {
                throw new StandinServer.Failure("银行卡号有误");
            }
            if (!"1".equals(params.get("type")) && !"2".equals(params.get("type"))) {
                throw new StandinServer.Failure("银行卡类型有误");
            }
            synchronized (this) {
                if (find(list, number) != null) {
                    throw new StandinServer.Failure("该银行卡已添加");
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("CardNumber", number);
                card.put("CardType", Integer.parseInt(params.get("type")));
                card.put("Name", params.get("name"));
                card.put("IdCard", params.get("IDCard"));
                card.put("ExpDate", params.get("expDate"));
                card.put("Mobile", params.get("mobile"));
                list.add(card);
            }
            return Collections.emptyMap();
        });
        // code 22: deletes a saved card
        server.on("Pay/DeleteUnionPayCard", (params, session) -> {
            List<Map<String, Object>> list = cards(user(params, session));
            synchronized (this) {
                if (!list.remove(find(list, params.get("card")))) {
                    throw new StandinServer.Failure("银行卡不存在");
                }
            }
            return Collections.emptyMap();
        });
        // code 36: Status "0" paid (only after markPaid), "1" not paid yet
        server.on("Pay/CheckOrder", (params, session) -> {
            Order order = order(params, session);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Status", order.paid ? "0" : "1");
            answer.put("BillNo", order.billNo);
            answer.put("Amount", order.amount);
            answer.put("New", "1".equals(params.get("isNew")) ? 1 : 0);
            return answer;
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String number) {
        for (Map<String, Object> card : list) {
            if (card.get("CardNumber").equals(number)) {
                return card;
            }
        }
        return null;
    }

    /** The session's user, who must be the userCode of the request. */
    private static String user(Map<String, String> params, StandinServer.Session session) throws StandinServer.Failure {
        if (session == null || !session.uid.equals(params.get("userCode"))) {
            throw new StandinServer.Failure("请先登录");
        }
        return session.uid;
    }

    private Order order(Map<String, String> params, StandinServer.Session session) throws StandinServer.Failure {
        Order order = orders.get(params.get("orderId"));
        if (order == null || !order.userCode.equals(user(params, session))) {
            throw new StandinServer.Failure("订单不存在");
        }
        return order;
    }

    private Map<String, Object> payUrl(String path, Map<String, String> params, StandinServer.Session session)
            throws StandinServer.Failure {
        Order order = order(params, session);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Url", PAGE_HOST + path + "/userCode/" + order.userCode + "/orderId/" + order.orderId);
        answer.put("OrderId", order.orderId);
        return answer;
    }

    /** The pay page of a GET /Api/<path> (segments: the endpoint, then key/value pairs), or null. */
    String page(String path) {
        String[] parts = path.split("/");
        Map<String, String> values = new HashMap<>();
        for (int i = 2; i + 1 < parts.length; i += 2) {
            values.put(parts[i], parts[i + 1]);
        }
        Order order = orders.get(values.get("orderId"));
        if (parts.length < 2 || order == null || !order.userCode.equals(values.get("userCode"))) {
            return null;
        }
        String endpoint = parts[0] + "/" + parts[1];
        String link;
        if (endpoint.equals("Pay/AlipayNative") || endpoint.equals("Pay/PayNative")) {
            link = "alipays://platformapi/startapp?orderId=" + order.orderId;
        } else if (endpoint.equals("Pay/WeixinPayNative")) {
            link = "weixin://wap/pay?orderId=" + order.orderId;
        } else if (endpoint.equals("Pay/UnionPayNative") && find(cards(order.userCode), values.get("card")) != null) {
            link = null;
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + order.productName + " ¥" + order.amount
                + " " + order.orderId + (order.paid ? " 已支付" : " 未支付") + "</p>"
                + (link == null ? "" : "<a id=\"pay\" href=\"" + link + "\">去支付</a>") + "</body></html>";
    }
}
