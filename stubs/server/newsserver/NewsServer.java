/*
 * Stand-in for the app's news server (AppUrl.HOST, http://news.example/wk/), which can't be had.
 * It keeps its state in memory, seeded from stubs/data/news.json: users, channels, articles and
 * videos, favourites, comments and likes, red packets, interactive-ad rewards, the newest app
 * version and the task wall. The app reaches it through the setting xkayue.domain (host:port).
 *
 * POST /wk/minfo/call.action  form fields opttype and jdata ({"pars":{..}}), answers
 *                              {"ret","return_msg","datas"}
 * POST /wk/task/{list,click,jifei,close}  the task wall, {"pars":"<3DES>"} under the key of the
 *                              setting xzlib.userToken, answers {"retCode","body"}
 * GET  /wk/apk/.., /wk/img/..png, other /wk/ pages
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=newsserver.NewsServer -Dexec.args=8080
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvofen.xkayue.utils.TripleDesCipher;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Serves an in-memory news backend on the loopback address, seeded from the JSON file named by
 * newsserver.data: seeded users are registered, and article and video lists get ids from one
 * counter that later comment ids share. Each request is handled inside the server's lock, and a
 * RuntimeException becomes a 500 carrying its text. call.action answers login, channel, list and
 * update calls for anyone and every other opttype only for a known openid. Task-wall bodies are
 * 3DES under xzlib.userToken; a task is clicked open, each jifei then advances it up to
 * successnum, crediting its reward once, and close drops it.
 */
public class NewsServer {

    /** The calls made for a logged-in user */
    private static final List<String> USER_CALLS = Arrays.asList("BOTTOM_MENU", "INF_ME", "INF_SHARE_ST",
            "INF_ART_COMMENTS", "zqArticleStore", "STORE_LIST", "zqCommentOneAll", "zqCommentTwoAll", "addZqCommentOne",
            "addZqCommentTwo", "zqCommentPraise", "OPEN_RED_PACKET", "HDHB_BILL");
    private static final String[] PIC_MODES = {"M_TL_PR", "M_TT_PB3", "M_TT_PBG", "M_PL_TR"};

    /** A user; money in fen. */
    static class User {
        String openid;
        String usercode;
        String password;
        String nickname;
        long income;
        long balance;
        final Map<String, Long> creditsByDay = new HashMap<>();
        final List<String> collected = new ArrayList<>();
        final Set<String> redPackets = new HashSet<>();
        final Set<String> hudongUrls = new HashSet<>();
        final Set<Integer> tasksOpen = new HashSet<>();
        final Map<Integer, Integer> taskTurns = new HashMap<>();
        final Set<Integer> tasksRewarded = new HashSet<>();
    }

    static class Comment {
        int cid;
        String articleId;
        User author;
        String content;
        long intime;
        final Set<String> likedBy = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, User> usersByOpenid = new LinkedHashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final Map<Integer, Comment> commentsById = new HashMap<>();
    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    private final JsonObject app;
    private int nextId = 1;
    private int handled;

