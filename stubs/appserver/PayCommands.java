// Server replacement (stubs/appserver): the commands of payments, VIP, call prices, invites and withdrawals,
// answered from ServerState. The numbers and fields come from the callers:
//   8001 gold packages {coinType, type} → buyArray: type 3 (PaymentPresenter2's SDK payways) priced as 8018, in
//        whole units of the currency of coinType (config coinCurrencies), which the user's next gold orders of
//        that coinType are checked against; type 4 (BuyGoldActivity) in US cents.
//   8002 VIP page → privilegeList, vipList, bannerList, remainTime, subscribing (1 while the VIP time of a paid
//        VIP order of the user runs).
//   8000 / 8006 / 8012 create an order {orderType 1 gold | 2 VIP, price, productId, payType, coinType}: the
//        price must be the package's (for gold through a payway of 8018 or after 8001 type 3, as they answer
//        it); the order is open (status 0) and answers what the payway's SDK takes (payInfo; 8006 redirect_url,
//        txn_id). No gold or VIP is given here.
//   8010 (Google, Samsung), 8013 (Paytm), 8014 (PayPal nonce) report an open order of the user paid: only
//        then is the gold or VIP credited (once); 8013's params (Paytm's result) must say TXN_SUCCESS for
//        the order. 8008 {orderNo, orderStatus 1 cancel | 2 fail} closes it
//        unpaid. 8007 answers the state of the user's last Codapay (8006) order.
//   8018 packages of a payway {payId, orderType} (with the payway's payClassifyId; 0 for a fixed one: ZM 11), the
//        price in whole units of the payway's currency (config paywayCurrencies {payId: {symbol, perDollar}}):
//        the cents of the package times perDollar / 100, rounded up, with its symbol; 8019 banks;
//        8020 payways (payList).
//   HTTP /pay/codapay?txn_id=N is the Codapay page an 8006 order opens; POST /pay/codapay/notify?txn_id=N&result=
//        paid|failed is Codapay's report of that order (a test plays Codapay there): paid credits it, failed closes it.
//   POST /pay/zm/notify?orderNo=N&txnToken=T&result=paid|failed is ZM's report of the charge of an order of
//        payType 11 with the token its payInfo gave (the ZM stand-in sends it for the order it charged): the same.
//   2004 call prices (load; type 1 saves, each within its bounds).
//   3009 invite summary; 3007 my invitees, 3008 the invite ranking {pageNum, pageSize} → inviteUserList.
//   2005 the withdraw account form {name, idNo, idNoType, accountNo, accountNoType}: held for review (status 0).
//   2007 withdraw status and limits; 7005 withdraw {value, type 0 diamonds | 1 stars}; 7006 the user's withdraw
//        requests, newest first {pageNum, pageSize} → recordList {value, type, status 0 review, createTime}.
//   3014 profile promotion offers (extensionList {gold, days}); 3015 buys one {gold} with the user's gold.
//   The store: 2020 the vehicles (vehicleJson, config "vehicles"); 7007 type 4 buys one {gold, vehicleId,
//        vehicleDays} at its price with the user's gold (other 7007 types are LiveGuestCommands' paid
//        bullets); 7001 type 9 (LiveGuestCommands' guard purchase) also lengthens the guard's time here;
//        2022 the user's goods {anchorId}: vehicles and the guards of anchorId held, with their prices;
//        2021 puts a vehicle in use {vehicleId}, 6054 a guard {anchorId, guardId}. A user's vehicles are
//        the profile's "vehicles" {vehicleId: until (s)}, "vehicleInUse"; guards "guards" {"anchorId:guardId":
//        until (s)}, "guardInUse" {anchorId: guardId}.
// The catalogue is ServerState.config: "goldPackages", "vipPlans", "payways", "banks" (JSON arrays a test may
// replace); withdrawLimit, withdrawStarsLimit. A user's withdraw account is the profile's "withdrawAccount"
// {status 0 review | 1 passed | 2 refused, accountNo, name, ...}; who invited a user is the profile's "invitedBy".
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PayCommands {
    /** The order is not this user's, not open, or its price or product is not the catalogue's. */
    static final int ERR_ORDER = 3;
    /** A withdraw or price the rules refuse. */
    static final int ERR_RULE = 4;

    static final int OPEN = 0;
    static final int PAID = 1;
    static final int FAILED = 2;
    static final int CANCELLED = 3;

    private PayCommands() {
    }

    static void install(AppServer server) {
        Map<String, Object> c = server.state().config;
        c.put("goldPackages", JSONArray.parseArray("["
                + "{\"id\":1,\"value\":600,\"vipPresent\":60,\"thirdPartyPId\":101,\"price\":99,\"desc\":\"600 gold\",\"symbol\":\"$\",\"payClassifyId\":0,\"isHot\":0},"
                + "{\"id\":2,\"value\":3000,\"vipPresent\":300,\"thirdPartyPId\":102,\"price\":499,\"desc\":\"3000 gold\",\"symbol\":\"$\",\"payClassifyId\":0,\"isHot\":1}]"));
        c.put("vipPlans", JSONArray.parseArray("["
                + "{\"id\":11,\"month\":1,\"price\":999,\"symbol\":\"$\",\"desc\":\"1 month\",\"isHot\":0,\"select\":true},"
                + "{\"id\":12,\"month\":3,\"price\":2499,\"symbol\":\"$\",\"desc\":\"3 months\",\"isHot\":1,\"select\":false}]"));
        c.put("vipBanners", JSONArray.parseArray("[\"\"]"));
        c.put("vipPrivileges", JSONArray.parseArray("[{\"msg\":\"badge\",\"floatUrl\":\"\"},{\"msg\":\"free chat\",\"floatUrl\":\"\"}]"));
        c.put("payways", JSONArray.parseArray("["
                + "{\"name\":\"Codapay\",\"payId\":5,\"payType\":2,\"payClassifyId\":1,\"isNeedName\":0,\"isNeedEmail\":0,\"isNeedMsisdn\":0},"
                + "{\"name\":\"Google\",\"payId\":4,\"payType\":1,\"payClassifyId\":0,\"isNeedName\":0,\"isNeedEmail\":0,\"isNeedMsisdn\":0}]"));
        c.put("paywayCurrencies", JSONObject.parseObject("{\"5\":{\"symbol\":\"Rp\",\"perDollar\":15000},"
                + "\"9\":{\"symbol\":\"\u20b9\",\"perDollar\":80},\"11\":{\"symbol\":\"\u20b9\",\"perDollar\":80}}"));
        c.put("coinCurrencies", JSONObject.parseObject("{\"1\":{\"symbol\":\"\u00a5\",\"perDollar\":7},"
                + "\"2\":{\"symbol\":\"$\",\"perDollar\":1},\"5\":{\"symbol\":\"$\",\"perDollar\":1}}"));
        c.put("banks", JSONArray.parseArray("[{\"bankId\":1,\"bankName\":\"Bank A\"},{\"bankId\":2,\"bankName\":\"Bank B\"}]"));
        c.put("extensionOffers", JSONArray.parseArray("[{\"gold\":100,\"days\":1},{\"gold\":300,\"days\":7}]"));
        c.put("withdrawLimit", 100);
        c.put("withdrawStarsLimit", 50);
        c.put("shareUrl", "");
        c.put("vehicles", JSONArray.parseArray("["
                + "{\"vehicleId\":1,\"name\":\"Roadster\",\"image\":\"\",\"bgImage\":\"\",\"priceList\":[{\"price\":100,\"day\":7},{\"price\":300,\"day\":30}]},"
                + "{\"vehicleId\":2,\"name\":\"Yacht\",\"image\":\"\",\"bgImage\":\"\",\"priceList\":[{\"price\":1000,\"day\":7},{\"price\":3000,\"day\":30}]}]"));

        server.command(8001, PayCommands::packages);
        server.command(8018, PayCommands::paywayPackages);
        server.command(8002, PayCommands::vipPage);
        server.command(8000, (s, r) -> createOrder(s, r, 8000));
        server.command(8006, (s, r) -> createOrder(s, r, 8006));
        server.command(8012, (s, r) -> createOrder(s, r, 8012));
        server.command(8007, PayCommands::orderStatus);
        server.command(8008, PayCommands::closeOrder);
        server.command(8010, PayCommands::reportPaid);
        server.command(8013, PayCommands::reportPaytm);
        server.command(8014, PayCommands::reportPaid);
        server.command(8019, (s, r) -> list("bankList", s.config.get("banks")));
        server.command(8020, (s, r) -> list("payList", s.config.get("payways")));
        server.context("/pay/codapay", ex -> codapay(server.state(), ex));
        server.context("/pay/zm/notify", ex -> zm(server.state(), ex));
        server.command(2004, PayCommands::prices);
        server.command(3009, PayCommands::inviteSummary);
        server.command(3007, (s, r) -> invitees(s, r, false));
        server.command(3008, (s, r) -> invitees(s, r, true));
        server.command(3014, (s, r) -> list("extensionList", s.config.get("extensionOffers")));
        server.command(3015, PayCommands::buyExtension);
        server.command(2005, PayCommands::submitAccount);
        server.command(2007, PayCommands::withdrawStatus);
        server.command(7005, PayCommands::withdraw);
        server.command(7006, PayCommands::withdrawRecords);
        // 7007 and 7001 are LiveGuestCommands' (installed before): the store's types join them.
        CommandHandler bullet = server.handler(7007);
        server.command(7007, (s, r) -> r.getIntValue("type") == 4 ? buyVehicle(s, r) : bullet.handle(s, r));
        CommandHandler spend = server.handler(7001);
        server.command(7001, (s, r) -> guardBought(s, r, spend.handle(s, r)));
        CommandHandler guardTypes = server.handler(6053);
        server.command(2020, (s, r) -> list("vehicleJson", s.config.get("vehicles")));
        server.command(2022, (s, r) -> goods(s, r, guardTypes));
        server.command(2021, PayCommands::installVehicle);
        server.command(6054, PayCommands::installGuard);
    }

    private static JSONObject list(String key, Object array) {
        JSONObject data = new JSONObject();
        data.put(key, array);
        return data;
    }

    /** 8001: type 3 in whole units of coinType's currency, remembered for the user's orders; others in cents. */
    private static JSONObject packages(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        int coinType = r.getIntValue("type") == 3 ? r.getIntValue("coinType") : 0;
        synchronized (user) {
            user.put("quotedCoinType", coinType);
        }
        return priced(s, currency(s, "coinCurrencies", coinType), null);
    }

    /** 8018: the packages, paid through the payway payId (its payClassifyId picks the order command). */
    private static JSONObject paywayPackages(ServerState s, JSONObject r) throws CommandException {
        JSONObject payway = find((JSONArray) s.config.get("payways"), "payId", r.getIntValue("payId"));
        return priced(s, currency(s, "paywayCurrencies", r.getIntValue("payId")),
                payway == null ? 0 : payway.getIntValue("payClassifyId"));
    }

    /** The gold packages (buyArray), in whole units of currency unless it is null, with payClassifyId if given. */
    private static JSONObject priced(ServerState s, JSONObject currency, Integer payClassifyId) {
        JSONArray out = new JSONArray();
        for (Object p : (JSONArray) s.config.get("goldPackages")) {
            JSONObject pack = (JSONObject) ((JSONObject) p).clone();
            if (payClassifyId != null) {
                pack.put("payClassifyId", payClassifyId);
            }
            if (currency != null) {
                pack.put("price", localPrice(currency, pack.getIntValue("price")));
                pack.put("symbol", currency.getString("symbol"));
            }
            out.add(pack);
        }
        return list("buyArray", out);
    }

    /** The currency of key in table (paywayCurrencies by payId, coinCurrencies by coinType), or null (US cents). */
    private static JSONObject currency(ServerState s, String table, int key) {
        return ((JSONObject) s.config.get(table)).getJSONObject(String.valueOf(key));
    }

    /** US cents in whole units of the currency, rounded up. */
    private static int localPrice(JSONObject currency, int cents) {
        return (int) ((cents * currency.getLongValue("perDollar") + 99) / 100);
    }

    /** The Codapay page of an order (GET) and Codapay's report of its payment (POST .../notify). */
    private static void codapay(ServerState s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        JSONObject order = q.get("txn_id") == null ? null : s.orders.get(q.get("txn_id"));
        if (order == null || order.getIntValue("cmd") != 8006) {
            answer(ex, 404, "no such order");
        } else if (ex.getRequestURI().getPath().endsWith("/notify") && "POST".equals(ex.getRequestMethod())) {
            notifyResult(s, ex, order, q.get("result"));
        } else {
            answer(ex, 200, "<html><body>Codapay order " + order.getString("orderNo") + ", "
                    + order.getString("amount") + "</body></html>");
        }
    }

    /** ZM's report of the charge of an order (payType 11) with the txnToken of its payInfo (/pay/zm/notify). */
    private static void zm(ServerState s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        JSONObject order = q.get("orderNo") == null ? null : s.orders.get(q.get("orderNo"));
        if (order == null || order.getIntValue("payType") != 11 || !"POST".equals(ex.getRequestMethod())
                || q.get("txnToken") == null || !q.get("txnToken").equals(order.getString("txnToken"))) {
            answer(ex, 404, "no such order");
        } else {
            notifyResult(s, ex, order, q.get("result"));
        }
    }

    /** A payway's report: paid credits the open order, anything else closes it failed. */
    private static void notifyResult(ServerState s, com.sun.net.httpserver.HttpExchange ex, JSONObject order, String result)
            throws java.io.IOException {
        try {
            if ("paid".equals(result)) {
                credit(s, order);
            } else {
                synchronized (order) {
                    if (order.getIntValue("status") == OPEN) {
                        order.put("status", FAILED);
                    }
                }
            }
            answer(ex, 200, "ok");
        } catch (CommandException e) {
            answer(ex, 409, e.getMessage());
        }
    }

    private static Map<String, String> query(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new java.util.HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** 8002: the plans, the privileges and the user's VIP time left (seconds). */
    private static JSONObject vipPage(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        JSONObject data = new JSONObject();
        data.put("privilegeList", s.config.get("vipPrivileges"));
        data.put("vipList", s.config.get("vipPlans"));
        data.put("bannerList", s.config.get("vipBanners"));
        long left = user.getLongValue("vipEnd") - System.currentTimeMillis() / 1000;
        data.put("remainTime", Math.max(0, left));
        int subscribing = 0;
        for (JSONObject order : s.orders.values()) {
            if (left > 0 && order.getIntValue("userId") == user.getIntValue("userId")
                    && order.getIntValue("orderType") == 2 && order.getIntValue("status") == PAID) {
                subscribing = 1;
            }
        }
        data.put("subscribing", subscribing);
        return data;
    }

    /** 8000 / 8006 / 8012: an open order of the catalogue's product at its price. */
    private static JSONObject createOrder(ServerState s, JSONObject r, int cmd) throws CommandException {
        int userId = userId(s, r);
        int orderType = r.getIntValue("orderType");
        JSONObject product = find((JSONArray) s.config.get(orderType == 2 ? "vipPlans" : "goldPackages"),
                "id", r.getIntValue("productId"));
        if (product == null || (orderType != 1 && orderType != 2)) {
            throw new CommandException(ERR_ORDER, "no such product");
        }
        int payType = r.getIntValue("payType");
        JSONObject currency = orderType == 1 ? currency(s, "paywayCurrencies", payType) : null;
        int coinType = r.getIntValue("coinType");
        if (orderType == 1 && currency == null && s.users.get(userId).getIntValue("quotedCoinType") == coinType) {
            currency = currency(s, "coinCurrencies", coinType);
        }
        int price = currency == null ? product.getIntValue("price") : localPrice(currency, product.getIntValue("price"));
        if (price != r.getIntValue("price")) {
            throw new CommandException(ERR_ORDER, "price changed");
        }
        String amount = currency == null ? String.format("%d.%02d", price / 100, price % 100) : String.valueOf(price);
        String orderNo = String.valueOf(s.nextId.incrementAndGet());
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("userId", userId);
        order.put("orderType", orderType);
        order.put("productId", product.getIntValue("id"));
        order.put("thirdPartyPId", orderType == 2 ? product.getIntValue("id") : product.getIntValue("thirdPartyPId"));
        order.put("price", price);
        order.put("amount", amount);
        order.put("payType", payType);
        order.put("cmd", cmd);
        order.put("status", OPEN);
        for (String k : new String[]{"bankId", "name", "email", "phone", "subMode"}) {
            if (r.containsKey(k)) {
                order.put(k, r.get(k));
            }
        }
        s.orders.put(orderNo, order);

        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("currentTime", System.currentTimeMillis());
        if (cmd == 8006) {
            data.put("txn_id", orderNo);
            data.put("redirect_url", s.url() + "/pay/codapay?txn_id=" + orderNo);
            return data;
        }
        switch (payType) {
            case 1: {
                JSONObject wx = new JSONObject();
                wx.put("appid", "wx" + s.config("wxAppId", "app"));
                wx.put("mch_id", "mch" + userId);
                wx.put("prepay_id", "wx" + orderNo);
                wx.put("nonce_str", s.randomText(16));
                wx.put("package", "Sign=WXPay");
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("paySign", s.randomText(32));
                data.put("payInfo", wx);
                break;
            }
            case 2:
                data.put("payInfo", "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + product.getString("desc"));
                break;
            case 8:
            case 16: {
                JSONObject paypal = new JSONObject();
                paypal.put("paypalToken", "token-" + s.randomText(16));
                paypal.put("orderNo", orderNo);
                data.put("payInfo", paypal.toJSONString());
                break;
            }
            case 9: {
                // Paytm: the whole answer is the app's PaytmPayResponse {paramMap, txnToken}.
                JSONObject paramMap = new JSONObject();
                paramMap.put("MID", "mid");
                paramMap.put("ORDER_ID", orderNo);
                paramMap.put("TXN_AMOUNT", amount);
                data.put("paramMap", paramMap);
                data.put("txnToken", s.randomText(16));
                break;
            }
            case 11: {
                JSONObject charge = new JSONObject();
                charge.put("orderNo", orderNo);
                charge.put("amount", amount);
                charge.put("MID", "mid");
                charge.put("txnToken", s.randomText(16));
                order.put("txnToken", charge.getString("txnToken"));
                data.put("payInfo", charge.toJSONString());
                break;
            }
            default:
                data.put("payInfo", orderNo);
        }
        return data;
    }

    /** 8007: the state of the user's last Codapay order: 0 open, 1 paid, 2 failed or cancelled. */
    private static JSONObject orderStatus(ServerState s, JSONObject r) throws CommandException {
        int userId = userId(s, r);
        JSONObject last = null;
        for (JSONObject order : s.orders.values()) {
            if (order.getIntValue("userId") == userId && order.getIntValue("cmd") == 8006
                    && (last == null || Long.parseLong(order.getString("orderNo")) > Long.parseLong(last.getString("orderNo")))) {
                last = order;
            }
        }
        if (last == null) {
            throw new CommandException(ERR_ORDER, "no order");
        }
        int status = last.getIntValue("status");
        JSONObject data = new JSONObject();
        data.put("orderNo", last.getString("orderNo"));
        data.put("status", status == PAID ? 1 : status == OPEN ? 0 : 2);
        return data;
    }

    /** 8008: an open order ends unpaid (orderStatus 1 cancelled, otherwise failed). */
    private static JSONObject closeOrder(ServerState s, JSONObject r) throws CommandException {
        JSONObject order = openOrder(s, r);
        synchronized (order) {
            order.put("status", r.getIntValue("orderStatus") == 1 ? CANCELLED : FAILED);
            order.put("desc", r.getString("desc"));
        }
        return new JSONObject();
    }

    /** 8010 / 8013 / 8014: an open order reported paid; the gold or VIP is credited once. */
    private static JSONObject reportPaid(ServerState s, JSONObject r) throws CommandException {
        JSONObject order = openOrder(s, r);
        String productId = r.getString("productId");
        if (productId != null && !productId.equals(order.getString("thirdPartyPId"))) {
            throw new CommandException(ERR_ORDER, "product differs from the order");
        }
        return credit(s, order);
    }

    /** 8013: Paytm's result (params, JSON) must tell this order's transaction succeeded. */
    private static JSONObject reportPaytm(ServerState s, JSONObject r) throws CommandException {
        JSONObject order = openOrder(s, r);
        JSONObject result;
        try {
            result = JSONObject.parseObject(r.getString("params"));
        } catch (RuntimeException e) {
            result = null;
        }
        if (result == null || !"TXN_SUCCESS".equals(result.getString("STATUS"))
                || !order.getString("orderNo").equals(result.getString("ORDERID"))) {
            throw new CommandException(ERR_ORDER, "the transaction did not succeed");
        }
        return credit(s, order);
    }

    /** Marks the open order paid and gives its gold or VIP time. */
    private static JSONObject credit(ServerState s, JSONObject order) throws CommandException {
        JSONObject user = s.users.get(order.getIntValue("userId"));
        synchronized (user) {
            synchronized (order) {
                if (order.getIntValue("status") != OPEN) {
                    throw new CommandException(ERR_ORDER, "order closed");
                }
                order.put("status", PAID);
            }
            if (order.getIntValue("orderType") == 2) {
                JSONObject plan = find((JSONArray) s.config.get("vipPlans"), "id", order.getIntValue("productId"));
                long now = System.currentTimeMillis() / 1000;
                long from = Math.max(now, user.getLongValue("vipEnd"));
                user.put("vipEnd", from + plan.getIntValue("month") * 30L * 86400);
                user.put("isVip", 1);
            } else {
                JSONObject pack = find((JSONArray) s.config.get("goldPackages"), "id", order.getIntValue("productId"));
                int gold = pack.getIntValue("value") + (user.getIntValue("isVip") == 1 ? pack.getIntValue("vipPresent") : 0);
                user.put("gold", user.getIntValue("gold") + gold);
            }
            JSONObject data = new JSONObject();
            data.put("orderNo", order.getString("orderNo"));
            data.put("gold", user.getIntValue("gold"));
            data.put("isVip", user.getIntValue("isVip"));
            return data;
        }
    }

    /** 2004: the call prices; type 1 saves them, each within its bounds (config *MinPrice / *MaxPrice). */
    private static JSONObject prices(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        String[] kinds = {"videoChat", "voiceChat", "msgChat"};
        int[][] bounds = {{100, 1000}, {50, 500}, {0, 100}};
        synchronized (user) {
            if (r.getIntValue("type") == 1) {
                for (int i = 0; i < kinds.length; i++) {
                    int min = ((Number) s.config(kinds[i] + "MinPrice", bounds[i][0])).intValue();
                    int max = ((Number) s.config(kinds[i] + "MaxPrice", bounds[i][1])).intValue();
                    int v = r.getIntValue(kinds[i] + "Price");
                    if (v < min || v > max) {
                        throw new CommandException(ERR_RULE, kinds[i] + " price out of range");
                    }
                }
                for (String kind : kinds) {
                    user.put(kind + "Price", r.getIntValue(kind + "Price"));
                }
            }
            JSONObject data = new JSONObject();
            for (int i = 0; i < kinds.length; i++) {
                int min = ((Number) s.config(kinds[i] + "MinPrice", bounds[i][0])).intValue();
                data.put(kinds[i] + "Price", user.containsKey(kinds[i] + "Price") ? user.getIntValue(kinds[i] + "Price") : min);
                data.put(kinds[i] + "MinPrice", min);
                data.put(kinds[i] + "MaxPrice", s.config(kinds[i] + "MaxPrice", bounds[i][1]));
            }
            data.put("userLetterSwitch", s.config("userLetterSwitch", 1));
            return data;
        }
    }

    /** 3009: diamonds, the invite reward sum and count, the withdraw limit and what a share carries. */
    private static JSONObject inviteSummary(ServerState s, JSONObject r) throws CommandException {
        int userId = userId(s, r);
        JSONObject user = s.users.get(userId);
        JSONObject data = new JSONObject();
        data.put("diamond", user.getIntValue("diamond"));
        data.put("withdrawLimit", s.config.get("withdrawLimit"));
        data.put("inviteRewardSum", user.getIntValue("inviteReward"));
        data.put("inviteNum", invitedBy(s, userId).size());
        JSONObject share = new JSONObject();
        share.put("url", s.url() + "/invite?u=" + userId);
        share.put("logo", user.getString("headImg"));
        share.put("title", user.getString("nick"));
        share.put("content", "invite " + userId);
        data.put("share", share);
        return data;
    }

    /** 3007 (the user's invitees, newest first) / 3008 (users ranked by invitees): one page. */
    private static JSONObject invitees(ServerState s, JSONObject r, boolean ranking) throws CommandException {
        int userId = userId(s, r);
        List<JSONObject> rows = new ArrayList<>();
        if (ranking) {
            for (JSONObject u : s.users.values()) {
                int n = invitedBy(s, u.getIntValue("userId")).size();
                if (n > 0) {
                    JSONObject row = brief(u);
                    row.put("inviteNum", n);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("inviteNum"))
                    .thenComparingInt(o -> o.getIntValue("userId")));
        } else {
            for (JSONObject u : invitedBy(s, userId)) {
                rows.add(brief(u));
            }
            rows.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("userId")));
        }
        return page("inviteUserList", rows, r);
    }

    /** 3015: one promotion offer, paid with gold; the profile is promoted for its days more. */
    private static JSONObject buyExtension(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        JSONObject offer = find((JSONArray) s.config.get("extensionOffers"), "gold", r.getIntValue("gold"));
        if (offer == null) {
            throw new CommandException(ERR_ORDER, "no such offer");
        }
        synchronized (user) {
            if (user.getIntValue("gold") < offer.getIntValue("gold")) {
                throw new CommandException(ERR_RULE, "not enough gold");
            }
            user.put("gold", user.getIntValue("gold") - offer.getIntValue("gold"));
            long now = System.currentTimeMillis() / 1000;
            user.put("promotedUntil", Math.max(now, user.getLongValue("promotedUntil")) + offer.getIntValue("days") * 86400L);
            JSONObject data = new JSONObject();
            data.put("gold", user.getIntValue("gold"));
            data.put("promotedUntil", user.getLongValue("promotedUntil"));
            return data;
        }
    }

    /** 2005: the account the user withdraws to, new or changed; it waits for review. */
    private static JSONObject submitAccount(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        JSONObject account = new JSONObject();
        for (String k : new String[]{"name", "idNo", "accountNo"}) {
            if (r.getString(k) == null || r.getString(k).trim().isEmpty()) {
                throw new CommandException(ERR_RULE, k + " missing");
            }
            account.put(k, r.getString(k).trim());
        }
        account.put("idNoType", r.getIntValue("idNoType"));
        account.put("accountNoType", r.getIntValue("accountNoType"));
        account.put("status", 0);
        synchronized (user) {
            user.put("withdrawAccount", account);
        }
        return new JSONObject();
    }

    /** 2007: the withdraw limits and the user's account state. */
    private static JSONObject withdrawStatus(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        JSONObject data = new JSONObject();
        data.put("withdrawLimit", s.config.get("withdrawLimit"));
        data.put("withdrawStarsLimit", s.config.get("withdrawStarsLimit"));
        data.put("isUnionAuthor", user.getIntValue("isUnionAuthor"));
        JSONObject account = user.getJSONObject("withdrawAccount");
        data.put("isReal", account == null ? 0 : 1);
        if (account != null) {
            data.putAll(account);
        }
        return data;
    }

    /** 7005: withdraws value diamonds (type 0) or stars (type 1) to the passed account. */
    private static JSONObject withdraw(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        int type = r.getIntValue("type");
        int value = r.getIntValue("value");
        String balanceKey = type == 1 ? "stars" : "diamond";
        int limit = ((Number) s.config.get(type == 1 ? "withdrawStarsLimit" : "withdrawLimit")).intValue();
        synchronized (user) {
            JSONObject account = user.getJSONObject("withdrawAccount");
            if (user.getIntValue("isUnionAuthor") == 1) {
                throw new CommandException(ERR_RULE, "union anchors withdraw through their union");
            }
            if (account == null || account.getIntValue("status") != 1 || account.getString("accountNo") == null
                    || account.getString("accountNo").isEmpty()) {
                throw new CommandException(ERR_RULE, "no verified account");
            }
            if (value < limit) {
                throw new CommandException(ERR_RULE, "below the limit " + limit);
            }
            if (value > user.getIntValue(balanceKey)) {
                throw new CommandException(ERR_RULE, "more than the balance");
            }
            user.put(balanceKey, user.getIntValue(balanceKey) - value);
            JSONArray done = user.getJSONArray("withdrawals");
            if (done == null) {
                done = new JSONArray();
                user.put("withdrawals", done);
            }
            JSONObject w = new JSONObject();
            w.put("type", type);
            w.put("value", value);
            w.put("accountNo", account.getString("accountNo"));
            w.put("status", 0);
            w.put("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            done.add(w);
            JSONObject data = new JSONObject();
            data.put(balanceKey, user.getIntValue(balanceKey));
            return data;
        }
    }

    /** 7006: one page of the user's withdraw requests, newest first. */
    private static JSONObject withdrawRecords(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        List<Object> rows = new ArrayList<>();
        synchronized (user) {
            JSONArray done = user.getJSONArray("withdrawals");
            for (int i = done == null ? -1 : done.size() - 1; i >= 0; i--) {
                rows.add(done.get(i));
            }
        }
        return page("recordList", rows, r);
    }

    /** 7007 type 4: a vehicle for one of its prices; owned that many days more. */
    private static JSONObject buyVehicle(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        JSONObject vehicle = find((JSONArray) s.config.get("vehicles"), "vehicleId", r.getIntValue("vehicleId"));
        JSONObject price = vehicle == null ? null : find(vehicle.getJSONArray("priceList"), "day", r.getIntValue("vehicleDays"));
        if (price == null) {
            throw new CommandException(ERR_ORDER, "no such vehicle");
        }
        if (price.getIntValue("price") != r.getIntValue("gold")) {
            throw new CommandException(ERR_ORDER, "the price has changed");
        }
        synchronized (user) {
            if (user.getIntValue("gold") < price.getIntValue("price")) {
                throw new CommandException(ERR_RULE, "not enough gold");
            }
            user.put("gold", user.getIntValue("gold") - price.getIntValue("price"));
            long until = extend(owned(user, "vehicles"), String.valueOf(vehicle.getIntValue("vehicleId")), price.getIntValue("day"));
            JSONObject data = new JSONObject();
            data.put("gold", user.getIntValue("gold"));
            data.put("until", until);
            return data;
        }
    }

    /** After a 7001 answer: a guard bought (type 9) is held guardDay days more. */
    private static JSONObject guardBought(ServerState s, JSONObject r, JSONObject answer) throws CommandException {
        if (r.getIntValue("type") == 9) {
            JSONObject user = user(s, r);
            synchronized (user) {
                extend(owned(user, "guards"), r.getIntValue("userIdTo") + ":" + r.getIntValue("guardId"), r.getIntValue("guardDay"));
            }
        }
        return answer;
    }

    /** 2022: the user's vehicles and guards of anchorId still held, each with its prices and whether it is in use. */
    private static JSONObject goods(ServerState s, JSONObject r, CommandHandler guardTypes) throws CommandException {
        JSONObject user = user(s, r);
        int anchorId = r.getIntValue("anchorId");
        long now = System.currentTimeMillis() / 1000;
        JSONArray out = new JSONArray();
        synchronized (user) {
            JSONObject vehicles = owned(user, "vehicles");
            for (Object v : (JSONArray) s.config.get("vehicles")) {
                JSONObject vehicle = (JSONObject) v;
                String id = String.valueOf(vehicle.getIntValue("vehicleId"));
                if (vehicles.getLongValue(id) > now) {
                    out.add(item(vehicle.getIntValue("vehicleId"), 1, vehicle.getString("image"), vehicles.getLongValue(id),
                            user.getIntValue("vehicleInUse") == vehicle.getIntValue("vehicleId"), vehicle.getJSONArray("priceList")));
                }
            }
            JSONObject guards = owned(user, "guards");
            JSONArray types = guardTypes.handle(s, r).getJSONArray("guardInfoList");
            for (int i = 0; types != null && i < types.size(); i++) {
                JSONObject type = types.getJSONObject(i);
                long until = guards.getLongValue(anchorId + ":" + type.getIntValue("id"));
                if (until > now) {
                    out.add(item(type.getIntValue("id"), 2, type.getString("descImg"), until,
                            owned(user, "guardInUse").getIntValue(String.valueOf(anchorId)) == type.getIntValue("id"),
                            type.getJSONArray("priceInfoList")));
                }
            }
        }
        return list("userInvenList", out);
    }

    private static JSONObject item(int id, int type, String icon, long until, boolean inUse, JSONArray prices) {
        JSONObject item = new JSONObject();
        item.put("invenId", id);
        item.put("invenType", type);
        item.put("icon", icon);
        item.put("remainDate", java.time.LocalDate.ofEpochDay(until / 86400).toString());
        item.put("wear", inUse ? 1 : 0);
        JSONArray priceInfo = new JSONArray();
        for (int i = 0; i < prices.size(); i++) {
            JSONObject p = new JSONObject();
            p.put("price", prices.getJSONObject(i).getString("price"));
            p.put("day", prices.getJSONObject(i).getIntValue("day"));
            priceInfo.add(p);
        }
        item.put("priceInfoList", priceInfo);
        return item;
    }

    /** 2021: a vehicle the user holds goes in use. */
    private static JSONObject installVehicle(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        synchronized (user) {
            if (owned(user, "vehicles").getLongValue(r.getString("vehicleId")) <= System.currentTimeMillis() / 1000) {
                throw new CommandException(ERR_RULE, "vehicle not owned");
            }
            user.put("vehicleInUse", r.getIntValue("vehicleId"));
        }
        return new JSONObject();
    }

    /** 6054: a guard of anchorId the user holds goes in use in that anchor's room. */
    private static JSONObject installGuard(ServerState s, JSONObject r) throws CommandException {
        JSONObject user = user(s, r);
        int anchorId = r.getIntValue("anchorId");
        synchronized (user) {
            if (owned(user, "guards").getLongValue(anchorId + ":" + r.getIntValue("guardId")) <= System.currentTimeMillis() / 1000) {
                throw new CommandException(ERR_RULE, "guard not held");
            }
            owned(user, "guardInUse").put(String.valueOf(anchorId), r.getIntValue("guardId"));
        }
        return new JSONObject();
    }

    /** The user's map of key (created empty). */
    private static JSONObject owned(JSONObject user, String key) {
        JSONObject map = user.getJSONObject(key);
        if (map == null) {
            map = new JSONObject();
            user.put(key, map);
        }
        return map;
    }

    /** Holds key days more (from now when it has run out); returns the new end (s). */
    private static long extend(JSONObject owned, String key, int days) {
        long until = Math.max(System.currentTimeMillis() / 1000, owned.getLongValue(key)) + days * 86400L;
        owned.put(key, until);
        return until;
    }

    private static List<JSONObject> invitedBy(ServerState s, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (u.getIntValue("invitedBy") == userId) {
                out.add(u);
            }
        }
        return out;
    }

    private static JSONObject brief(JSONObject u) {
        JSONObject row = new JSONObject();
        row.put("userId", u.getIntValue("userId"));
        row.put("nick", u.getString("nick"));
        row.put("headImg", u.getString("headImg"));
        return row;
    }

    private static JSONObject find(JSONArray array, String key, int value) {
        for (int i = 0; array != null && i < array.size(); i++) {
            if (array.getJSONObject(i).getIntValue(key) == value) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The request's order, open and the signed-in user's. */
    private static JSONObject openOrder(ServerState s, JSONObject r) throws CommandException {
        int userId = userId(s, r);
        JSONObject order = r.getString("orderNo") == null ? null : s.orders.get(r.getString("orderNo"));
        if (order == null || order.getIntValue("userId") != userId) {
            throw new CommandException(ERR_ORDER, "no such order");
        }
        if (order.getIntValue("status") != OPEN) {
            throw new CommandException(ERR_ORDER, "order closed");
        }
        return order;
    }

    private static int userId(ServerState s, JSONObject r) throws CommandException {
        Integer userId = s.userIdOf(r);
        if (userId == null || !s.users.containsKey(userId)) {
            throw new CommandException(AccountCommands.ERR_SESSION, "not signed in");
        }
        return userId;
    }

    private static JSONObject user(ServerState s, JSONObject r) throws CommandException {
        return s.users.get(userId(s, r));
    }

    /** The page {pageNum, pageSize (20 when unset)} of rows, listed under key. */
    private static JSONObject page(String key, List<?> rows, JSONObject r) {
        int pageNum = Math.max(1, r.getIntValue("pageNum"));
        int pageSize = r.getIntValue("pageSize") > 0 ? r.getIntValue("pageSize") : 20;
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        return list(key, new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)))));
    }
}
