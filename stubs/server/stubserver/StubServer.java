// Stand-in for the app's REST server (the endpoints of APIInterface), used because the real
// server does not exist here. It answers the app's multipart form posts with JSON, keeps users
// and orders in memory, and reads categories, products and the delivery fee from the data file
// named by the system property "stub.catalogue" (default stubs/data/catalogue.json).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonArray categories;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final int deliveryBasic;
    private final byte[] placeholderPng;

    private final Map<String, User> usersByMobile = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUserId = 1;
    private int nextOrderId = 1;

    private StubServer(int port, JsonObject catalogue) throws IOException {
        categories = catalogue.getAsJsonArray("category");
        for (JsonElement p : catalogue.getAsJsonArray("product")) {
            products.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
        }
        deliveryBasic = catalogue.get("delivery_basic").getAsInt();
        placeholderPng = placeholder();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                route(exchange);
            }
        });
    }

    /** Starts a server on localhost at port (0 picks a free one), with the catalogue from "stub.catalogue". */
    public static StubServer start(int port) throws IOException {
        String file = System.getProperty("stub.catalogue", "stubs/data/catalogue.json");
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StubServer server = new StubServer(port, catalogue);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app, e.g. http://localhost:8099/ */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(System.getProperty("stub.port", "8099")));
        System.out.println("StubServer running at " + server.getBaseUrl());
    }

    private synchronized void route(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/") && exchange.getRequestMethod().equals("GET")) {
                send(exchange, 200, "image/png", placeholderPng);
                return;
            }
            if (!path.startsWith("/Api/")) {
                sendJson(exchange, 404, reply(0, null, "Not found: " + path, "Not found"));
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                sendJson(exchange, 405, reply(0, null, "Use POST", "Use POST"));
                return;
            }
            Map<String, String> form = parseForm(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String imageBase = "http://" + (host != null ? host : "localhost:" + getPort()) + "/images/";
            JsonObject answer;
            switch (path.substring("/Api/".length())) {
                case "signUp": answer = signUp(form); break;
                case "login": answer = login(form); break;
                case "forgotPassword": answer = forgotPassword(form); break;
                case "getSettigs": answer = reply(1, settings(), "", "OK"); break;
                case "home": answer = home(imageBase); break;
                case "shopBySearch": answer = search(form, imageBase); break;
                case "makeOrder": answer = makeOrder(form); break;
                case "myOrders": answer = myOrders(form); break;
                case "orderDetails": answer = orderDetails(form, imageBase); break;
                case "orderCancel": answer = orderCancel(form); break;
                default:
                    sendJson(exchange, 404, reply(0, null, "Unknown endpoint " + path, "Unknown endpoint"));
                    return;
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, reply(0, null, "Server error: " + e, "Server error"));
        } finally {
            exchange.close();
        }
    }

    // ---- endpoints ----

    private JsonObject signUp(Map<String, String> form) {
        String mobile = field(form, "mobile"), password = field(form, "password"), name = field(form, "name");
        if (mobile.isEmpty() || password.isEmpty() || name.isEmpty()) {
            return reply(0, null, "Mobile, password and name are required", "Sign up failed");
        }
        if (usersByMobile.containsKey(mobile)) {
            return reply(0, null, "This mobile number is already registered", "Sign up failed");
        }
        User user = new User(nextUserId++, name, mobile, password);
        usersByMobile.put(mobile, user);
        return reply(1, user.profile(), "", "Account created");
    }

    private JsonObject login(Map<String, String> form) {
        User user = usersByMobile.get(field(form, "mobile"));
        if (user == null) {
            return reply(0, null, "This mobile number is not registered", "Login failed");
        }
        if (!user.password.equals(field(form, "password"))) {
            return reply(0, null, "Wrong password", "Login failed");
        }
        return reply(1, user.profile(), "", "Login successful");
    }

    private JsonObject forgotPassword(Map<String, String> form) {
        String mobile = field(form, "mobile");
        if (usersByMobile.containsKey(mobile)) {
            return reply(1, null, "", "Password reset instructions have been sent to " + mobile);
        }
        String text = "No account is registered with the mobile number " + mobile;
        return reply(0, null, text, text);
    }

    private JsonObject settings() {
        JsonObject output = new JsonObject();
        output.addProperty("delivery_basic", deliveryBasic);
        return output;
    }

    private JsonObject home(String imageBase) {
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) list.add(withImageUrl(p, imageBase));
        JsonObject productData = new JsonObject();
        productData.add("product", list);
        JsonObject output = new JsonObject();
        output.add("category", categories.deepCopy());
        output.add("product_data", productData);
        return reply(1, output, "", "OK");
    }

    private JsonObject search(Map<String, String> form, String imageBase) {
        String text = field(form, "search").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) {
            if (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) list.add(withImageUrl(p, imageBase));
        }
        JsonObject output = new JsonObject();
        output.add("product", list);
        return reply(1, output, "", list.size() == 0 ? "No product found" : "OK");
    }

    private JsonObject makeOrder(Map<String, String> form) {
        User user = userOf(form);
        if (user == null) return reply(0, null, "Unknown user", "Order failed");
        JsonArray cart;
        try {
            JsonElement parsed = JsonParser.parseString(field(form, "cart"));
            cart = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return reply(0, null, "The cart is not valid JSON", "Order failed");
        }
        if (cart.size() == 0) return reply(0, null, "The cart is empty", "Order failed");

        Order order = new Order();
        order.subtotal = BigDecimal.ZERO;
        for (JsonElement line : cart) {
            int productId, qty;
            try {
                productId = line.getAsJsonObject().get("product_id").getAsInt();
                qty = line.getAsJsonObject().get("qty").getAsInt();
            } catch (RuntimeException e) {
                return reply(0, null, "Each cart line needs product_id and qty", "Order failed");
            }
            JsonObject product = products.get(productId);
            if (product == null) return reply(0, null, "Unknown product " + productId, "Order failed");
            if (product.get("status").getAsInt() != 1) return reply(0, null, product.get("name").getAsString() + " is not available", "Order failed");
            JsonArray prices = product.getAsJsonArray("price_list");
            if (prices == null || prices.size() == 0) return reply(0, null, product.get("name").getAsString() + " has no price", "Order failed");
            if (qty < 1) return reply(0, null, "Quantity must be at least 1", "Order failed");
            Item item = new Item();
            item.productId = productId;
            item.name = product.get("name").getAsString();
            item.image = product.get("main_image").getAsString();
            item.unit = prices.get(0).getAsJsonObject().get("unit_name").getAsString();
            item.price = prices.get(0).getAsJsonObject().get("amount").getAsBigDecimal();
            item.qty = qty;
            order.items.add(item);
            order.subtotal = order.subtotal.add(item.price.multiply(BigDecimal.valueOf(qty)));
        }
        order.id = nextOrderId++;
        order.uid = "OD" + order.id;
        order.status = "0";
        order.userId = user.id;
        order.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        order.name = field(form, "name");
        order.mobile = field(form, "mobile");
        order.address = field(form, "address");
        order.pin = field(form, "pin");
        order.paymentMode = field(form, "payment_mode");
        order.serviceCode = field(form, "service_code");
        order.deliveryCharge = BigDecimal.valueOf(deliveryBasic);
        order.grandTotal = order.subtotal.add(order.deliveryCharge);
        orders.add(order);
        return reply(1, order.summary(), "", "Order placed");
    }

    private JsonObject myOrders(Map<String, String> form) {
        User user = userOf(form);
        JsonArray list = new JsonArray();
        if (user == null) return reply(0, list, "Unknown user", "No orders");
        for (Order order : orders) {
            if (order.userId == user.id) list.add(order.summary());
        }
        return reply(1, list, "", list.size() == 0 ? "No orders" : "OK");
    }

    private JsonObject orderDetails(Map<String, String> form, String imageBase) {
        Order order = orderOf(form);
        if (order == null) {
            JsonObject empty = new JsonObject();
            empty.add("order_product", new JsonArray());
            return reply(0, empty, "Order not found", "Order not found");
        }
        JsonArray items = new JsonArray();
        for (Item item : order.items) {
            JsonObject row = new JsonObject();
            row.addProperty("product_id", String.valueOf(item.productId));
            row.addProperty("product_name", item.name);
            row.addProperty("product_image", imageBase + item.image);
            row.addProperty("product_qty", String.valueOf(item.qty));
            row.addProperty("product_unit", item.unit);
            row.addProperty("product_price", money(item.price));
            items.add(row);
        }
        JsonObject output = new JsonObject();
        output.add("order", order.summary());
        output.add("order_product", items);
        return reply(1, output, "", "OK");
    }

    private JsonObject orderCancel(Map<String, String> form) {
        Order order = orderOf(form);
        if (order == null) {
            return reply(0, null, "Order not found", "This order can't be cancelled");
        }
        if (!order.status.equals("0")) {
            return reply(0, order.summary(), "Only pending orders can be cancelled", "This order can't be cancelled");
        }
        order.status = "2";
        return reply(1, order.summary(), "", "Order " + order.uid + " has been cancelled");
    }

    // ---- helpers ----

    /** Every reply carries status, output, error and message, so each reader in the app finds its keys. */
    private static JsonObject reply(int status, JsonElement output, String error, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        if (output != null) {
            json.add("output", output);
        } else {
            json.addProperty("output", "");
        }
        json.addProperty("error", error);
        json.addProperty("message", message);
        return json;
    }

    private User userOf(Map<String, String> form) {
        for (User user : usersByMobile.values()) {
            if (String.valueOf(user.id).equals(field(form, "user_id").trim())) return user;
        }
        return null;
    }

    /** The order named by order_id, if it belongs to user_id. */
    private Order orderOf(Map<String, String> form) {
        User user = userOf(form);
        String orderId = field(form, "order_id").trim();
        for (Order order : orders) {
            if (user != null && order.userId == user.id && String.valueOf(order.id).equals(orderId)) return order;
        }
        return null;
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static JsonObject withImageUrl(JsonObject product, String imageBase) {
        JsonObject copy = product.deepCopy();
        copy.addProperty("main_image", imageBase + product.get("main_image").getAsString());
        return copy;
    }

    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** Reads the fields of a multipart/form-data body; file parts are read as text too. */
    static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String boundary = null;
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            for (String param : type.split(";")) {
                param = param.trim();
                if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = param.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary == null) return fields;
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and decoded back.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0) {
                String name = null;
                for (String header : part.substring(0, headersEnd).split("\r\n")) {
                    if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) name = dispositionName(header);
                }
                if (name != null) {
                    String value = part.substring(headersEnd + 4);
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
        return fields;
    }

    private static String dispositionName(String header) {
        int i = header.indexOf(" name=\"");
        return i < 0 ? null : header.substring(i + 7, header.indexOf('"', i + 7));
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 64×64 solid green PNG served for every product image. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4C, 0xAF, 0x50));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static class User {
        final int id;
        final String name, mobile, password;

        User(int id, String name, String mobile, String password) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
            this.password = password;
        }

        JsonObject profile() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("mobile", mobile);
            return json;
        }
    }

    private static class Item {
        int productId, qty;
        String name, image, unit;
        BigDecimal price;
    }

    private static class Order {
        int id, userId;
        String uid, status, name, mobile, address, pin, paymentMode, serviceCode, createdAt;
        BigDecimal subtotal, deliveryCharge, grandTotal;
        final List<Item> items = new ArrayList<>();

        /** The order's fields, all as text, as myOrders lists them. */
        JsonObject summary() {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(id));
            json.addProperty("uid", uid);
            json.addProperty("user_id", String.valueOf(userId));
            json.addProperty("status", status);
            json.addProperty("name", name);
            json.addProperty("mobile", mobile);
            json.addProperty("address", address);
            json.addProperty("pin", pin);
            json.addProperty("payment_mode", paymentMode);
            json.addProperty("service_code", serviceCode);
            json.addProperty("subtotal", money(subtotal));
            json.addProperty("delivery_charge", money(deliveryCharge));
            json.addProperty("grand_total", money(grandTotal));
            json.addProperty("created_at", createdAt);
            return json;
        }
    }
}
