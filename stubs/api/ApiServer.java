/*
 * Stand-in for the app's HTTP API (api.dentalapp.example, api.dental-portal.example,
 * appweb.dentalapp.example, x.dentalapp.example), which cannot be had here. It answers by path,
 * computing each answer from its state: users, VIP, e-points, counts, learning lists, messages,
 * ads and certification seeded from stubs/api/data.json, regions from the app's
 * src/main/assets/region.json, images from stubs/api/img/. start() listens on 127.0.0.1 and points
 * the JVM's http.proxyHost/http.proxyPort at it, so the app's plain-HTTP requests reach it.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer implements HttpHandler {

    private static final List<String> EDITABLE = Arrays.asList("username", "realname", "qq", "workaddr", "signature",
            "introduction", "usertype", "sex", "speciality", "duty", "learn");
    private static ApiServer running;

    /** users, messages and ads, as data.json has them and the requests changed them */
    public JsonObject state;
    /** "METHOD /path" of every request, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private JsonArray regions;
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;

    /** Starts the server once per JVM, seeds its state afresh, and points the JVM's HTTP proxy at it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
            running.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            running.server.createContext("/", running);
            running.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            running.server.start();
        }
        running.seed();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        return running;
    }

    private synchronized void seed() throws IOException {
        state = JsonParser.parseString(read(new File("stubs/api/data.json"))).getAsJsonObject();
        regions = JsonParser.parseString(read(new File("src/main/assets/region.json"))).getAsJsonArray();
        requests.clear();
        images.clear();
        for (File img : new File("stubs/api/img").listFiles()) {
            images.put("/img/" + img.getName(), Files.readAllBytes(img.toPath()));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The user whose info has that value under that key (authcode, uid), or null */
    public synchronized JsonObject userBy(String key, String value) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonElement field = user.getAsJsonObject().getAsJsonObject("info").get(key);
            if (field != null && field.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parse(exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray(), form, files);
        Object answer;
        synchronized (this) {
            answer = answer(path.split("/"), path, form, files);
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    /** Form fields of a urlencoded body, or fields and files of a multipart one */
    private static void parse(String type, byte[] body, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private Object answer(String[] p, String path, Map<String, String> form, Map<String, byte[]> files) {
        JsonObject user = userBy("authcode", form.get("code"));
        JsonObject info = user == null ? null : user.getAsJsonObject("info");
        switch (p.length > 1 ? p[1] : "") {
            case "Getvipdetail":
                if (user == null || !user.has("vipexpire")) {
                    return result("1", "不是会员", null);
                }
                JsonObject vip = new JsonObject();
                vip.add("expiretime", user.get("vipexpire"));
                return result("0", null, vip);
            case "Toaddsign":
                return user == null ? "0" : user.get("escore").getAsString();
            case "Togetnum":
                JsonObject nums = new JsonObject();
                String[] counted = {"classorders", "orders", "cases", "collections", "history"};
                for (int i = 0; i < counted.length; i++) {
                    nums.addProperty("num" + (i + 1), user == null ? 0 : user.getAsJsonArray(counted[i]).size());
                }
                return result("0", null, nums);
            case "Toapprove":
                JsonObject approve = user == null ? null : user.getAsJsonObject("approve");
                if (p[2].equals("getapprovetopinfo")) {
                    boolean approved = approve != null && approve.get("approvestatue").getAsInt() == 1;
                    return approved ? result("0", null, approve) : result("1", "未认证", null);
                }
                if (approve == null) {
                    return result("1", "未申请认证", null);
                }
                JsonObject statue = new JsonObject();
                statue.add("approvetype", approve.get("approvetype"));
                statue.add("approvestatue", approve.get("approvestatue"));
                return result("0", null, statue);
            case "Myclasslist":
                JsonObject classes = new JsonObject();
                for (String key : new String[]{"videoclass", "lesson", "camplist"}) {
                    if (user != null && user.getAsJsonArray(key).size() > 0) {
                        classes.add(key, user.get(key));
                    }
                }
                return result("0", null, classes);
            case "Toaddmessage":
                if (p[2].equals("messageisread")) {
                    return user != null && user.get("unread").getAsInt() > 0 ? "1" : "0";
                }
                List<JsonElement> messages = new ArrayList<>();
                state.getAsJsonArray("messages").forEach(messages::add);
                messages.sort((a, b) -> Long.compare(b.getAsJsonObject().get("puttime").getAsLong(), a.getAsJsonObject().get("puttime").getAsLong()));
                int page = Integer.parseInt(p[4]);
                JsonArray paged = new JsonArray();
                for (int i = (page - 1) * 10; i < Math.min(messages.size(), page * 10); i++) {
                    paged.add(messages.get(i));
                }
                return result("0", null, paged);
            case "Websocket":
                if (user == null) {
                    return result("1", "用户不存在", null);
                }
                user.addProperty("regid", form.get("regid"));
                return result("0", null, null);
            case "Adlist":
                JsonArray ads = new JsonArray();
                for (JsonElement ad : state.getAsJsonArray("ads")) {
                    JsonObject a = ad.getAsJsonObject();
                    if (a.get("adbtype").getAsString().equals(p[4]) && a.get("adtype").getAsString().equals(p[6])) {
                        ads.add(a);
                    }
                }
                return result("0", null, ads);
            case "Getsheng":
                return regionNames(p[4]);
            case "Mydetailupdate":
                if (p.length > 2) {
                    JsonObject byUid = userBy("uid", p[4]);
                    return byUid == null ? "0" : byUid.getAsJsonObject("info").get("mupdatatime").getAsString();
                }
                if (info == null || !EDITABLE.contains(form.get("key"))) {
                    return result("1", info == null ? "用户不存在" : "不能修改该项", null);
                }
                info.addProperty(form.get("key"), form.get("value"));
                return updated(info);
            case "Mydetailupdatecity":
                if (info == null) {
                    return result("1", "用户不存在", null);
                }
                for (String key : new String[]{"birthaddr_p", "birthaddr_c", "birthaddr_t"}) {
                    info.addProperty(key, form.get(key));
                }
                return updated(info);
            case "Uploadimg":
                if (info == null || !files.containsKey("file")) {
                    return result("1", info == null ? "用户不存在" : "没有图片", null);
                }
                String avatar = "/img/upload_" + info.get("uid").getAsString() + "_" + images.size() + ".jpg";
                images.put(avatar, files.get("file"));
                info.addProperty("avatar", avatar);
                return updated(info);
            default:
                return images.get(path);
        }
    }

    /** Province, city and county names of "p-c-t" ids, joined with "-" */
    private String regionNames(String ids) {
        List<String> names = new ArrayList<>();
        JsonArray level = regions;
        for (String id : ids.split("-")) {
            JsonObject found = null;
            for (JsonElement region : level) {
                if (region.getAsJsonObject().get("id").getAsString().equals(id)) {
                    found = region.getAsJsonObject();
                }
            }
            if (found == null) {
                break;
            }
            names.add(found.get("name").getAsString());
            level = found.has("city") ? found.getAsJsonArray("city") : found.getAsJsonArray("area");
        }
        return String.join("-", names);
    }

    private static JsonObject updated(JsonObject info) {
        long now = System.currentTimeMillis() / 1000;
        info.addProperty("mupdatatime", Math.max(now, info.get("mupdatatime").getAsLong() + 1));
        return result("0", null, info);
    }

    private static JsonObject result(String result, String message, JsonElement listdata) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("message", message);
        answer.add("listdata", listdata);
        return answer;
    }
}