    private NewsServer(JsonObject data, int port) throws IOException {
        this.data = data;
        app = data.getAsJsonObject("app");
        for (JsonElement seed : data.getAsJsonArray("users")) {
            JsonObject user = seed.getAsJsonObject();
            register("mb:" + user.get("mobile").getAsString(), user.get("password").getAsString(),
                    user.get("nickname").getAsString());
        }
        seedList("2", data.getAsJsonArray("gaojia"), "2", "高价", "art");
        for (JsonElement channel : data.getAsJsonArray("articleChannels")) {
            seedChannel(channel.getAsJsonObject(), "art");
        }
        for (JsonElement channel : data.getAsJsonArray("videoChannels")) {
            seedChannel(channel.getAsJsonObject(), "video");
        }
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            tasks.put(task.getAsJsonObject().get("pid").getAsInt(), task.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static NewsServer start(int port) throws IOException {
        File file = new File(System.getProperty("newsserver.data", "stubs/data/news.json"));
        return new NewsServer(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("news server on " + server.base() + "/wk/ (set -Dxkayue.domain=" + server.hostAndPort() + ")");
    }

    public String hostAndPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String base() {
        return "http://" + hostAndPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The newest build on offer: its versionCode and whether the update is forced. */
    public synchronized void setAppVersion(int version, String force) {
        app.addProperty("version", version);
        app.addProperty("force", force);
    }

    /** A user with a new phone number; its openid. */
    public synchronized String newUser() {
        return register("mb:" + (13900000000L + usersByOpenid.size()), "123456", "新用户").openid;
    }

    /** How many requests have come in so far */
    public synchronized int handled() {
        return handled;
    }

    public synchronized long balanceOf(String openid) {
        return usersByOpenid.get(openid).balance;
    }

    // ------------------------------------------------------------------ seed data

    private void seedChannel(JsonObject channel, String kind) {
        seedList(channel.get("id").getAsString(), channel.getAsJsonArray("titles"), "1", channel.get("name").getAsString(), kind);
    }

    private void seedList(String listId, JsonArray titles, String classify, String typeName, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement title : titles) {
            int n = nextId++;
            String id = String.valueOf(n);
            JsonObject row = new JsonObject();
            row.addProperty("art_id", id);
            row.addProperty("art_title", title.getAsString());
            row.addProperty("art_url", "/wk/" + kind + "/" + id + ".html");
            row.addProperty("art_typeid", listId);
            row.addProperty("art_typename", typeName);
            row.addProperty("art_classify", classify);
            row.addProperty("art_picmode", PIC_MODES[n % PIC_MODES.length]);
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                pics.add("/wk/img/" + id + "-" + i + ".png");
            }
            row.add("art_pic", pics);
            row.addProperty("read_cnt", 100 + n * 37 % 900);
            row.addProperty("read_desc", "阅读得" + (classify.equals("2") ? 30 : 5) + "金币奖励");
            row.addProperty("read_bold", classify.equals("2") ? "1" : "0");
            row.addProperty("read_hot", n % 5 == 0 ? "1" : "0");
            row.addProperty("req_id", "req" + id);
            // every fourth article takes no comments and opens as a plain web page
            row.addProperty("allow_comment", n % 4 == 0 ? "0" : "1");
            list.add(row);
            articles.put(id, row);
        }
        lists.put(kind + ":" + listId, list);
    }

    private User register(String login, String password, String nickname) {
        User user = new User();
        user.openid = "oid" + (10000 + usersByOpenid.size());
        user.usercode = String.valueOf(800000 + usersByOpenid.size());
        user.password = password;
        user.nickname = nickname;
        usersByOpenid.put(user.openid, user);
        usersByLogin.put(login, user);
        return user;
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                handled++;
                if (path.equals("/wk/minfo/call.action")) {
                    Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                    send(exchange, 200, "application/json;charset=UTF-8", call(form.get("opttype"), form.get("jdata")));
                } else if (path.startsWith("/wk/task/")) {
                    send(exchange, 200, "application/json;charset=UTF-8", task(path.substring("/wk/task/".length()), new String(body, StandardCharsets.UTF_8)));
                } else if (path.startsWith("/wk/apk/")) {
                    sendFile(exchange, new File(new File(System.getProperty("newsserver.data", "stubs/data/news.json")).getParentFile(), path.substring("/wk/apk/".length())));
                } else if (path.startsWith("/wk/img/") && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", image(path));
                } else {
                    send(exchange, 200, "text/html;charset=UTF-8", htmlPage(path));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "no such file");
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(urlDecode(pair.substring(0, equals)), urlDecode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid square in a colour taken from the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String htmlPage(String path) {
        String title = path;
        String id = path.replaceAll("^/wk/(art|video)/(\\d+)\\.html$", "$2");
        if (articles.containsKey(id)) {
            title = articles.get(id).get("art_title").getAsString();
        }
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private String url(String path) {
        return path.startsWith("/") ? base() + path : path;
    }

    // ------------------------------------------------------------------ minfo/call.action

    private String call(String opttype, String jdata) {
        JsonObject pars = jdata == null ? new JsonObject() : JsonParser.parseString(jdata).getAsJsonObject().getAsJsonObject("pars");
        if (pars == null) {
            return fail("缺少参数");
        }
        if (opttype == null) {
            return fail("缺少opttype");
        }
        switch (opttype) {
            case "LOGIN_MB":
                return loginMobile(pars);
            case "LOGIN_WX":
                return loginWechat(pars);
            case "ART_TYPE":
                return channels(pars);
            case "ART_LIST":
                return page(lists.get("art:" + str(pars, "art_type")), pars, false);
            case "VIDEO_LIST":
                return page(lists.get("video:" + str(pars, "video_type")), pars, false);
            case "APP_UPDATE":
                return appUpdate();
            default:
                break;
        }
        User user = usersByOpenid.get(str(pars, "openid"));
        if (user == null) {
            return fail(USER_CALLS.contains(opttype) ? "用户不存在" : "未知的opttype: " + opttype);
        }
        switch (opttype) {
            case "BOTTOM_MENU":
                return bottomMenu(user);
            case "INF_ME":
                return mine(user);
            case "INF_SHARE_ST":
                return shareParams(user, str(pars, "shareTarget"));
            case "INF_ART_COMMENTS":
                return articleInfo(user, str(pars, "article_id"));
            case "zqArticleStore":
                return toggleCollect(user, str(pars, "articleid"));
            case "STORE_LIST":
                return collected(user, pars);
            case "zqCommentOneAll":
                return commentList(user, pars);
            case "zqCommentTwoAll":
                return replyList(user, pars);
            case "addZqCommentOne":
            case "addZqCommentTwo":
                return addComment(user, pars, opttype.equals("addZqCommentTwo"));
            case "zqCommentPraise":
                return praise(user, str(pars, "commentid"));
            case "OPEN_RED_PACKET":
                return openRedPacket(user, str(pars, "type"));
            case "HDHB_BILL":
                return hudongReward(user, pars);
            default:
                return fail("未知的opttype: " + opttype);
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String ok(String msg, JsonElement datas) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", "ok");
        answer.addProperty("return_msg", msg);
        if (datas != null) {
            answer.add("datas", datas);
        }
        return gson.toJson(answer);
    }

    private String fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", "fail");
        answer.addProperty("return_msg", msg);
        return gson.toJson(answer);
    }

    private JsonObject loginData(User user) {
        JsonObject datas = new JsonObject();
        datas.addProperty("openid", user.openid);
        datas.addProperty("usercode", user.usercode);
        datas.addProperty("umengShareId", "share" + user.usercode);
        return datas;
    }

    /** The password comes URL-encoded twice over the app's 3DES. A new number registers. */
    private String loginMobile(JsonObject pars) {
        String mobile = str(pars, "mobile");
        String password = TripleDesCipher.create(TripleDesCipher.sharedKey).decode(urlDecode(urlDecode(str(pars, "password"))));
        if (!mobile.matches("\\d{11}") || password == null || password.isEmpty()) {
            return fail("手机号或密码错误");
        }
        User user = usersByLogin.get("mb:" + mobile);
        if (user == null) {
            user = register("mb:" + mobile, password, "用户" + mobile.substring(7));
        } else if (!user.password.equals(password)) {
            return fail("密码错误");
        }
        return ok("", loginData(user));
    }

    /** A WeChat auth code stands for one WeChat account. */
    private String loginWechat(JsonObject pars) {
        String code = str(pars, "wxcode");
        if (code.isEmpty()) {
            return fail("微信授权失败");
        }
        User user = usersByLogin.get("wx:" + code);
        if (user == null) {
            user = register("wx:" + code, "", "微信用户" + code);
        }
        return ok("", loginData(user));
    }

    /** Any non-empty video flag asks for the video channels. */
    private String channels(JsonObject pars) {
        boolean video = !str(pars, "video").isEmpty();
        JsonArray datas = new JsonArray();
        for (JsonElement seed : data.getAsJsonArray(video ? "videoChannels" : "articleChannels")) {
            JsonObject channel = new JsonObject();
            channel.addProperty("art_typeid", seed.getAsJsonObject().get("id").getAsString());
            channel.addProperty("art_typename", seed.getAsJsonObject().get("name").getAsString());
            datas.add(channel);
        }
        JsonObject answer = JsonParser.parseString(ok("", datas)).getAsJsonObject();
        answer.addProperty("displayindex", data.get("displayindex").getAsInt());
        return gson.toJson(answer);
    }

    private JsonObject listRow(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("art_url", url(row.get("art_url").getAsString()));
        JsonArray pics = new JsonArray();
        for (JsonElement pic : row.getAsJsonArray("art_pic")) {
            pics.add(url(pic.getAsString()));
        }
        copy.add("art_pic", pics);
        return copy;
    }

    /** 1-based pages; page 0 is taken as the first. A page past the end has no datas unless emptyArray. */
    private String page(List<JsonObject> rows, JsonObject pars, boolean emptyArray) {
        if (rows == null) {
            return fail("没有这个分类");
        }
        int size = Math.max(1, Integer.parseInt(str(pars, "pagesize").isEmpty() ? "10" : str(pars, "pagesize")));
        int page = Math.max(1, Integer.parseInt(str(pars, "page").isEmpty() ? "1" : str(pars, "page")));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            datas.add(listRow(rows.get(i)));
        }
        return ok("", datas.size() == 0 && !emptyArray ? null : datas);
    }

    private String appUpdate() {
        JsonObject datas = new JsonObject();
        datas.addProperty("version", app.get("version").getAsString());
        datas.addProperty("message", app.get("message").getAsString());
        datas.addProperty("force", app.get("force").getAsString());
        datas.addProperty("newapkpath", url(app.get("apk").getAsString()));
        return ok("", datas);
    }

    /** The guide switches are 0 (show) until the user has opened the matching red packets. */
    private String bottomMenu(User user) {
        JsonObject menu = data.getAsJsonObject("bottomMenu");
        JsonObject datas = new JsonObject();
        datas.addProperty("sign_url", url(menu.get("sign_url").getAsString()));
        datas.addProperty("shoutu_url", url(menu.get("shoutu_url").getAsString()) + "?code=" + user.usercode);
        datas.addProperty("guide_money_fxst", user.redPackets.isEmpty() ? 0 : 1);
        datas.addProperty("guide_money_fxwz", user.redPackets.contains("fxwz") ? 1 : 0);
        JsonObject answer = JsonParser.parseString(ok("", datas)).getAsJsonObject();
        answer.addProperty("version", menu.get("version").getAsString());
        return gson.toJson(answer);
    }

    private static String yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private void credit(User user, long fen) {
        user.balance += fen;
        user.income += fen;
        Long day = user.creditsByDay.get(today());
        user.creditsByDay.put(today(), (day == null ? 0 : day) + fen);
    }

    /** Links in the menu config are made absolute, and the user card gets its own page. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(absolute(item));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), absolute(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/wk/")) {
            return new JsonPrimitive(url(element.getAsString()));
        }
        return element;
    }

    private String mine(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("income", yuan(user.income));
        account.addProperty("account", yuan(user.balance));
        Long todayCredits = user.creditsByDay.get(today());
        account.addProperty("todayAccount", yuan(todayCredits == null ? 0 : todayCredits));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("headurl", url("/wk/img/head-" + user.usercode + ".png"));
        userInfo.addProperty("usercode", user.usercode);
        userInfo.addProperty("userLinkUrl", url("/wk/page/user?code=" + user.usercode));
        userInfo.add("account", account);
        JsonObject datas = new JsonObject();
        datas.add("userInfo", userInfo);
        datas.add("menu", absolute(data.get("mineMenu")));
        return ok("", datas);
    }

    /** The recruit link carries the user's code; the QR code is an image of it. */
    private String shareParams(User user, String target) {
        JsonObject text = data.getAsJsonObject("shareText");
        JsonObject datas = new JsonObject();
        datas.addProperty("url", url(target.equals("qrcode") ? "/wk/img/qrcode-" + user.usercode + ".png" : "/wk/page/shoutu?code=" + user.usercode + "&to=" + target));
        datas.addProperty("title", text.get("title").getAsString());
        datas.addProperty("text", text.get("text").getAsString());
        datas.addProperty("pic", url("/wk/img/share.png"));
        return ok("", datas);
    }

    private List<Comment> commentsOf(String articleId) {
        List<Comment> list = comments.get(articleId);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(articleId, list);
        }
        return list;
    }

    private String articleInfo(User user, String articleId) {
        JsonObject article = articles.get(articleId);
        if (article == null) {
            return fail("文章不存在");
        }
        int count = 0;
        for (Comment comment : commentsOf(articleId)) {
            count += 1 + comment.replies.size();
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("coments", String.valueOf(count));
        datas.addProperty("collection", user.collected.contains(articleId) ? "1" : "0");
        datas.addProperty("sharetitle", article.get("art_title").getAsString());
        datas.addProperty("commentLinkUrl", url("/wk/page/comments?article=" + articleId));
        return ok("", datas);
    }

    private String toggleCollect(User user, String articleId) {
        if (!articles.containsKey(articleId)) {
            return fail("文章不存在");
        }
        if (user.collected.remove(articleId)) {
            return ok("取消收藏", null);
        }
        user.collected.add(0, articleId);
        return ok("收藏成功", null);
    }

    private String collected(User user, JsonObject pars) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : user.collected) {
            rows.add(articles.get(id));
        }
        return page(rows, pars, true);
    }

    private JsonObject commentJson(Comment comment, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", comment.cid);
        json.addProperty("uname", comment.author.nickname);
        json.addProperty("upic", url("/wk/img/head-" + comment.author.usercode + ".png"));
        json.addProperty("content", comment.content);
        json.addProperty("intime", comment.intime);
        json.addProperty("allup", comment.likedBy.size());
        json.addProperty("allcomment", comment.replies.size());
        json.addProperty("isCommentUp", comment.likedBy.contains(viewer.openid) ? 1 : 0);
        return json;
    }

    /** Newest first, 1-based pages. */
    private String pageOfComments(List<Comment> source, User viewer, JsonObject pars, String key) {
        int size = Integer.parseInt(str(pars, "pagesize"));
        int page = Math.max(1, Integer.parseInt(str(pars, "page")));
        JsonArray rows = new JsonArray();
        for (int i = source.size() - 1 - (page - 1) * size; i >= 0 && i > source.size() - 1 - page * size; i--) {
            rows.add(commentJson(source.get(i), viewer));
        }
        JsonObject datas = new JsonObject();
        datas.add(key, rows);
        return ok("", datas);
    }

    private String commentList(User user, JsonObject pars) {
        return pageOfComments(commentsOf(str(pars, "articleid")), user, pars, "commentOnesArr");
    }

    private String replyList(User user, JsonObject pars) {
        Comment parent = commentsById.get(pars.get("topid").getAsInt());
        if (parent == null) {
            return fail("评论不存在");
        }
        return pageOfComments(parent.replies, user, pars, "commentTwosArr");
    }

    private String addComment(User user, JsonObject pars, boolean reply) {
        String articleId = str(pars, "articleid");
        String content = str(pars, "content").trim();
        if (!articles.containsKey(articleId) || content.isEmpty()) {
            return fail("评论失败");
        }
        Comment comment = new Comment();
        comment.cid = nextId++;
        comment.articleId = articleId;
        comment.author = user;
        comment.content = content;
        comment.intime = System.currentTimeMillis() / 1000;
        if (reply) {
            Comment parent = commentsById.get(Integer.parseInt(str(pars, "topid")));
            if (parent == null || !parent.articleId.equals(articleId)) {
                return fail("评论不存在");
            }
            parent.replies.add(comment);
        } else {
            commentsOf(articleId).add(comment);
        }
        commentsById.put(comment.cid, comment);
        JsonObject datas = new JsonObject();
        datas.add(reply ? "commentTwo" : "commentOne", commentJson(comment, user));
        return ok("", datas);
    }

    /** A like counts once per user; a second one is refused with a message. */
    private String praise(User user, String commentId) {
        Comment comment = commentId.matches("\\d+") ? commentsById.get(Integer.parseInt(commentId)) : null;
        if (comment == null) {
            return fail("评论不存在");
        }
        if (!comment.likedBy.add(user.openid)) {
            return ok("您已经点过赞了", null);
        }
        return ok("", null);
    }

    private String openRedPacket(User user, String type) {
        JsonElement amount = data.getAsJsonObject("redPackets").get(type);
        if (amount == null) {
            return fail("没有这种红包");
        }
        if (!user.redPackets.add(type)) {
            return fail("红包已经领过了");
        }
        credit(user, amount.getAsLong());
        JsonObject datas = new JsonObject();
        datas.addProperty("profit", yuan(amount.getAsLong()));
        return ok("", datas);
    }

    /** Each page visited in an interactive ad (after the first) is rewarded once. */
    private String hudongReward(User user, JsonObject pars) {
        JsonArray urls = pars.getAsJsonArray("url");
        if (urls == null || urls.size() < 2) {
            return fail("请继续浏览");
        }
        String visited = str(pars, "hpid") + " " + urls.get(urls.size() - 1).getAsString();
        if (!user.hudongUrls.add(visited)) {
            return fail("这个页面已经领过奖励了");
        }
        long reward = data.get("hudongReward").getAsLong();
        credit(user, reward);
        JsonObject datas = new JsonObject();
        datas.addProperty("msg", "恭喜获得" + reward + "金币");
        return ok("", datas);
    }

    // ------------------------------------------------------------------ task wall

    private TripleDesCipher cipher() {
        return TripleDesCipher.create(System.getProperty("xzlib.userToken", "YOUR_USER_TOKEN"));
    }

    private String taskAnswer(String retCode, String body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", retCode);
        answer.addProperty("body", body);
        return gson.toJson(answer);
    }

    private String task(String action, String body) {
        String plain = cipher().decode(JsonParser.parseString(body).getAsJsonObject().get("pars").getAsString());
        if (plain == null || plain.isEmpty()) {
            return taskAnswer("fail", "请求无法解密");
        }
        JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
        User user = usersByOpenid.get(str(request, "openid"));
        if (user == null) {
            return taskAnswer("fail", "用户不存在");
        }
        if (action.equals("list")) {
            return taskAnswer("ok", cipher().encode(gson.toJson(taskList(user))));
        }
        String taskId = str(request, "taskid");
        JsonObject task = taskId.matches("\\d+") ? tasks.get(Integer.parseInt(taskId)) : null;
        if (task == null) {
            return taskAnswer("fail", "任务不存在");
        }
        int pid = task.get("pid").getAsInt();
        switch (action) {
            case "click":
                if (user.tasksRewarded.contains(pid)) {
                    return taskAnswer("fail", "这个任务已经完成了");
                }
                user.tasksOpen.add(pid);
                return taskAnswer("ok", cipher().encode(gson.toJson(taskDetail(user, task))));
            case "jifei":
                if (!user.tasksOpen.contains(pid)) {
                    return taskAnswer("fail", "请先领取任务");
                }
                return taskAnswer("ok", gson.toJson(bill(user, task)));
            case "close":
                user.tasksOpen.remove(pid);
                return taskAnswer("ok", "");
            default:
                return taskAnswer("fail", "未知的请求");
        }
    }

    private int turns(User user, JsonObject task) {
        Integer turns = user.taskTurns.get(task.get("pid").getAsInt());
        return turns == null ? 0 : turns;
    }

    private JsonObject taskList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject task : tasks.values()) {
            JsonObject row = taskDetail(user, task);
            row.addProperty("taskurl", base() + "/wk/task/click");
            list.add(row);
        }
        JsonObject top = new JsonObject();
        Long todayCredits = user.creditsByDay.get(today());
        top.addProperty("todayAcount", todayCredits == null ? 0 : todayCredits);
        top.addProperty("topDesc", data.get("taskDesc").getAsString());
        top.addProperty("listtime", String.valueOf(System.currentTimeMillis()));
        JsonObject answer = new JsonObject();
        answer.add("top", top);
        answer.add("taskList", list);
        return answer;
    }

    private JsonObject taskDetail(User user, JsonObject task) {
        JsonObject detail = task.deepCopy();
        detail.addProperty("advurl", url(task.get("advurl").getAsString()));
        detail.addProperty("turnindex", turns(user, task));
        detail.addProperty("jifeiurl", base() + "/wk/task/jifei");
        detail.addProperty("closeurl", base() + "/wk/task/close");
        return detail;
    }

    /** Each page the app's timer saw read counts; the task's reward is credited when all are read. */
    private JsonObject bill(User user, JsonObject task) {
        int pid = task.get("pid").getAsInt();
        int successnum = task.get("successnum").getAsInt();
        int turns = turns(user, task);
        String status = "0";
        if (turns < successnum) {
            turns++;
            user.taskTurns.put(pid, turns);
            status = "1";
            if (turns == successnum && user.tasksRewarded.add(pid)) {
                credit(user, task.get("reward").getAsLong());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("reward", task.get("reward").getAsString());
        answer.addProperty("successnum", String.valueOf(successnum));
        answer.addProperty("turnindex", String.valueOf(turns));
        answer.addProperty("taskid", String.valueOf(pid));
        answer.addProperty("status", status);
        return answer;
    }
}
