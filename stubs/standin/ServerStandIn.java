package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (not rebuilt here). One HTTP program on 127.0.0.1:18090 that is
 * both the base server (the app's base_url) and, as the HTTP proxy the app is given
 * (http.proxyHost/http.proxyPort), the absolute hosts the code names. An https host is reached
 * through the proxy's CONNECT tunnel: what comes through it is served over TLS, with the
 * certificate in the key store beside the data file (tunnel.p12, which runs trust), by the same
 * handlers. Each answers from the data it loaded from a data file (stubs/server.json) and keeps in
 * memory: a write changes what later reads return.
 * Start: java -cp target/classes:<fastjson jar> standin.ServerStandIn [data file]
 */
public class ServerStandIn {
    public static final int PORT = 18090;
    public static final String TUNNEL_PASSWORD = "standin";

    public final JSONObject data;
    private final File tunnelKeys;
    private HttpServer server;
    private HttpsServer tunnelled;
    private ServerSocket front;
    private Thread accept;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    /** One request: its path, its query and form parameters, its body. */
    static final class Request {
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] body;
    }

    interface Handler {
        Object answer(Request request);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public ServerStandIn(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        tunnelKeys = new File(dataFile.getAbsoluteFile().getParentFile(), "tunnel.p12");
        handlers.put("/Set/GetRelarm", ofCar(0, (r, car) -> reply(1, "data", car.getJSONArray("prompts"))));
        handlers.put("/Index/GetStreamUrl", ofCar(-1, (r, car) -> reply(0, "data", new JSONObject().fluentPut("DFJsonContent",
                car.getJSONArray("streams").toJSONString()))));
        handlers.put("/Index/OnlineInfo", ofCar(-1, (r, car) -> reply(0, "data", car.getJSONObject("online"))));
        handlers.put("/Index/Trouble_Code_Info", ofCar(-1, (r, car) -> {
            JSONArray codes = new JSONArray();
            for (Object code : car.getJSONArray("troubleCodes")) {
                String time = ((JSONObject) code).getString("time");
                if (time.compareTo(r.params.get("date") + " " + r.params.get("starttime")) >= 0
                        && time.compareTo(r.params.get("date") + " " + r.params.get("endtime")) <= 0) {
                    codes.add(code);
                }
            }
            return reply(0, "data", codes.isEmpty() ? "" : codes);
        }));
        handlers.put("/Index/GetPicVideo", ofCar(-1, (r, car) -> reply(0, "data", car.getJSONArray("records"))));
        handlers.put("/redPacket/appRmiServlet", this::redPacket);
        // WeChat's OAuth (a sign-in service): a code that the data holds is good once, for its user's openid
        handlers.put("/sns/oauth2/access_token", r -> {
            // Only the code parameter is read here, so the appid, secret and grant_type that
            // WeChat's access_token endpoint checks are ignored. A good code's reply also has no
            // refresh_token, which WeChat returns alongside access_token, expires_in, openid and
            // scope.
            String openid = (String) data.getJSONObject("weChat").getJSONObject("codes").remove(r.params.get("code"));
            return openid == null ? new JSONObject(true).fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code")
                    : new JSONObject(true).fluentPut("access_token", UUID.randomUUID().toString()).fluentPut("expires_in", 7200)
                            .fluentPut("openid", openid).fluentPut("scope", "snsapi_userinfo");
        });
        handlers.put("/GetDeviceWarning.ashx", r -> device(r.params.get("IDC")) == null ? new Gb2312("0", "设备不存在", null)
                : new Gb2312("1", "", device(r.params.get("IDC")).getJSONArray("warnings")));
        handlers.put("/WstpISMS45v532/Hitch5.ashx", r -> {
            JSONObject car = device(r.params.get("idcs"));
            if (car == null) {
                return new Gb2312("0", "设备不存在", null);
            }
            Gb2312 reply = new Gb2312("1", "", car.getJSONObject("hitch").getJSONArray("value"));
            reply.json.putAll(car.getJSONObject("hitch"));
            return reply;
        });
        handlers.put("/GetRescueOrderList.ashx", r -> {
            JSONArray orders = new JSONArray();
            for (Object order : data.getJSONArray("rescueOrders")) {
                if (((JSONObject) order).getString("mobile").equals(r.params.get("mobile"))
                        && ((JSONObject) order).getString("OrderState").equals(r.params.get("OrderState"))) {
                    orders.add(order);
                }
            }
            return new Gb2312("1", "", orders);
        });
        handlers.put("/GetRescueOrder.ashx", r -> order(r) == null ? new Gb2312("0", "订单不存在", null)
                : new Gb2312("1", "", new JSONArray().fluentAdd(order(r))));
        handlers.put("/ModifyRescueScore.ashx", r -> {
            if (order(r) == null) {
                return new Gb2312("0", "订单不存在", null);
            }
            order(r).put("Score", r.params.get("score"));
            return new Gb2312("1", "评分成功", null);
        });
        handlers.put("/wz/citys", r -> new JSONObject(true).fluentPut("resultcode", "200").fluentPut("reason", "查询成功")
                .fluentPut("result", data.getJSONObject("violationCitys")));
        handlers.put("/GetRunRecord3.ashx", r -> {
            JSONObject car = device(r.params.get("idc"));
            if (car == null) {
                return new Gb2312("0", "设备不存在", null);
            }
            JSONArray trips = new JSONArray();
            for (Object trip : car.getJSONArray("trips")) {
                String day = ((JSONObject) trip).getString("StartTime").substring(0, 10);
                if (day.compareTo(r.params.get("StartTime")) >= 0 && day.compareTo(r.params.get("EndTime")) <= 0) {
                    trips.add(trip);
                }
            }
            return new Gb2312("1", "", trips);
        });
        handlers.put("/car/GetMonthData", this::monthData);
        handlers.put("/Car/UpdateCarSerialnum", ofCar(0, (r, car) -> {
            if (!registered(r.params.get("serialnum"), r.params.get("password"))) {
                return reply(0, "hint", "序列号或密码错误");
            }
            car.put("serialnum", r.params.get("serialnum"));
            return reply(1, "hint", "激活成功");
        }));
        handlers.put("/Car/UpdateCarRec", ofCar(0, (r, car) -> {
            car.put("imei", r.params.get("imei"));
            return reply(1, "hint", "绑定成功");
        }));
        handlers.put("/", this::openApi);
        handlers.put("/GetCarType.ashx", r -> new Gb2312("1", "", data.getJSONArray("carTypes")));
        handlers.put("/GetCarModel.ashx", r -> new Gb2312("1", "", child(data.getJSONArray("carTypes"), "id", r.params.get("CarTypeID"), "models")));
        handlers.put("/GetCarVersion.ashx", r -> {
            for (Object type : data.getJSONArray("carTypes")) {
                JSONArray versions = child(((JSONObject) type).getJSONArray("models"), "id", r.params.get("CarModelId"), "versions");
                if (versions != null) {
                    return new Gb2312("1", "", versions);
                }
            }
            return new Gb2312("1", "", null);
        });
        handlers.put("/diag/downloadEncryptDiagSoft.action", r -> {
            java.util.regex.Matcher serial = java.util.regex.Pattern.compile("name=productSerialNo\r\n(?:.+\r\n)*\r\n(.*)\r\n")
                    .matcher(new String(r.body, StandardCharsets.UTF_8));
            if (!serial.find() || device(serial.group(1)) == null) {
                return null;
            }
            try {
                return Files.readAllBytes(new File(data.getJSONObject("download").getString("file")).toPath());
            } catch (IOException e) {
                return null;
            }
        });
        handlers.put("/Set/GetCar", ofCar(0, (r, car) -> reply(1, "data", car.getJSONArray("alarmGroups"))));
        handlers.put("/Set/SetCar", ofCar(0, (r, car) -> {
            for (Object group : car.getJSONArray("alarmGroups")) {
                for (Object item : ((JSONObject) group).getJSONArray("carSetlist")) {
                    if (((JSONObject) item).getString("settTypeid").equals(r.params.get("typeid"))) {
                        ((JSONObject) item).put("status", Integer.parseInt(r.params.get("status")));
                        return reply(1, "hint", "设置成功");
                    }
                }
            }
            return reply(0, "hint", "没有该警报");
        }));
        handlers.put("/Set/SetUrgent", ofCar(0, (r, car) -> {
            car.put("derail", Integer.parseInt(r.params.get("status")));
            return reply(1, "hint", "设置成功");
        }));
        handlers.put("/Set/UrgentPeo", ofCar(0, (r, car) -> {
            car.put("urgent", r.params.get("name"));
            car.put("urgentPhone", r.params.get("phone"));
            return reply(1, "hint", "保存成功");
        }));
    }

    /** A service of one car: its answer for the car the request names, else its not-found reply with this code. */
    private Handler ofCar(int notFoundCode, java.util.function.BiFunction<Request, JSONObject, Object> answer) {
        return r -> {
            JSONObject car = car(r);
            return car == null ? reply(notFoundCode, "hint", "车辆不存在") : answer.apply(r, car);
        };
    }

    public static void main(String[] args) throws IOException {
        new ServerStandIn(new File(args.length > 0 ? args[0] : "stubs/server.json")).start();
        System.out.println("server stand-in listening on 127.0.0.1:" + PORT);
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tunnelled = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tunnelled.setHttpsConfigurator(new HttpsConfigurator(tls()));
        tunnelled.createContext("/", this::handle);
        tunnelled.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(loopback, PORT));
        accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    connections.add(client);
                    daemon(() -> route(client));
                } catch (IOException closed) {
                    // stopped
                }
            }
        }, "server-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            front.close();
            // the port is free only once the accept that the close ended has returned
            accept.join();
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Socket connection : connections) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
        server.stop(0);
        tunnelled.stop(0);
    }

    /** The TLS side's context: the key store's certificate, on the default TLS provider. */
    private SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(tunnelKeys)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TUNNEL_PASSWORD.toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, TUNNEL_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One connection on PORT: a CONNECT opens a tunnel to the TLS side, any other request goes to the plain side as it came. */
    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String line = readLine(in);
            boolean connect = line.startsWith("CONNECT ");
            byte[] head = (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
            if (connect) {
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                head = new byte[0];
            }
            try (Socket side = new Socket(InetAddress.getLoopbackAddress(), (connect ? tunnelled : server).getAddress().getPort())) {
                connections.add(side);
                side.getOutputStream().write(head);
                daemon(() -> pipe(side, c));
                pipe(c, side);
            }
        } catch (IOException closed) {
            // the client or the stand-in closed the connection
        }
        connections.remove(client);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException closed) {
            // the other side is gone
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.path = uri.getPath();
        parse(uri.getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            request.body = body.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Handler handler = handlers.get(request.path);
        Object answer;
        synchronized (data) {
            answer = handler == null ? null : handler.answer(request);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (answer instanceof byte[]) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, ((byte[]) answer).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write((byte[]) answer);
            }
        } else {
            Charset charset = answer instanceof Gb2312 ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
            byte[] bytes = (answer instanceof Gb2312 ? ((Gb2312) answer).json : answer).toString().getBytes(charset);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=" + charset.name());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The month's trips of the device with this serial number, one row a day, with the month's sums. */
    private Object monthData(Request request) {
        JSONObject car = device(request.params.get("devicesn"));
        if (car == null) {
            return reply(0, "list", "");
        }
        String month = request.params.get("time").substring(0, 7);
        Map<String, JSONObject> days = new java.util.TreeMap<>();
        int count = 0;
        long minutes = 0;
        double mileage = 0;
        double fuel = 0;
        for (Object row : car.getJSONArray("trips")) {
            JSONObject trip = (JSONObject) row;
            if (!trip.getString("StartTime").startsWith(month)) {
                continue;
            }
            long tripMinutes = (java.sql.Timestamp.valueOf(trip.getString("EndTime")).getTime()
                    - java.sql.Timestamp.valueOf(trip.getString("StartTime")).getTime()) / 60000;
            String km = trip.getString("Mileage");
            double tripKm = km.endsWith("km") ? Double.parseDouble(km.replace("km", "")) : Double.parseDouble(km.replace("m", "")) / 1000;
            double tripFuel = Double.parseDouble(trip.getString("Fuel").replace("L", ""));
            JSONObject day = days.computeIfAbsent(trip.getString("StartTime").substring(0, 10), k -> new JSONObject(true)
                    .fluentPut("DeviceSN", car.getString("deviceuid")).fluentPut("TripStartTime", trip.getString("StartTime"))
                    .fluentPut("startAddress", trip.getString("StartPosition")).fluentPut("Count", 0)
                    .fluentPut("thistime", 0L).fluentPut("thismileage", 0.0).fluentPut("thisCons", 0.0)
                    .fluentPut("Jia", 0).fluentPut("Jian", 0).fluentPut("JiZhuan", 0).fluentPut("Pilao", 0));
            day.put("TripEndTime", trip.getString("EndTime"));
            day.put("endAddress", trip.getString("EndPosition"));
            day.put("Count", day.getIntValue("Count") + 1);
            day.put("thistime", day.getLongValue("thistime") + tripMinutes);
            day.put("thismileage", rounded(day.getDoubleValue("thismileage") + tripKm));
            day.put("thisCons", rounded(day.getDoubleValue("thisCons") + tripFuel));
            // the day's driving behaviour: the harsh-driving counts of its trips, as each trip's row gives them
            for (String kind : new String[] { "Jia", "Jian", "JiZhuan", "Pilao" }) {
                day.put(kind, day.getIntValue(kind) + trip.getIntValue(kind));
            }
            day.put("thisspeed", "急加速:" + day.getIntValue("Jia") + "  急减速:" + day.getIntValue("Jian") + "  急转弯:"
                    + day.getIntValue("JiZhuan") + "  疲劳驾驶:" + day.getIntValue("Pilao"));
            count++;
            minutes += tripMinutes;
            mileage += tripKm;
            fuel += tripFuel;
        }
        return reply(1, "list", new JSONArray(new java.util.ArrayList<>(days.values()))).fluentPut("SumCount", count)
                .fluentPut("Sumthistime", minutes).fluentPut("Sumthismileage", rounded(mileage)).fluentPut("SumthisCons", rounded(fuel));
    }

    /** A sum of figures given to two decimals, to two decimals again. */
    private static double rounded(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The open API: one path, the service named by its action parameter. A box is bound while a car
     * holds its serial number: the car config binds it to the car with that plate (a new car when
     * none has it), the cancel unbinds it.
     */
    private Object openApi(Request request) {
        String action = request.params.get("action");
        String serial = request.params.get("serial_no");
        JSONArray cars = data.getJSONArray("cars");
        if ("develop.reg_user".equals(action)) {
            return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "")
                    .fluentPut("data", new JSONObject(true).fluentPut("access_id", "A" + cars.size()).fluentPut("access_token", "T" + cars.size()));
        }
        if ("forjth.save_car_config".equals(action)) {
            if (!registered(serial, request.params.get("password"))) {
                return new JSONObject(true).fluentPut("code", -1).fluentPut("msg", "序列号或密码错误");
            }
            String plate = request.params.get("mine_car_plate_num");
            JSONObject car = null;
            for (Object row : cars) {
                if (plate.equals(((JSONObject) row).getString("plate"))) {
                    car = (JSONObject) row;
                }
            }
            if (car == null) {
                car = new JSONObject(true).fluentPut("carid", "").fluentPut("deviceuid", "").fluentPut("plate", plate)
                        .fluentPut("frame", request.params.get("car_carcase_num"));
                cars.add(car);
            }
            car.put("serialnum", serial);
            return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "");
        }
        if ("product_service.cancel_mycar_register".equals(action)) {
            JSONObject car = device(serial);
            if (car == null) {
                return new JSONObject(true).fluentPut("code", -1).fluentPut("msg", "设备未绑定");
            }
            car.remove("serialnum");
            return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "");
        }
        return null;
    }

    private boolean registered(String serial, String password) {
        for (Object device : data.getJSONArray("devices")) {
            if (((JSONObject) device).getString("serial_no").equals(serial) && ((JSONObject) device).getString("password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    /** The list under childKey of the row whose key has this value, or null. */
    private static JSONArray child(JSONArray rows, String key, String value, String childKey) {
        for (Object row : rows) {
            if (((JSONObject) row).getString(key).equals(value)) {
                return ((JSONObject) row).getJSONArray(childKey);
            }
        }
        return null;
    }

    /** The red-packet servlet: {"header":{"service"},"body"} in, {"header":{"errorcode"},"body"} out. */
    private Object redPacket(Request request) {
        JSONObject in = JSON.parseObject(new String(request.body, StandardCharsets.UTF_8));
        JSONObject body = in.getJSONObject("body");
        JSONObject store = data.getJSONObject("redPacket");
        JSONObject account = null;
        for (Object row : store.getJSONArray("accounts")) {
            if (((JSONObject) row).getString("customerId").equals(body.getString("customerId"))) {
                account = (JSONObject) row;
            }
        }
        if (account == null) {
            return hbReply("1001", new JSONObject().fluentPut("message", "账户不存在").fluentPut("list", new JSONArray()));
        }
        JSONArray list = new JSONArray();
        String message = "";
        switch (in.getJSONObject("header").getString("service")) {
            case "relationAccount":
                account.put("relationAccount", body.getString("accounts"));
                account.put("isDelete", body.getString("isDelete"));
                list.add(account);
                break;
            case "withdrawals":
                if (body.containsKey("amount")) {
                    double amount = Double.parseDouble(body.getString("amount"));
                    double extracted = account.getDoubleValue("extractTotal");
                    if (amount <= 0 || amount > account.getDoubleValue("accountTotal") - extracted) {
                        return hbReply("1002", new JSONObject().fluentPut("message", "可提现金额不足"));
                    }
                    account.put("extractTotal", String.format("%.2f", extracted + amount));
                    store.getJSONArray("withdrawals").add(new JSONObject(true).fluentPut("customerId", account.getString("customerId"))
                            .fluentPut("amount", String.format("%.2f", amount))
                            .fluentPut("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                            .fluentPut("examineStatus", "0"));
                    message = "提现申请已提交";
                }
                for (Object row : store.getJSONArray("withdrawals")) {
                    if (((JSONObject) row).getString("customerId").equals(account.getString("customerId"))) {
                        list.add(row);
                    }
                }
                break;
            default:
                list.add(account);
        }
        return hbReply("1000", new JSONObject().fluentPut("message", message).fluentPut("list", list));
    }

    private static JSONObject hbReply(String errorcode, JSONObject body) {
        return new JSONObject(true).fluentPut("header", new JSONObject().fluentPut("errorcode", errorcode)).fluentPut("body", body);
    }

    /** The stored car that a request names by carid or deviceuid, or null. */
    JSONObject car(Request request) {
        for (Object car : data.getJSONArray("cars")) {
            if (((JSONObject) car).getString("carid").equals(request.params.get("carid"))
                    || ((JSONObject) car).getString("deviceuid").equals(request.params.get("deviceuid"))) {
                return (JSONObject) car;
            }
        }
        return null;
    }

    /** The stored rescue order the request names by orderNo, or null. */
    JSONObject order(Request request) {
        for (Object order : data.getJSONArray("rescueOrders")) {
            if (((JSONObject) order).getString("OrderNo").equals(request.params.get("orderNo"))) {
                return (JSONObject) order;
            }
        }
        return null;
    }

    /** The stored car that holds the box with this IDC (its serial number), or null. */
    JSONObject device(String idc) {
        for (Object car : data.getJSONArray("cars")) {
            if (idc != null && idc.equals(((JSONObject) car).getString("serialnum"))) {
                return (JSONObject) car;
            }
        }
        return null;
    }

    /** The base server's reply: {"code": code, key: value}. */
    static JSONObject reply(int code, String key, Object value) {
        return new JSONObject(true).fluentPut("code", code).fluentPut(key, value);
    }

    /** A reply the ZXT hosts send in GB2312: {"result", "message", "value"}. */
    static final class Gb2312 {
        final JSONObject json;

        Gb2312(String result, String message, Object value) {
            json = new JSONObject(true).fluentPut("result", result).fluentPut("message", message).fluentPut("value", value);
        }
    }
}
