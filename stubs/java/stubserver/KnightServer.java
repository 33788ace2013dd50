/*
 * Stand-in for the app's backend server (every path of tools/URLManager that the app posts to). A
 * small HTTP server on the JDK's com.sun.net.httpserver that keeps
 * knights, orders, price tables, route lines, announcements, feedback and recharge / withdraw records
 * in memory, seeded from stubserver/seed.json on the class path, and answers from that state and the
 * request. Recharges go to a payment gateway that cannot take a payment, so they stay unpaid.
 *
 * Order status values kept here:
 * "1" 待接单, "2" 已接单, "3" 骑士取消, "4" 客户取消, "5" 管理员取消, "6" 已取件/已购买/排队中,
 * "7" 已确认物品,待支付, "8" 已支付,配送中, "9" 待上报, "10" 已完成.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class KnightServer {

    /** Takes a recharge payment; answers whether it was paid. */
    public interface PaymentGateway {
        boolean pay(String knightId, String amount, String payType);
    }

    /** The only gateway the stand-in has: no payment can be taken. */
    public static final PaymentGateway NO_PAYMENT = new PaymentGateway() {
        @Override
        public boolean pay(String knightId, String amount, String payType) {
            return false;
        }
    };

    private static final int PAGE_SIZE = 10;
    private static final List<String> ORDER_FIELDS = Arrays.asList("id", "order_id", "status", "created_at",
            "knight_id", "knight_type", "is_share_order", "knight_car_type", "start_time", "remark", "reason",
            "sender_name", "sender_address", "sender_lat", "sender_lng", "sender_phone",
            "buy_address", "buy_lat", "buy_lng", "buy_phone",
            "reciever_name", "reciever_address", "reciever_lat", "reciever_lng", "reciever_phone", "house_number",
            "list_address", "list_address_lat", "list_address_lng", "list_content", "list_phone", "list_time",
            "real_time", "good_name", "good_weight", "good_charge", "price_difference", "subtotal", "knight_charge",
            "front_money", "balance_pay", "distance", "distance_charge", "weight_charge", "remote_charge",
            "pay_style", "knight_route_id");
    private static final List<String> ORDER_NUMBERS = Arrays.asList("list_time", "real_time", "good_weight",
            "good_charge", "price_difference", "subtotal", "knight_charge", "front_money", "balance_pay", "distance",
            "distance_charge", "weight_charge", "remote_charge");
    /** Kept by the server, never sent to the app. */
    private static final List<String> ORDER_INTERNAL = Arrays.asList("piece_of_password", "rejected_knights",
            "taken_at", "finished_at");
    private static final List<String> UNDONE = Arrays.asList("2", "6", "7", "8", "9");

    private final HttpServer http;
    private final Random random = new Random();
    private JSONObject state;
    private PaymentGateway payment = NO_PAYMENT;

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public KnightServer(int port) throws IOException {
        reset();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "knight-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        KnightServer server = new KnightServer(Integer.parseInt(args[0]));
        System.out.println("KnightServer http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Back to the seed data and the gateway that cannot pay. */
    public synchronized void reset() {
        state = JSON.parseObject(resourceText("seed.json"), Feature.OrderedField, Feature.AllowComment);
        for (Object o : state.getJSONArray("orders")) {
            fillOrder((JSONObject) o);
        }
        payment = NO_PAYMENT;
    }

    public synchronized void setPaymentGateway(PaymentGateway gateway) {
        payment = gateway;
    }

    /** A copy of the order, with the fields the app never sees (e.g. piece_of_password); null if none. */
    public synchronized JSONObject getOrder(String orderId) {
        JSONObject o = findOrder(orderId);
        return o == null ? null : copy(o);
    }

    public synchronized String getOrderStatus(String orderId) {
        JSONObject o = findOrder(orderId);
        return o == null ? null : o.getString("status");
    }

    public synchronized String getBalance(String knightId) {
        JSONObject k = findKnight(knightId);
        return k == null ? null : k.getString("saving");
    }

    /** Every feedback: knight_id, content, created_at. */
    public synchronized JSONArray getFeedback() {
        return copy(state.getJSONArray("feedback"));
    }

    /** The knight's records of one kind ("recharge" or "withdraw"), newest first. */
    public synchronized JSONArray getRecords(String knightId, String kind) {
        return copy(new JSONArray(new ArrayList<Object>(knightRecords(knightId, kind))));
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            path = path.trim();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (this) {
                    file = file(path.substring("files/".length()));
                }
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "没有这个文件".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", file);
                }
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, form, base);
            }
            int code = 200;
            if (answer == null) {
                code = 404;
                answer = reply("fail", "没有这个接口");
            }
            send(ex, code, "application/json; charset=utf-8",
                    JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    JSON.toJSONString(reply("fail", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String resourceText(String name) {
        try (InputStream in = KnightServer.class.getResourceAsStream("/stubserver/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** files/portrait/<knight_id>.png and files/update/<file name>. */
    private byte[] file(String name) throws IOException {
        if (name.startsWith("portrait/") && name.endsWith(".png")) {
            return findKnight(name.substring("portrait/".length(), name.length() - 4)) == null ? null : portrait();
        }
        JSONObject update = state.getJSONObject("update");
        if (name.equals("update/" + update.getString("file_name"))) {
            byte[] bytes = new byte[64 * 1024];
            byte[] head = ("knight update " + update.getString("version_code") + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = i < head.length ? head[i] : (byte) (i * 31 + head.length);
            }
            return bytes;
        }
        return null;
    }

    /** A 96x96 PNG: a white head and shoulders on a green disc. */
    private static byte[] portrait() throws IOException {
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean disc = (x - 48) * (x - 48) + (y - 48) * (y - 48) < 48 * 48;
                boolean head = (x - 48) * (x - 48) + (y - 32) * (y - 32) < 18 * 18;
                boolean body = y > 56 && (x - 48) * (x - 48) + (y - 86) * (y - 86) < 34 * 34;
                int rgba = !disc ? 0 : head || body ? 0xffffffff : 0x36b3a2ff;
                raw.write(new byte[]{(byte) (rgba >>> 24), (byte) (rgba >>> 16), (byte) (rgba >>> 8), (byte) rgba});
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 6, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- routing

    private JSONObject answer(String path, Map<String, String> f, String base) {
        switch (path) {
            case "customersv2/login":
                return login(f, base);
            case "customersv2/getUserdata":
                return userData(f, base);
            case "customersv2/knight_check_update":
                return checkUpdate(f, base);
            case "customersv2/list_all_mobile":
                return announcements(f);
            case "customersv2/read_annoucement":
                return readAnnouncement(f);
            case "knights/feedback":
                return feedback(f);
            case "customersv2/get_order_by_id_new":
                return orderById(f);
            case "customersv2/accept":
                return accept(f);
            case "customersv2/refused":
                return refuse(f);
            case "customersv2/driver_cancel_order":
                return cancel(f);
            case "knights/arrived_sender":
                return arrive(f, "1,4", "已取件");
            case "knights/arrived_listaddress":
                return arrive(f, "3", "已到达排队位置");
            case "customersv2/confirm_good_buy":
                return confirmGoodBuy(f);
            case "customersv2/update_good_charge":
                return updateGoodCharge(f);
            case "customersv2/confirm_good":
                return confirmGood(f);
            case "customersv2/pay_cash":
                return payCash(f);
            case "customersv2/verify_password":
                return verifyPassword(f);
            case "knights/resend_piece_of_password":
                return resendPassword(f);
            case "customersv2/end_order_list":
                return endList(f);
            case "customersv2/submit_order_buy":
                return submit(f, "2");
            case "customersv2/submit_order_list":
                return f.containsKey("pay_style") ? submit(f, "3") : updateTimeCharge(f);
            case "knight_orders/fresh_undone_order_new":
                return freshOrder(f);
            case "customersv2/my_not_start_orders_new":
                return undoneOrders(f);
            case "knight_orders/my_order_new":
                return myOrders(f, "done");
            case "knight_orders/my_canceled_orders":
                return myOrders(f, "canceled");
            case "knight_orders/my_rejected_orders":
                return myOrders(f, "rejected");
            case "customersv2/get_price_new":
                return prices(f);
            case "customersv2/knight_create_new":
                return createOrder(f, "1");
            case "customersv2/knight_create_buy":
                return createOrder(f, "2");
            case "customersv2/knight_create_list":
                return createOrder(f, "3");
            case "customersv2/get_route_lines":
                return routeLines(f);
            case "customersv2/knight_create_city":
                return createCityOrder(f);
            case "knights/my_recharges":
                return records(f, "recharge");
            case "customersv3/get_withdraw_transactions":
                return records(f, "withdraw");
            case "customersv3/driver_charge":
                return charge(f);
            case "customersv3/knight_withdraw":
                return withdraw(f);
            default:
                return null;
        }
    }

    // ---- knights

    private JSONObject login(Map<String, String> f, String base) {
        String account = v(f, "account");
        String password = v(f, "password");
        if (account.isEmpty() || password.isEmpty()) {
            return reply("fail", "请输入账号和密码");
        }
        for (Object o : state.getJSONArray("knights")) {
            JSONObject k = (JSONObject) o;
            if (account.equals(k.getString("account"))) {
                if (!password.equals(k.getString("password"))) {
                    return reply("fail", "密码错误");
                }
                return userInfo(k, base, "登录成功");
            }
        }
        return reply("fail", "账号不存在");
    }

    private JSONObject userData(Map<String, String> f, String base) {
        JSONObject k = findKnight(v(f, "knight_id"));
        return k == null ? reply("fail", "骑士不存在") : userInfo(k, base, "获取成功");
    }

    private JSONObject userInfo(JSONObject k, String base, String message) {
        JSONObject r = reply("pass", message);
        for (Map.Entry<String, Object> e : k.entrySet()) {
            if (!e.getKey().equals("password")) {
                r.put(e.getKey(), e.getValue());
            }
        }
        String id = k.getString("knight_id");
        String today = now().substring(0, 10);
        int undone = 0;
        int completed = 0;
        int todayOrders = 0;
        double income = 0;
        for (Object o : state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (!id.equals(order.getString("knight_id"))) {
                continue;
            }
            String status = order.getString("status");
            if (UNDONE.contains(status)) {
                undone++;
            }
            if (status.equals("10")) {
                completed++;
                if (today.equals(order.getString("finished_at"))) {
                    income += num(order.getString("subtotal"));
                }
            }
            if (today.equals(order.getString("taken_at"))) {
                todayOrders++;
            }
        }
        int unread = 0;
        for (Object o : state.getJSONArray("announcements")) {
            if (!((JSONObject) o).getJSONArray("read_by").contains(id)) {
                unread++;
            }
        }
        r.put("knight_portrait_url", base + "files/portrait/" + id + ".png");
        r.put("total_undone_orders_number", String.valueOf(undone));
        r.put("completed_orders_number", String.valueOf(completed));
        r.put("orders_count_today", String.valueOf(todayOrders));
        r.put("incomes_count_today", fmt(income));
        r.put("unread_annoucement_count", String.valueOf(unread));
        r.put("version_number", state.getJSONObject("update").getString("version_code"));
        return r;
    }

    private JSONObject checkUpdate(Map<String, String> f, String base) {
        JSONObject update = state.getJSONObject("update");
        if (!isNumber(v(f, "version")) || num(v(f, "version")) >= num(update.getString("version_code"))) {
            return reply("fail", "已是最新版本");
        }
        JSONObject r = reply("pass", "发现新版本");
        r.put("updateurl", base + "files/update/" + update.getString("file_name"));
        return r;
    }

    private JSONObject feedback(Map<String, String> f) {
        String content = v(f, "content").trim();
        if (findKnight(v(f, "knight_id")) == null) {
            return reply("fail", "骑士不存在");
        }
        if (content.isEmpty() || content.length() > 120) {
            return reply("fail", content.isEmpty() ? "请填写反馈内容" : "反馈内容不能超过120字");
        }
        JSONObject item = new JSONObject(true);
        item.put("knight_id", v(f, "knight_id"));
        item.put("content", content);
        item.put("created_at", now());
        state.getJSONArray("feedback").add(item);
        return reply("pass", "反馈已提交");
    }

    // ---- announcements

    private JSONObject announcements(Map<String, String> f) {
        String knightId = v(f, "knight_id");
        if (findKnight(knightId) == null) {
            return reply("0", "骑士不存在");
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object o : state.getJSONArray("announcements")) {
            JSONObject a = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            for (String key : Arrays.asList("id", "title", "content", "created_at")) {
                item.put(key, a.getString(key));
            }
            item.put("is_readed", a.getJSONArray("read_by").contains(knightId) ? "1" : "0");
            all.add(item);
        }
        all.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        List<JSONObject> page = f.containsKey("page_number") ? page(all, v(f, "page_number")) : all;
        if (page.isEmpty()) {
            return reply("0", "没有更多公告了");
        }
        JSONObject r = reply("1", "获取成功");
        r.put("annoucements", new JSONArray(new ArrayList<Object>(page)));
        return r;
    }

    private JSONObject readAnnouncement(Map<String, String> f) {
        String knightId = v(f, "knight_id");
        if (findKnight(knightId) == null) {
            return reply("fail", "骑士不存在");
        }
        for (Object o : state.getJSONArray("announcements")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("id").equals(v(f, "annoucement_id"))) {
                if (!a.getJSONArray("read_by").contains(knightId)) {
                    a.getJSONArray("read_by").add(knightId);
                }
                return reply("pass", "标记已读成功");
            }
        }
        return reply("fail", "公告不存在");
    }

    // ---- orders handled by the knight

    private JSONObject orderById(Map<String, String> f) {
        JSONObject o = findOrder(v(f, "order_id"));
        if (o == null) {
            return reply("fail", "订单不存在");
        }
        JSONObject r = reply("pass", "获取成功");
        r.put("order", out(o));
        return r;
    }

    private JSONObject accept(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        JSONObject o = findOrder(v(f, "order_id"));
        if (k == null || o == null) {
            return reply("fail", k == null ? "骑士不存在" : "订单不存在");
        }
        String status = o.getString("status");
        if (!status.equals("1")) {
            return reply("fail", status.equals("4") || status.equals("5") ? "订单已取消" : "订单已被抢..");
        }
        take(o, k);
        return reply("pass", "接单成功");
    }

    private JSONObject refuse(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        JSONObject o = findOrder(v(f, "order_id"));
        if (k == null || o == null) {
            return reply("fail", k == null ? "骑士不存在" : "订单不存在");
        }
        if (!o.getString("status").equals("1")) {
            return reply("fail", "订单不在待接单状态");
        }
        JSONArray rejected = o.getJSONArray("rejected_knights");
        if (!rejected.contains(k.getString("knight_id"))) {
            rejected.add(k.getString("knight_id"));
        }
        return reply("pass", "已拒单");
    }

    private JSONObject cancel(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        JSONObject o = ownOrder(f);
        if (k == null || o == null) {
            return reply("fail", k == null ? "骑士不存在" : "订单不存在");
        }
        if (!"1".equals(k.getString("knight_cancel_order"))) {
            return reply("fail", "配送员不许取消订单");
        }
        if (!Arrays.asList("2", "6", "7").contains(o.getString("status"))) {
            return reply("fail", "订单当前状态不可以取消");
        }
        o.put("status", "3");
        return reply("pass", "订单已取消");
    }

    /** arrived_sender (types 1 and 4) and arrived_listaddress (type 3): "2" -> "6". */
    private JSONObject arrive(Map<String, String> f, String types, String message) {
        JSONObject o = ownOrder(f);
        String err = check(o, types, "2");
        if (err != null) {
            return reply("fail", err);
        }
        o.put("status", "6");
        return reply("pass", message);
    }

    private JSONObject confirmGoodBuy(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        String err = check(o, "2", "2");
        if (err != null) {
            return reply("fail", err);
        }
        copyPlace(f, o, "buy");
        copyPlace(f, o, "reciever");
        copyForm(f, o, "good_name", "remark");
        if (isNumber(v(f, "good_weight"))) {
            o.put("good_weight", v(f, "good_weight"));
        }
        if (isNumber(v(f, "distance"))) {
            o.put("distance", v(f, "distance"));
        }
        o.put("status", "6");
        return reply("pass", "购买完成");
    }

    private JSONObject updateGoodCharge(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        String err = check(o, "2", "2,6");
        if (err != null) {
            return reply("fail", err);
        }
        String charge = v(f, "good_charge").trim();
        if (!isNumber(charge) || num(charge) < 0) {
            return reply("fail", "请输入正确的物品价格");
        }
        o.put("good_charge", fmt(num(charge)));
        o.put("subtotal", fmt(num(charge) + num(o.getString("knight_charge"))));
        o.put("price_difference", fmt(num(charge) - num(o.getString("front_money"))));
        return reply("pass", "物品价格已修改");
    }

    /** Types 1 and 4: the goods, addresses and charges as edited; the charges must follow the order's Price. */
    private JSONObject confirmGood(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        String err = check(o, "1,4", "6,7");
        if (err != null) {
            return reply("fail", err);
        }
        String weight = v(f, "good_weight");
        String distance = v(f, "distance");
        String remote = v(f, "remote_charge").isEmpty() ? "0" : v(f, "remote_charge");
        if (!isNumber(weight) || !isNumber(distance) || !isNumber(remote)) {
            return reply("fail", "物品重量、距离或远程计费有误");
        }
        JSONObject price = o.getJSONObject("order_price");
        double total = totalPrice(weight, distance, price);
        double sent = num(v(f, "subtotal"));
        if (!near(sent, total) && !near(sent, total + num(remote))) {
            return reply("fail", "订单金额与价格表不符");
        }
        copyPlace(f, o, "sender");
        copyPlace(f, o, "reciever");
        copyForm(f, o, "good_name");
        putGoods(o, weight, distance, price);
        o.put("remote_charge", fmt(num(remote)));
        o.put("knight_charge", fmt(total));
        o.put("subtotal", fmt(total + num(remote) + num(o.getString("front_money"))));
        o.put("status", "7");
        return reply("pass", "订单修改成功");
    }

    private JSONObject payCash(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        boolean delivery = o != null && Arrays.asList("1", "4").contains(o.getString("knight_type"));
        String err = check(o, "1,2,3,4", delivery ? "6,7" : "9");
        if (err != null) {
            return reply("fail", err);
        }
        o.put("pay_style", "0");
        if (delivery) {
            o.put("status", "8");
        } else {
            finish(o);
        }
        return reply("pass", "已收现金");
    }

    private JSONObject verifyPassword(Map<String, String> f) {
        JSONObject o = findOrder(v(f, "order_id"));
        String err = check(o, "1,2,4", "6,7,8");
        if (err != null) {
            return reply("fail", err);
        }
        if (!o.getString("piece_of_password").equals(v(f, "piece_of_password"))) {
            return reply("fail", "收件密码错误");
        }
        if (o.getString("knight_type").equals("2")) {
            o.put("status", "9");
        } else {
            finish(o);
        }
        return reply("pass", "收件密码验证成功");
    }

    private JSONObject resendPassword(Map<String, String> f) {
        JSONObject o = findOrder(v(f, "order_id"));
        String err = check(o, "1,2,4", "2,6,7,8");
        if (err != null) {
            return reply("fail", err);
        }
        return reply("pass", "收件密码已发送给" + o.getString("reciever_phone") + "的手机");
    }

    /** Type 3: the queue time as sent (seconds, or h:m:s) gives the queue fee by the order's Price. */
    private JSONObject endList(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        String err = check(o, "3", "6");
        if (err != null) {
            return reply("0", err);
        }
        long seconds = seconds(v(f, "real_time"));
        if (seconds < 0) {
            return reply("0", "排队时长有误");
        }
        double charge = listPrice(String.valueOf(seconds), o.getJSONObject("order_price"));
        o.put("real_time", String.valueOf(seconds));
        o.put("knight_charge", fmt(charge));
        o.put("subtotal", fmt(Math.max(charge, num(o.getString("front_money")))));
        o.put("status", "9");
        return reply("1", "排队已结束");
    }

    /** submit_order_buy (type 2) and submit_order_list (type 3). */
    private JSONObject submit(Map<String, String> f, String type) {
        JSONObject o = ownOrder(f);
        String err = check(o, type, "9");
        if (err != null) {
            return reply("0", err);
        }
        o.put("remark", v(f, "remark"));
        o.put("pay_style", v(f, "pay_style"));
        finish(o);
        return reply("1", "订单已上报");
    }

    /** submit_order_list without pay_style: the queue fee changed by the knight. */
    private JSONObject updateTimeCharge(Map<String, String> f) {
        JSONObject o = ownOrder(f);
        String err = check(o, "3", "2,6,9");
        if (err != null) {
            return reply("fail", err);
        }
        if (!isNumber(v(f, "knight_charge")) || num(v(f, "knight_charge")) < 0) {
            return reply("fail", "请输入正确的排队费用");
        }
        double charge = num(v(f, "knight_charge"));
        o.put("knight_charge", fmt(charge));
        o.put("subtotal", fmt(Math.max(charge, num(o.getString("front_money")))));
        return reply("pass", "排队费用已修改");
    }

    private JSONObject freshOrder(Map<String, String> f) {
        JSONObject o = findOrder(v(f, "order_id"));
        if (o == null) {
            return reply("fail", "订单不存在");
        }
        JSONObject r = reply("pass", "金额已刷新");
        r.put("subtotal", o.getString("subtotal"));
        r.put("vouchers", new JSONArray());
        return r;
    }

    private JSONObject undoneOrders(Map<String, String> f) {
        String knightId = v(f, "knight_id");
        JSONArray list = new JSONArray();
        for (Object x : state.getJSONArray("orders")) {
            JSONObject o = (JSONObject) x;
            if (knightId.equals(o.getString("knight_id")) && UNDONE.contains(o.getString("status"))) {
                list.add(out(o));
            }
        }
        if (knightId.isEmpty() || list.isEmpty()) {
            return reply("fail", "没有正在进行中的订单");
        }
        JSONObject r = reply("pass", "获取成功");
        r.put("orders", list);
        return r;
    }

    /** "done": finished by the knight; "canceled": cancelled by the knight; "rejected": refused by the knight. */
    private JSONObject myOrders(Map<String, String> f, String kind) {
        String knightId = v(f, "knight_id");
        if (findKnight(knightId) == null) {
            return reply("fail", "骑士不存在");
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object x : state.getJSONArray("orders")) {
            JSONObject o = (JSONObject) x;
            boolean own = knightId.equals(o.getString("knight_id"));
            if (kind.equals("done") ? own && o.getString("status").equals("10")
                    : kind.equals("canceled") ? own && o.getString("status").equals("3")
                    : o.getJSONArray("rejected_knights").contains(knightId)) {
                all.add(out(o));
            }
        }
        all.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        JSONObject r = reply("pass", "获取成功");
        r.put("orders", new JSONArray(new ArrayList<Object>(page(all, v(f, "page_number")))));
        return r;
    }

    // ---- orders created by the knight

    private JSONObject prices(Map<String, String> f) {
        if (findKnight(v(f, "knight_id")) == null) {
            return reply("fail", "骑士不存在");
        }
        JSONObject r = reply("pass", "获取成功");
        r.put("knight_share_prices", state.getJSONArray("knight_share_prices"));
        r.put("knight_prices", state.getJSONArray("knight_prices"));
        return r;
    }

    /** knight_create_new / _buy / _list: the charge must follow the share or the non-share Price of the type. */
    private JSONObject createOrder(Map<String, String> f, String type) {
        JSONObject k = findKnight(v(f, "knight_id"));
        if (k == null) {
            return reply("fail", "骑士不存在");
        }
        boolean list = type.equals("3");
        String weight = v(f, "good_weight");
        String distance = v(f, "distance");
        if (list ? !isNumber(v(f, "list_time")) || num(v(f, "list_time")) <= 0
                : !isNumber(weight) || !isNumber(distance)) {
            return reply("fail", list ? "请选择排队时间" : "物品重量或距离有误");
        }
        double sent = num(v(f, list ? "list_charge" : "knight_charge"));
        JSONObject price = null;
        double charge = 0;
        for (JSONObject p : Arrays.asList(currentPrice(state.getJSONArray("knight_share_prices"), type),
                currentPrice(state.getJSONArray("knight_prices"), type))) {
            if (p == null || price != null) {
                continue;
            }
            double c = list ? listPrice(v(f, "list_time"), p) : totalPrice(weight, distance, p);
            if (near(sent, c) || list && near(sent, Math.floor(c))) {
                price = p;
                charge = near(sent, c) ? c : Math.floor(c);
            }
        }
        if (price == null) {
            return reply("fail", "配送费与价格表不符");
        }
        JSONObject o = newOrder(k, type, price, f);
        if (list) {
            copyForm(f, o, "list_phone", "list_content", "list_time", "list_address", "list_address_lat",
                    "list_address_lng");
        } else {
            String party = type.equals("1") ? "sender" : "buy";
            copyPlace(f, o, party);
            copyPlace(f, o, "reciever");
            copyForm(f, o, "good_name");
            putGoods(o, weight, distance, price);
        }
        return place(o, charge);
    }

    /** Lines whose start is within 50 km of the knight, nearest first. */
    private JSONObject routeLines(Map<String, String> f) {
        if (!isNumber(v(f, "latitude")) || !isNumber(v(f, "longitude"))) {
            return reply("fail", "无法定位");
        }
        final double lat = num(v(f, "latitude"));
        final double lng = num(v(f, "longitude"));
        List<JSONObject> near = new ArrayList<>();
        for (Object x : state.getJSONArray("route_lines")) {
            JSONObject line = (JSONObject) x;
            if (km(lat, lng, num(line.getString("sender_lat")), num(line.getString("sender_lng"))) <= 50) {
                near.add(line);
            }
        }
        if (near.isEmpty()) {
            return reply("fail", "附近没有同城货运线路");
        }
        near.sort((a, b) -> Double.compare(
                km(lat, lng, num(a.getString("sender_lat")), num(a.getString("sender_lng"))),
                km(lat, lng, num(b.getString("sender_lat")), num(b.getString("sender_lng")))));
        JSONObject r = reply("pass", "获取成功");
        r.put("route_lines", new JSONArray(new ArrayList<Object>(near)));
        return r;
    }

    /** Type 4 on a route line: knight_charge = price + weight money by the line's share or non-share Price. */
    private JSONObject createCityOrder(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        if (k == null) {
            return reply("fail", "骑士不存在");
        }
        JSONObject line = null;
        for (Object x : state.getJSONArray("route_lines")) {
            if (((JSONObject) x).getString("id").equals(v(f, "knight_route_id"))) {
                line = (JSONObject) x;
            }
        }
        if (line == null) {
            return reply("fail", "线路不存在");
        }
        String weight = v(f, "good_weight");
        if (!isNumber(weight) || num(weight) <= 0) {
            return reply("fail", "请填写物品重量");
        }
        double sent = num(v(f, "knight_charge"));
        JSONObject price = null;
        double charge = 0;
        for (JSONObject p : Arrays.asList(currentPrice(line.getJSONArray("knight_share_price"), "4"),
                currentPrice(line.getJSONArray("knight_price"), "4"))) {
            if (p == null || price != null) {
                continue;
            }
            double c = round2(num(p.getString("price")) + weightMoney(weight, p));
            if (near(sent, c)) {
                price = p;
                charge = c;
            }
        }
        if (price == null) {
            return reply("fail", "配送费与价格表不符");
        }
        JSONObject o = newOrder(k, "4", price, f);
        copyForm(f, o, "sender_name", "sender_phone", "reciever_name", "reciever_phone", "good_name", "remark",
                "start_time", "knight_route_id");
        o.put("sender_address", line.getString("start_address"));
        o.put("sender_lat", line.getString("sender_lat"));
        o.put("sender_lng", line.getString("sender_lng"));
        o.put("reciever_address", line.getString("end_address"));
        o.put("reciever_lat", line.getString("reciever_lat"));
        o.put("reciever_lng", line.getString("reciever_lng"));
        String distance = fmt1(km(num(line.getString("sender_lat")), num(line.getString("sender_lng")),
                num(line.getString("reciever_lat")), num(line.getString("reciever_lng"))));
        putGoods(o, weight, distance, price);
        return place(o, charge);
    }

    private JSONObject newOrder(JSONObject knight, String type, JSONObject price, Map<String, String> f) {
        int next = 0;
        for (Object x : state.getJSONArray("orders")) {
            next = Math.max(next, (int) num(((JSONObject) x).getString("id")));
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(next + 1));
        o.put("created_at", now());
        take(o, knight);
        o.put("knight_type", type);
        o.put("is_share_order", v(f, "is_share_order").isEmpty() ? "1" : v(f, "is_share_order"));
        o.put("house_number", v(f, "house_number"));
        o.put("start_time", "立即出发");
        o.put("front_money", fmt(num(v(f, "front_money"))));
        JSONObject orderPrice = new JSONObject(true);
        orderPrice.putAll(price);
        o.put("order_price", orderPrice);
        o.put("piece_of_password", String.format("%06d", random.nextInt(1000000)));
        fillOrder(o);
        return o;
    }

    /** The new order, filled from the request, joins the orders with its charge. */
    private JSONObject place(JSONObject o, double charge) {
        o.put("knight_charge", fmt(charge));
        o.put("subtotal", fmt(charge + num(o.getString("front_money"))));
        state.getJSONArray("orders").add(o);
        JSONObject r = reply("pass", "下单成功");
        r.put("order", out(o));
        return r;
    }

    /** The goods' weight and the distance, with their money by the Price. */
    private static void putGoods(JSONObject o, String weight, String distance, JSONObject price) {
        o.put("good_weight", weight);
        o.put("distance", distance);
        o.put("weight_charge", fmt(weightMoney(weight, price)));
        o.put("distance_charge", fmt(distanceMoney(distance, price)));
    }

    // ---- money

    private JSONObject records(Map<String, String> f, String kind) {
        String knightId = v(f, "knight_id");
        if (findKnight(knightId) == null) {
            return reply("fail", "骑士不存在");
        }
        String pageNumber = v(f, "page_number");
        List<JSONObject> page = page(knightRecords(knightId, kind), pageNumber);
        List<Object> rows = new ArrayList<>();
        for (JSONObject rec : page) {
            JSONObject row = new JSONObject(true);
            row.putAll(rec);
            row.remove("knight_id");
            rows.add(row);
        }
        if (num(pageNumber) > 0 && rows.isEmpty()) {
            return reply("fail", "没有更多记录了");
        }
        JSONObject r = reply("pass", "获取成功");
        r.put("records", new JSONArray(rows));
        return r;
    }

    /** Asks the payment gateway; unpaid leaves the balance as it is. */
    private JSONObject charge(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        if (k == null) {
            return reply("fail", "骑士不存在");
        }
        String amount = v(f, "amount").trim();
        String mini = k.getString("driver_mini_charge");
        if (!isNumber(amount) || num(amount) <= 0 || num(amount) < num(mini)) {
            return reply("fail", "充值金额不能低于" + mini + "元");
        }
        String payType = v(f, "pay_type");
        if (!payType.equals("wechat") && !payType.equals("alipay")) {
            return reply("fail", "请选择支付方式");
        }
        boolean paid = payment.pay(k.getString("knight_id"), amount, payType);
        JSONObject rec = record(k, "recharge", amount);
        rec.put("pay_type", payType);
        rec.put("status", paid ? "2" : "0");
        rec.put("reason", paid ? (payType.equals("wechat") ? "微信充值" : "支付宝充值") : "支付未完成");
        if (paid) {
            k.put("saving", fmt(num(k.getString("saving")) + num(amount)));
        }
        JSONObject r = reply("pass", paid ? "充值成功" : "支付未完成,余额未变");
        r.put("pay_status", paid ? "1" : "0");
        return r;
    }

    private JSONObject withdraw(Map<String, String> f) {
        JSONObject k = findKnight(v(f, "knight_id"));
        if (k == null) {
            return reply("fail", "骑士不存在");
        }
        String amount = v(f, "withdraw_amount").trim();
        if (!isNumber(amount) || num(amount) <= 0) {
            return reply("fail", "请输入正确的提现金额");
        }
        if (num(amount) > num(k.getString("saving"))) {
            return reply("fail", "提现金额不能超过余额");
        }
        k.put("saving", fmt(num(k.getString("saving")) - num(amount)));
        JSONObject rec = record(k, "withdraw", amount);
        rec.put("status", "1");
        return reply("pass", "提现申请已提交");
    }

    private JSONObject record(JSONObject knight, String kind, String amount) {
        JSONObject rec = new JSONObject(true);
        rec.put("knight_id", knight.getString("knight_id"));
        rec.put("kind", kind);
        rec.put("created_at", now());
        rec.put("withdraw_amount", kind.equals("withdraw") ? fmt(num(amount)) : "");
        rec.put("recharge", kind.equals("recharge") ? fmt(num(amount)) : "");
        rec.put("status", "");
        rec.put("reason", "");
        state.getJSONArray("records").add(rec);
        return rec;
    }

    private List<JSONObject> knightRecords(String knightId, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Object x : state.getJSONArray("records")) {
            JSONObject rec = (JSONObject) x;
            if (rec.getString("knight_id").equals(knightId) && rec.getString("kind").equals(kind)) {
                list.add(rec);
            }
        }
        // newest first; records made in the same second keep the newer one first
        java.util.Collections.reverse(list);
        list.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        return list;
    }

    // ---- pricing, the same rules as FutileUtils

    static double num(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round2(double d) {
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double over(String value, String basic, String unitPrice) {
        double over = num(value) - num(basic);
        return over > 0 ? Math.ceil(over) * num(unitPrice) : 0;
    }

    static double weightMoney(String weight, JSONObject p) {
        return round2(over(weight, p.getString("basic_weight"), p.getString("weight_price")));
    }

    static double distanceMoney(String km, JSONObject p) {
        return round2(over(km, p.getString("basic_distance"), p.getString("distance_price")));
    }

    static double totalPrice(String weight, String km, JSONObject p) {
        return round2(num(p.getString("price")) + weightMoney(weight, p) + distanceMoney(km, p));
    }

    static double listPrice(String seconds, JSONObject p) {
        double m = Math.ceil(num(seconds) / 60);
        double basic = num(p.getString("basic_time"));
        return round2(num(p.getString("price")) + (m > basic ? (m - basic) * num(p.getString("time_price")) : 0));
    }

    /** The last item of the type marked current, as the app picks it. */
    private static JSONObject currentPrice(JSONArray table, String type) {
        JSONObject current = null;
        for (Object x : table) {
            JSONObject p = (JSONObject) x;
            if (type.equals(p.getString("knight_type")) && "1".equals(p.getString("is_current_price"))) {
                current = p;
            }
        }
        return current;
    }

    private static boolean near(double a, double b) {
        return Math.abs(a - b) < 0.011;
    }

    // ---- helpers

    private static JSONObject reply(String result, String message) {
        JSONObject r = new JSONObject(true);
        r.put("result", result);
        r.put("message", message);
        r.put("msg", message);
        return r;
    }

    private static String v(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static void copyForm(Map<String, String> f, JSONObject o, String... keys) {
        for (String key : keys) {
            o.put(key, v(f, key));
        }
    }

    /** The party's phone, address and position (party_latitude / party_longitude) as sent. */
    private static void copyPlace(Map<String, String> f, JSONObject o, String party) {
        copyForm(f, o, party + "_phone", party + "_address");
        o.put(party + "_lat", v(f, party + "_latitude"));
        o.put(party + "_lng", v(f, party + "_longitude"));
    }

    private static boolean isNumber(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static String fmt(double d) {
        return String.valueOf(round2(d));
    }

    private static String fmt1(double d) {
        return new BigDecimal(String.valueOf(d)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** "330", "05:30", "00:05:30" or "5分30秒" as seconds; -1 if there is no number. */
    private static long seconds(String text) {
        String[] parts = text.trim().split("\\D+");
        long total = 0;
        int used = 0;
        for (int i = parts.length - 1; i >= 0 && used < 3; i--) {
            if (!parts[i].isEmpty()) {
                total += Long.parseLong(parts[i]) * (used == 0 ? 1 : used == 1 ? 60 : 3600);
                used++;
            }
        }
        return used == 0 ? -1 : total;
    }

    /** Distance in km along the earth's surface. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static <T> List<T> page(List<T> all, String pageNumber) {
        int from = Math.max(0, (int) num(pageNumber)) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private JSONObject findKnight(String id) {
        for (Object x : state.getJSONArray("knights")) {
            if (((JSONObject) x).getString("knight_id").equals(id)) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    private JSONObject findOrder(String id) {
        for (Object x : state.getJSONArray("orders")) {
            if (((JSONObject) x).getString("id").equals(id)) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    /** The order named by order_id if it is the knight_id's. */
    private JSONObject ownOrder(Map<String, String> f) {
        JSONObject o = findOrder(v(f, "order_id"));
        return o != null && o.getString("knight_id").equals(v(f, "knight_id")) ? o : null;
    }

    /** null if the order exists, is of one of the types and in one of the statuses; else the message. */
    private static String check(JSONObject o, String types, String statuses) {
        if (o == null) {
            return "订单不存在";
        }
        if (!Arrays.asList(types.split(",")).contains(o.getString("knight_type"))) {
            return "订单类型不符";
        }
        if (!Arrays.asList(statuses.split(",")).contains(o.getString("status"))) {
            return "订单状态不符";
        }
        return null;
    }

    private static void take(JSONObject o, JSONObject knight) {
        o.put("status", "2");
        o.put("knight_id", knight.getString("knight_id"));
        o.put("taken_at", now().substring(0, 10));
    }

    private static void finish(JSONObject o) {
        o.put("status", "10");
        o.put("finished_at", now().substring(0, 10));
    }

    /** Every order field present: numbers "0", text "". */
    private static void fillOrder(JSONObject o) {
        for (String key : ORDER_FIELDS) {
            if (o.get(key) == null) {
                o.put(key, ORDER_NUMBERS.contains(key) ? "0" : "");
            }
        }
        if (o.getString("order_id").isEmpty()) {
            o.put("order_id", o.getString("id"));
        }
        if (o.getJSONArray("rejected_knights") == null) {
            o.put("rejected_knights", new JSONArray());
        }
        for (String key : Arrays.asList("piece_of_password", "taken_at", "finished_at")) {
            if (o.get(key) == null) {
                o.put(key, "");
            }
        }
    }

    /** The order as the app gets it. */
    private static JSONObject out(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!ORDER_INTERNAL.contains(e.getKey())) {
                r.put(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T json) {
        return (T) JSON.parse(JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect),
                Feature.OrderedField);
    }
}
