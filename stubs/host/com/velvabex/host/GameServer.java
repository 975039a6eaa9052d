/*
 * Stand-in for the game's server: plain HTTP on 127.0.0.1 at a free port, answering the paths the
 * app posts to from what they are sent. Verified users are kept in memory; the products come from
 * stubs/products.json.
 */
package com.velvabex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {
    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final HttpServer server;
    /**
     * userId to birth date, for users who passed the real-name check.
     */
    private final Map<String, LocalDate> verified = new ConcurrentHashMap<>();
    private final JSONArray products;

    public GameServer() throws Exception {
        products = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/products.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(exchange.getRequestURI().getPath(), body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
        } catch (Exception e) {
            answer = "{\"code\":500,\"msg\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/default/user/getUserAuth": {
                LocalDate birth = verified.get(request.optString("userId"));
                return birth == null ? failure(1, "未实名认证") : authData(birth);
            }
            case "/default/user/auth": {
                LocalDate birth = birthDate(request.optString("idcard"));
                if (birth == null) {
                    return failure(1, "身份证号码无效");
                }
                verified.put(request.optString("userId"), birth);
                return authData(birth);
            }
            case "/default/product/getProductList":
                return success(products);
            case "/default/product/createOrder": {
                JSONObject product = product(request.optString("productId"));
                if (product == null) {
                    return failure(2, "商品不存在");
                }
                if (request.optInt("productNum") <= 0) {
                    return failure(3, "购买数量无效");
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                JSONObject params = new JSONObject()
                        .put("orderId", orderId)
                        .put("product", product.getString("productId"))
                        .put("amount", product.getInt("price") * request.getInt("productNum"));
                return success(new JSONObject().put("orderId", orderId).put("params", params.toString()));
            }
            case "/default/aiqu/verification":
                if (request.optString("username").isEmpty() || request.optString("token").isEmpty()) {
                    return failure(1, "用户校验失败");
                }
                return success(new JSONObject().put("username", request.getString("username")));
            default:
                return failure(404, "unknown path " + path);
        }
    }

    private JSONObject product(String productId) throws Exception {
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productId").equals(productId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The birth date of an 18-character ID (characters 7 to 14), or null when it is malformed.
     */
    private static LocalDate birthDate(String idcard) {
        if (idcard.length() != 18) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), BIRTH_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adults may always play; minors only Friday to Sunday from 20:00 to 21:00.
     */
    private static JSONObject authData(LocalDate birth) throws Exception {
        int age = Period.between(birth, LocalDate.now()).getYears();
        LocalDateTime now = LocalDateTime.now();
        DayOfWeek day = now.getDayOfWeek();
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        boolean canPlay = age >= 18 || (weekend && now.getHour() == 20);
        return success(new JSONObject().put("age", age).put("timestamp", System.currentTimeMillis()).put("canPlay", canPlay));
    }

    private static JSONObject success(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject failure(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
