/*
 * Stand-in for the app's REST backend (WebService's server), which can't be had here. It serves
 * every endpoint of WebService under /api/ on 127.0.0.1, as the app calls it (method, form
 * fields, "Authorization: Bearer <token>"), and the catalogue's images under /public/uploads/.
 * Everything is kept in memory; the catalogue, delivery areas, coupons and page texts come from
 * data/catalogue.json. Each reply is HTTP 200 with {"success":..,"msg":..,"result":..}.
 * Verification and reset codes are "sent" the way an SMS or mail gateway would deliver them: they
 * are printed, and kept in the outbox.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {
    static final int PAGE_SIZE = 12;

    public static class User {
        public int id;
        public String first_name, last_name, mobile_number, email, token;
        public String mobile_verification_status = "Unverified";
        public String cart_count = "0";
        public transient String password, code, forgotCode;
        public final transient List<CartRow> cart = new ArrayList<>();
        public final transient List<Address> addresses = new ArrayList<>();
    }

    public static class CartRow {
        public int id;
        public String product_id, cart_quantity, plate_type, spicy;
        public String product_name, full_plate_price, half_plate_price, product_image, description, is_spicy;
    }

    public static class Address {
        public int id;
        public int customer_id;
        public String title, address, nearest_landmark, city, contact_number, alternate_contact_number,
                comment_for_delivery, created_at;
    }

    public static class Order {
        public int id;
        public int customer_id;
        public String order_no, order_status, total, sub_total, delivery_charges, delivery_address, created_at,
                read_status = "0", area_name, delivery_slot, pickup_type, payment_type, comment, coupen_id;
        public transient JsonArray products;
    }

    final Gson gson = new Gson();
    final JsonObject catalogue;
    final HttpServer server;
    final Random random = new Random();
    int nextId = 1;
    public final List<User> users = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> queries = new ArrayList<>();
    /**
     * Every text sent by SMS or mail, as "<to>: <text>".
     */
    public final List<String> outbox = new ArrayList<>();

    public Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/public/uploads/", this::image);
        server.start();
    }

    /**
     * The server root the app's "sytavio.server" setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized User user(String mobileNumber) {
        for (User user : users) if (user.mobile_number.equals(mobileNumber)) return user;
        return null;
    }

    void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/public/uploads/".length());
        byte[] png = null;
        if (!name.contains("..")) {
            try (InputStream in = Backend.class.getResourceAsStream("/backend/uploads/" + name)) {
                if (in != null) png = in.readAllBytes();
            }
        }
        if (png == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
        }
        exchange.close();
    }

    void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject reply;
        synchronized (this) {
            reply = answer(exchange.getRequestMethod() + " " + path, form, auth);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static JsonObject reply(boolean success, String msg, Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("msg", msg);
        reply.add("result", result == null ? new JsonObject() : new Gson().toJsonTree(result));
        return reply;
    }

    static JsonObject fail(String msg) {
        return reply(false, msg, null);
    }

    JsonObject answer(String route, Map<String, String> form, String auth) {
        switch (route) {
            case "GET base_url":
                return reply(true, "Base data", catalogue.get("base"));
            case "POST customer/register":
                return register(form);
            case "POST customer/login":
                return login(form);
            case "POST forgot-password":
                return forgotPassword(form);
            case "POST reset-password":
                return resetPassword(form);
            case "GET category-list":
                return reply(true, "Categories", catalogue.get("categories"));
            case "GET get-products":
                return products(form);
            case "GET product-detail":
                JsonObject product = product(form.get("product_id"));
                if (product == null) return fail("Product not found");
                JsonObject detail = new JsonObject();
                detail.add("product_detail", product);
                return reply(true, "Product detail", detail);
            case "GET get-content":
                return reply(true, "Content", catalogue.get("content"));
            case "GET app-info":
                return reply(true, "App info", catalogue.get("about"));
        }
        User user = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            for (User u : users) if (u.token.equals(auth.substring(7))) user = u;
        }
        if (user == null) return fail("Please login to continue");
        if (route.startsWith("POST customer/update-address/")) {
            return updateAddress(user, route.substring("POST customer/update-address/".length()), form);
        }
        switch (route) {
            case "POST mobile-verify":
                if (user.code == null || !user.code.equals(form.get("mobile_verification_code"))) {
                    return fail("Invalid verification code");
                }
                user.mobile_verification_status = "Verified";
                user.code = null;
                return reply(true, "Your mobile number is verified", user);
            case "POST resend-otp":
                sendCode(user);
                return reply(true, "A new verification code is sent to " + user.mobile_number, null);
            case "POST customer/add-to-cart":
                return addToCart(user, form);
            case "GET customer/cart-products":
                if (user.cart.isEmpty()) return fail("Your cart is empty");
                return reply(true, "Cart products", user.cart);
            case "POST customer/update-cart":
                CartRow row = cartRow(user, form.get("cart_id"));
                if (row == null) return fail("Cart item not found");
                if (!positive(form.get("cart_quantity"))) return fail("Quantity must be at least 1");
                row.cart_quantity = form.get("cart_quantity");
                row.plate_type = form.get("plate_type");
                row.spicy = form.getOrDefault("spicy", "");
                return reply(true, "Cart updated", row);
            case "POST customer/delete-cart-product":
                row = cartRow(user, form.get("cart_id"));
                if (row == null) return fail("Cart item not found");
                user.cart.remove(row);
                user.cart_count = user.cart.size() + "";
                return reply(true, "Item removed from cart", null);
            case "GET customer/address-list":
                return reply(true, "Addresses", user.addresses);
            case "POST customer/add-address":
                Address address = new Address();
                address.id = nextId++;
                address.customer_id = user.id;
                address.created_at = now();
                fill(address, form);
                user.addresses.add(address);
                return reply(true, "Address added", address);
            case "POST customer/delete-address":
                address = address(user, form.get("address_id"));
                if (address == null) return fail("Address not found");
                user.addresses.remove(address);
                return reply(true, "Address deleted", null);
            case "POST customer/update-profile":
                user.first_name = form.get("first_name");
                user.last_name = form.get("last_name");
                return reply(true, "Profile updated", user);
            case "POST customer/change-password":
                if (!user.password.equals(form.get("current_password"))) return fail("Current password is wrong");
                user.password = form.get("new_password");
                return reply(true, "Password changed", null);
            case "GET get-delivery-charges":
                return reply(true, "Delivery charges", catalogue.get("areas"));
            case "POST customer/create-order":
                return createOrder(user, form);
            case "GET customer/my-orders":
                List<Order> mine = new ArrayList<>();
                for (Order order : orders) if (order.customer_id == user.id) mine.add(0, order);
                if (mine.isEmpty()) return fail("You have no orders yet");
                return reply(true, "My orders", mine);
            case "POST customer/order-detail":
                Order order = order(user, form.get("order_id"));
                if (order == null) return fail("Order not found");
                JsonObject result = new JsonObject();
                result.add("order_detail", gson.toJsonTree(order));
                result.add("order_products", order.products);
                return reply(true, "Order detail", result);
            case "POST customer/cancel-order":
                order = order(user, form.get("order_id"));
                if (order == null) return fail("Order not found");
                if (order.order_status.equals("Cancelled")) return fail("The order is already cancelled");
                order.order_status = "Cancelled";
                return reply(true, "Your order is cancelled", order);
            case "GET coupens":
                return reply(true, "Coupons", catalogue.get("coupons"));
            case "POST select-coupen":
                return selectCoupon(user, form);
            case "POST contact-us":
                queries.add(user.mobile_number + ": " + form.get("title") + ": " + form.get("query"));
                return reply(true, "Thank you, we will get back to you soon", null);
            default:
                return fail("Not found: " + route);
        }
    }

    JsonObject register(Map<String, String> form) {
        JsonObject errors = new JsonObject();
        for (User user : users) {
            if (user.email.equalsIgnoreCase(form.get("email"))) {
                errors.add("email", array("The email has already been taken."));
            }
            if (user.mobile_number.equals(form.get("mobile_number"))) {
                errors.add("mobile_number", array("The mobile number has already been taken."));
            }
        }
        if (errors.size() > 0) {
            JsonObject reply = reply(false, "Validation failed", errors);
            reply.addProperty("code", 401);
            return reply;
        }
        User user = new User();
        user.id = nextId++;
        user.first_name = form.get("first_name");
        user.last_name = form.get("last_name");
        user.mobile_number = form.get("mobile_number");
        user.email = form.get("email");
        user.password = form.get("password");
        user.token = UUID.randomUUID().toString();
        users.add(user);
        sendCode(user);
        return reply(true, "Registered, a verification code is sent to " + user.mobile_number, user);
    }

    JsonObject login(Map<String, String> form) {
        User user = user(form.get("mobile_number"));
        if (user == null || !user.password.equals(form.get("password"))) {
            return fail("Invalid mobile number or password");
        }
        user.cart_count = user.cart.size() + "";
        return reply(true, "Login successful", user);
    }

    /**
     * The user whose email or mobile number the form gives.
     */
    User account(Map<String, String> form) {
        String to = form.containsKey("email") ? form.get("email") : form.get("mobile_number");
        for (User user : users) {
            if (to != null && (to.equalsIgnoreCase(user.email) || to.equals(user.mobile_number))) return user;
        }
        return null;
    }

    JsonObject forgotPassword(Map<String, String> form) {
        User user = account(form);
        if (user == null) return fail("No account found with this email / mobile number");
        String to = form.containsKey("email") ? user.email : user.mobile_number;
        user.forgotCode = code();
        send(to, "Your password reset code is " + user.forgotCode);
        return reply(true, "A password reset code is sent to " + to, null);
    }

    JsonObject resetPassword(Map<String, String> form) {
        User user = account(form);
        if (user == null) return fail("No account found with this email / mobile number");
        if (user.forgotCode == null || !user.forgotCode.equals(form.get("forgot_verification_code"))) {
            return fail("Invalid verification code");
        }
        user.password = form.get("password");
        user.forgotCode = null;
        return reply(true, "Your password is reset, please login", null);
    }

    JsonObject products(Map<String, String> form) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        String search = form.get("search");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (search != null ? product.get("product_name").getAsString().toLowerCase().contains(search.toLowerCase())
                    : product.get("category_id").getAsString().equals(form.get("category_id"))) {
                found.add(product);
            }
        }
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= found.size()) return fail(page == 1 ? "No product found" : "No more products");
        return reply(true, "Products", found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
    }

    JsonObject addToCart(User user, Map<String, String> form) {
        JsonObject product = product(form.get("product_id"));
        if (product == null) return fail("Product not found");
        if (!positive(form.get("cart_quantity"))) return fail("Quantity must be at least 1");
        CartRow row = new CartRow();
        row.id = nextId++;
        row.product_id = product.get("id").getAsString();
        row.cart_quantity = form.get("cart_quantity");
        row.plate_type = form.get("plate_type");
        row.spicy = form.getOrDefault("spicy", "");
        row.product_name = product.get("product_name").getAsString();
        row.full_plate_price = product.get("full_plate_price").getAsString();
        row.half_plate_price = product.get("half_plate_price").getAsString();
        row.product_image = product.get("product_image").getAsString();
        row.description = product.get("description").getAsString();
        row.is_spicy = product.get("is_spicy").getAsString();
        user.cart.add(row);
        user.cart_count = user.cart.size() + "";
        return reply(true, "Product added to cart", row);
    }

    JsonObject updateAddress(User user, String id, Map<String, String> form) {
        Address address = address(user, id);
        if (address == null) return fail("Address not found");
        fill(address, form);
        return reply(true, "Address updated", address);
    }

    JsonObject createOrder(User user, Map<String, String> form) {
        JsonArray products;
        try {
            products = JsonParser.parseString(form.get("product_json")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("The order has no products");
        }
        if (products.isEmpty()) return fail("The order has no products");
        Order order = new Order();
        order.id = nextId++;
        order.customer_id = user.id;
        order.order_no = "ORD" + (1000 + order.id);
        order.order_status = "Pending";
        order.products = products;
        order.total = form.get("total");
        order.sub_total = form.get("sub_total");
        order.delivery_charges = form.get("delivery_charges");
        order.delivery_address = form.get("delivery_address");
        order.area_name = form.get("area_name");
        order.delivery_slot = form.get("delivery_slot");
        order.pickup_type = form.get("pickup_type");
        order.payment_type = form.get("payment_type");
        order.comment = form.get("comment");
        order.created_at = now();
        orders.add(order);
        user.cart.clear();
        user.cart_count = "0";
        return reply(true, "Your order " + order.order_no + " is placed, pay cash on delivery", order);
    }

    JsonObject selectCoupon(User user, Map<String, String> form) {
        Order order = order(user, form.get("order_id"));
        if (order == null) return fail("Order not found");
        if (order.coupen_id != null) return fail("A coupon is already applied to this order");
        for (JsonElement element : catalogue.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("id").getAsString().equals(form.get("coupen_id"))) {
                float percent = coupon.get("type").getAsFloat();
                order.total = String.format(java.util.Locale.US, "%.2f", Float.parseFloat(order.total) * (100 - percent) / 100);
                order.coupen_id = form.get("coupen_id");
                return reply(true, "Coupon applied, the order total is now " + order.total, order);
            }
        }
        return fail("Coupon not found");
    }

    JsonObject product(String id) {
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    static CartRow cartRow(User user, String id) {
        for (CartRow row : user.cart) if ((row.id + "").equals(id)) return row;
        return null;
    }

    static Address address(User user, String id) {
        for (Address address : user.addresses) if ((address.id + "").equals(id)) return address;
        return null;
    }

    Order order(User user, String id) {
        for (Order order : orders) if (order.customer_id == user.id && (order.id + "").equals(id)) return order;
        return null;
    }

    static void fill(Address address, Map<String, String> form) {
        address.title = form.get("title");
        address.address = form.get("address");
        address.nearest_landmark = form.get("nearest_landmark");
        address.city = form.get("city");
        address.contact_number = form.get("contact_number");
        address.alternate_contact_number = form.get("alternate_contact_number");
        address.comment_for_delivery = form.getOrDefault("comment_for_delivery", "");
    }

    static boolean positive(String number) {
        try {
            return Integer.parseInt(number) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    void sendCode(User user) {
        user.code = code();
        send(user.mobile_number, "Your verification code is " + user.code);
    }

    String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    void send(String to, String text) {
        outbox.add(to + ": " + text);
        System.out.println("[backend] message to " + to + ": " + text);
    }

    static JsonArray array(String text) {
        JsonArray array = new JsonArray();
        array.add(text);
        return array;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
