/*
 * Each route path is mapped to a handler when the object is built. dispatch first strips trailing
 * slashes from the path, looks up the route, and finds the caller from the token; an unknown path
 * gets HTTP 404. A handler's JSON result is wrapped in the success envelope, a returned String is
 * sent as an HTML page, and a Fail or IOException becomes an error envelope. Every handler reads
 * and changes the one Store taken from the StubServer, so counters, favourites, sessions, feedback
 * and uploads are shared across all routes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import stubs.server.Store.Brand;
import stubs.server.Store.Category;
import stubs.server.Store.Feedback;
import stubs.server.Store.Goods;
import stubs.server.Store.Instruction;
import stubs.server.Store.ProductType;
import stubs.server.Store.User;

/**
 * The stand-in server's routes. Paths are relative to the base URL (an "api/app/" prefix is also
 * accepted). Every reply is the envelope {code, message, time, statusCode, data}; success is
 * statusCode 200 with non-null data, errors carry another statusCode and a message. Routes marked
 * LOGIN answer statusCode 401 without a known X-Token header. Paging as the app sends it:
 * pageSize = page number (from 1), pageNum = page length (default 10); replies carry pageCount.
 */
final class Api {

    static final class Reply {
        int httpCode = 200;
        int statusCode;
        JsonObject body;
        String html;
    }

    /** Ends a route with an error envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int statusCode;

        Fail(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final boolean LOGIN = true;
    private static final boolean OPEN = false;

    private final StubServer server;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    Api(StubServer server) {
        this.server = server;
        this.store = server.store;
        // auth / account
        on("v1/sms/phone", OPEN, this::sendSms);
        on("v2/auth/login", OPEN, this::login);
        on("v1/auth/bind", OPEN, this::bindCheck);
        on("v1/user/cancel", LOGIN, this::cancelAccount);
        on("v1/user/privacy", OPEN, r -> page("隐私政策", "本页由测试用服务器提供：应用只在本机保存登录信息。"));
        on("v1/user/agreement", OPEN, r -> page("用户协议", "本页由测试用服务器提供：示例数据，仅供测试。"));
        // user
        on("v4/user/info", LOGIN, r -> userInfo(r.user));
        on("v1/user/info", LOGIN, r -> userInfo(r.user));
        on("v1/user/edit", LOGIN, this::editUser);
        on("v1/user/tips", LOGIN, this::tips);
        // home, lists, details
        on("v1/banner/carousels", OPEN, this::banners);
        on("v1/instruction/list", OPEN, r -> paged(r, store.publicInstructions(), i -> card(i, r.user)));
        on("v1/instruction/home", OPEN, this::homeList);
        on("v1/home/kingkong", OPEN, this::kingKong);
        on("v1/instruction/types", OPEN, r -> forms());
        on("v1/instruction/type/list", OPEN, this::typeList);
        on("v2/instruction/info", OPEN, this::instructionInfo);
        on("v1/instruction/info/list", OPEN, this::sameTypeList);
        on("v1/instruction/detail", OPEN, this::detail);
        on("v1/instruction/about", OPEN, this::aboutVideos);
        on("v1/instruction/cover", OPEN, this::cover);
        on("v1/instruction/video", OPEN, this::video);
        on("v1/instruction", LOGIN, this::instructionRoot);
        on("v1/instruction/delete", LOGIN, this::deleteWork);
        // favourites, likes, shares
        on("v1/user/collection", LOGIN, this::toggleCollection);
        on("v1/user/useful", LOGIN, this::toggleUseful);
        on("v1/user/goods/collection", LOGIN, this::toggleGoods);
        on("v1/share", OPEN, this::share);
        // mine
        on("v1/user/collections", LOGIN, this::myCollections);
        // no token: the mine tab's works list loads (offscreen) at every start, logged out too, and
        // gets an empty page; a token the server doesn't know still answers 401 (myWorks)
        on("v1/user/instructions", OPEN, this::myWorks);
        on("v1/user/goods/collections", LOGIN, this::myGoodsCollections);
        // search
        on("v1/search/all", OPEN, this::searchAll);
        on("v1/instruction/search", OPEN, this::searchInstructions);
        on("v1/search/goods", OPEN, this::searchGoods);
        on("v1/search/recommend", OPEN, this::recommendInstructions);
        on("v1/search/goods/recommend", OPEN, this::recommendGoods);
        on("v1/search/labels", OPEN, this::labels);
        on("v1/search/notice", OPEN, this::notice);
        on("v1/search/hints", OPEN, this::hints);
        on("v1/search/guide", OPEN, this::guide);
        on("v1/search/brand", OPEN, this::brandSearch);
        // brands, types, goods
        on("v1/instruction/brands", OPEN, this::brands);
        on("v1/product/types", OPEN, this::productTypes);
        on("v1/product/type/names", OPEN, this::typeNames);
        on("v1/goods/names", OPEN, this::goodsNames);
        on("v1/goods/cate", OPEN, this::goodsCate);
        on("v1/goods/list", OPEN, this::goodsList);
        on("v1/goods/detail", OPEN, this::goodsDetail);
        on("v1/product/type/detail", OPEN, this::threeLevelDetail);
        on("v1/goods/instructions", OPEN, this::goodsInstructions);
        on("v1/product/type/instructions", OPEN, this::typeInstructions);
        on("v1/goods/models", OPEN, r -> paged(r, filterGoods(g -> g.has_3d), g -> goodsCard(g, r.user, 3)));
        on("v1/brand/handbooks", OPEN, r -> handbooks());
        on("v1/brand/after_sales", OPEN, this::afterSalesPage);
        on("v1/goods/pdf/catalog", OPEN, this::pdfCatalog);
        on("v1/instruction/cate", OPEN, r -> movieTypes());
        // feedback and messages
        on("v1/user/feedback", LOGIN, this::addFeedback);
        on("v1/user/feedback/tips", LOGIN, r -> obj("is_tips", unreadReplies(r.user) > 0 ? 1 : 0));
        on("v1/user/feedback/list", LOGIN, this::feedbackList);
        on("v1/user/feedback/info", LOGIN, this::feedbackInfo);
        // version, uploads
        on("v1/version/upgrade", OPEN, this::upgrade);
        on("upload", OPEN, this::upload);
    }

    private void on(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    Reply dispatch(Req r) {
        Reply reply = new Reply();
        Route route = routes.get(r.path.replaceAll("/+$", ""));
        if (route == null) {
            reply.httpCode = 404;
            reply.statusCode = 404;
            reply.body = envelope(404, "no such route: " + r.path, null);
            return reply;
        }
        r.user = store.userByToken(r.token());
        try {
            if (route.login && r.user == null) throw new Fail(401, "登录已失效，请重新登录");
            Object data = route.handler.handle(r);
            if (data instanceof String) {
                reply.html = (String) data;
                reply.statusCode = 200;
                return reply;
            }
            reply.statusCode = 200;
            reply.body = envelope(200, "success", data == null ? new JsonObject() : (JsonElement) data);
        } catch (Fail f) {
            reply.statusCode = f.statusCode;
            reply.body = envelope(f.statusCode, f.getMessage(), null);
        } catch (IOException e) {
            reply.statusCode = 500;
            reply.body = envelope(500, e.toString(), null);
        }
        return reply;
    }

    static JsonObject envelope(int statusCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", statusCode);
        o.addProperty("message", message);
        o.addProperty("time", Store.now());
        o.addProperty("statusCode", statusCode);
        if (data != null) o.add("data", data);
        return o;
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Absolute URL of a seed path ("files/x.png") or an uploaded URL as stored. */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return server.baseUrl() + path.replaceAll("^/+", "");
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1><p>" + html(text) + "</p></body></html>";
    }

    private static String need(Req r, String key, String message) {
        if (!r.has(key)) throw new Fail(400, message);
        return r.str(key).trim();
    }

    /** A text parameter, "" when absent, empty or "null". */
    private static String text(Req r, String key) {
        return r.has(key) ? r.str(key).trim() : "";
    }

    private static int needInt(Req r, String key) {
        int v = r.integer(key, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw new Fail(400, "参数错误: " + key);
        return v;
    }

    /** One page of a list: pageSize = page number, pageNum = page length. */
    private <T> JsonObject paged(Req r, List<T> all, java.util.function.Function<T, JsonObject> map) {
        int page = Math.max(1, r.integer("pageSize", 1));
        int length = r.integer("pageNum", 10);
        if (length <= 0) length = 10;
        int pageCount = (all.size() + length - 1) / length;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * length; i < Math.min(all.size(), page * length); i++) list.add(map.apply(all.get(i)));
        return obj("pageCount", pageCount, "total", all.size(), "page", page, "list", list);
    }

    private static boolean contains(String haystack, String needle) {
        return haystack != null && haystack.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    // ---- lookups ----

    private Goods goodsOf(Instruction i) {
        return store.goods.get(i.goods_id);
    }

    private Brand brandOfGoods(Goods g) {
        return g == null ? null : store.brands.get(g.brand_id);
    }

    private int brandId(Instruction i) {
        Goods g = goodsOf(i);
        return g != null ? g.brand_id : i.brand_id;
    }

    private String brandName(Instruction i) {
        Goods g = goodsOf(i);
        Brand b = g != null ? brandOfGoods(g) : store.brands.get(i.brand_id);
        return b != null ? b.name : i.brand_name == null ? "" : i.brand_name;
    }

    private Category category(int type) {
        for (Category c : store.seed.categories) if (c.type == type) return c;
        return null;
    }

    /** Product type chain from the top level down to the given type. */
    private List<ProductType> typeChain(int typeId) {
        List<ProductType> chain = new ArrayList<>();
        ProductType t = store.types.get(typeId);
        while (t != null && chain.size() < 5) {
            chain.add(0, t);
            t = t.parent == 0 ? null : store.types.get(t.parent);
        }
        return chain;
    }

    private String typeName(int typeId) {
        ProductType t = store.types.get(typeId);
        return t == null ? "" : t.name;
    }

    private String typeNames(int typeId) {
        StringBuilder sb = new StringBuilder();
        for (ProductType t : typeChain(typeId)) sb.append(sb.length() == 0 ? "" : "/").append(t.name);
        return sb.toString();
    }

    private String idStr(int typeId) {
        StringBuilder sb = new StringBuilder();
        for (ProductType t : typeChain(typeId)) sb.append(sb.length() == 0 ? "" : "-").append(t.id);
        return sb.toString();
    }

    private String typeCode(int typeId) {
        ProductType t = store.types.get(typeId);
        return t == null || t.code == null ? "" : t.code;
    }

    private int typeLevel(int typeId, int level) {
        List<ProductType> chain = typeChain(typeId);
        return chain.size() > level ? chain.get(level).id : 0;
    }

    private String nickname(Instruction i) {
        if (i.created_id == 0) return "官方";
        User u = store.users.get(i.created_id);
        return u == null ? "已注销用户" : u.nickname;
    }

    private Instruction instruction(Req r, String... keys) {
        for (String k : keys) {
            if (r.has(k)) {
                Instruction i = store.instructions.get(r.integer(k, -1));
                if (i == null) throw new Fail(404, "说明书不存在");
                return i;
            }
        }
        throw new Fail(400, "参数错误: " + keys[0]);
    }

    private Goods goods(Req r) {
        Goods g = null;
        if (r.has("goodsId")) g = store.goods.get(r.integer("goodsId", -1));
        if (g == null && r.has("code")) {
            for (Goods x : store.goods.values()) if (r.str("code").equals(x.code)) g = x;
        }
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    /** Owner of a work, or an approved one for anybody. */
    private boolean readable(Instruction i, User u) {
        return store.visible(i) || (!i.deleted && u != null && i.created_id == u.id);
    }

    private List<Goods> filterGoods(Predicate<Goods> p) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : store.goods.values()) if (p.test(g)) out.add(g);
        out.sort(Comparator.comparingInt(g -> g.id));
        return out;
    }

    // ---- item shapes ----

    private JsonObject goodsBrief(Goods g) {
        if (g == null) {
            return obj("id", 0, "name", "", "model", "", "img", "", "brand_name", "", "pro_type_name", "",
                    "status_3d", 0, "has_pdf", 0, "code", "");
        }
        Brand b = brandOfGoods(g);
        return obj("id", g.id, "name", g.name, "model", g.model, "img", abs(g.img), "code", g.code,
                "brand_id", g.brand_id, "brand_name", b == null ? "" : b.name, "pro_type_id", g.pro_type_id,
                "pro_type_name", typeName(g.pro_type_id), "status_3d", g.has_3d ? 1 : 0,
                "status_virtual", g.has_virtual ? 1 : 0, "has_pdf", g.hasPdf() ? 1 : 0,
                "app_3d_model", abs(g.model_3d));
    }

    /** An instruction (video) in every list shape the app reads. */
    JsonObject card(Instruction i, User u) {
        Goods g = goodsOf(i);
        Category c = category(i.type);
        boolean collected = u != null && u.collected.contains(i.id);
        boolean useful = u != null && u.useful.contains(i.id);
        int typeId = g != null ? g.pro_type_id : i.pro_type_id;
        return obj("id", i.id, "name", i.name, "cover_url", abs(i.cover_url), "video_url", abs(i.video_url),
                "time_len", clock(i.time_len), "seconds", i.time_len, "width", i.width, "height", i.height,
                "goods_id", i.goods_id, "brand_id", brandId(i), "brand_name", brandName(i),
                "goods_name", g == null ? "" : g.name, "goods_model", g == null ? "" : g.model,
                "code", g == null ? "" : g.code, "goods", goodsBrief(g), "is_goods", g == null ? 2 : 1,
                "type", i.type, "type_name", c == null ? "" : c.name, "instru_type", c == null ? "" : c.name,
                "instruction_type_id", i.movie_type, "question", i.question == null ? i.name : i.question,
                "quality_grade", i.quality_grade, "screen_type", i.screen_type,
                "nickname", nickname(i), "create_user_name", nickname(i), "created_id", i.created_id,
                "visit_count", i.visit_count, "visit_count_int", i.visit_count,
                "useful_count", i.useful_count, "useful_count_int", i.useful_count,
                "collection_count", i.collection_count, "collection_count_int", i.collection_count,
                "share_count", i.share_count, "share_count_int", i.share_count,
                "is_collection", collected ? 1 : 0, "is_useful", useful ? 1 : 0,
                "is_examine", i.is_examine, "examine_desc", i.examine_desc, "is_online", store.visible(i) ? 1 : 0,
                "product_type_id", typeId, "product_type_id1", typeLevel(typeId, 0), "product_type_id2", typeLevel(typeId, 1),
                "product_type_name", typeName(typeId), "type_names", typeNames(typeId), "id_str", idStr(typeId),
                "product_type_code", typeCode(typeId),
                "instruction_time", i.created_at, "created_at", i.created_at, "updated_at", i.updated_at);
    }

    /** A goods item in the goods-collection / model list shapes; kind 3 = 3D goods, 4 = manual. */
    JsonObject goodsCard(Goods g, User u, int kind) {
        Brand b = brandOfGoods(g);
        boolean collected = u != null && u.goodsSet(kind).contains(g.id);
        int firstInstruction = 0;
        for (Instruction i : store.publicInstructions()) if (i.goods_id == g.id) firstInstruction = i.id;
        return obj("id", g.id, "name", g.name, "model", g.model, "img", abs(g.img), "code", g.code,
                "brand_id", g.brand_id, "brand_name", b == null ? "" : b.name, "brand_code", b == null ? "" : b.domain,
                "type_name", typeName(g.pro_type_id), "pro_type_id", g.pro_type_id,
                "pro_type_id1", typeLevel(g.pro_type_id, 0), "pro_type_id2", typeLevel(g.pro_type_id, 1),
                "pro_type_code", typeCode(g.pro_type_id), "instruction_id", firstInstruction,
                "collection_count", g.collection_count, "collection_count_int", g.collection_count,
                "share_count", g.share_count, "is_collection", collected ? 1 : 0, "is_delete", 0, "is_online", 1,
                "status_3d", g.has_3d ? 1 : 0, "status_virtual", g.has_virtual ? 1 : 0, "has_pdf", g.hasPdf() ? 1 : 0,
                "app_3d_model", abs(g.model_3d), "h5_3d_model", abs(g.page_3d), "model_domain", server.baseUrl(),
                "from_id", 0, "updated_id", 0, "created_at", g.created_at, "updated_at", g.updated_at);
    }

    // ---- auth / account ----

    private Object sendSms(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        Store.Sms sms = store.sendSms(mobile);
        // The code is only written to this server's log, for a tester to read, and no text message
        // is sent. A real SMS service would deliver the code to the phone instead.
        StubServer.log("SMS code for " + mobile + ": " + sms.code);
        return obj("sign", sms.sign);
    }

    private JsonObject loginReply(User u) {
        return obj("access_token", store.newSession(u), "id", u.id, "nickname", u.nickname,
                "user_photo", abs(u.user_photo), "mobile", u.mobile);
    }

    private Object login(Req r) {
        String type = r.str("type", "99").trim();
        String uuid = r.str("uuid", "").trim();
        boolean thirdParty = !type.equals("99") && !uuid.isEmpty();
        if (thirdParty && !r.has("mobile")) {
            // a bound third-party account logs in by its uid alone
            User u = store.userByBind(type, uuid);
            if (u == null) throw new Fail(400, "该账号未绑定手机号");
            return loginReply(u);
        }
        String mobile = need(r, "mobile", "请输入手机号");
        String sign = need(r, "sign", "请重新获取验证码");
        String code = need(r, "code", "请输入验证码");
        if (!store.useSms(mobile, sign, code)) throw new Fail(400, "验证码错误");
        User u = store.userByMobile(mobile);
        if (u == null) u = store.createUser(mobile);
        if (thirdParty) {
            User other = store.userByBind(type, uuid);
            if (other != null) other.binds.remove(type + ":" + uuid);
            u.binds.add(type + ":" + uuid);
        }
        return loginReply(u);
    }

    private Object bindCheck(Req r) {
        String checkType = r.str("checkType", "1");
        if (checkType.equals("2")) {
            String mobile = need(r, "mobile", "请输入手机号");
            return obj("is_register", store.userByMobile(mobile) == null ? 0 : 1, "is_bind", 0);
        }
        String uuid = need(r, "uuid", "参数错误: uuid");
        // is_bind 1: the uid has no account yet and the app opens the bind screen
        return obj("is_bind", store.userByBind(r.str("type", ""), uuid) == null ? 1 : 0, "is_register", 0);
    }

    private Object cancelAccount(Req r) {
        store.removeUser(r.user);
        return new JsonObject();
    }

    // ---- user ----

    private JsonObject userInfo(User u) {
        return obj("id", u.id, "mobile", u.mobile, "nickname", u.nickname, "user_photo", abs(u.user_photo),
                "birthday", u.birthday, "gender", u.gender, "is_tips", unreadReplies(u) > 0 ? 1 : 0);
    }

    private Object editUser(Req r) {
        String checkType = r.str("checkType", "");
        User u = r.user;
        if (checkType.equals("2") || (!checkType.equals("3") && r.has("nickname"))) {
            String name = need(r, "nickname", "请输入昵称");
            if (name.length() > 16) throw new Fail(400, "昵称不能超过16个字");
            u.nickname = name;
        }
        if (checkType.equals("3") || (!checkType.equals("2") && r.has("photo"))) {
            u.user_photo = need(r, "photo", "请上传头像");
        }
        return obj("nickname", u.nickname, "user_photo", abs(u.user_photo));
    }

    /** Compares dotted version names ("1.2.10" > "1.2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private int upgradeLevel(String versionName) {
        Store.Version v = store.seed.version;
        if (versionName == null || versionName.isEmpty() || compareVersions(versionName, v.version_code) >= 0) return 0;
        return compareVersions(versionName, v.force_below) < 0 ? 2 : 1;
    }

    private Object tips(Req r) {
        int level = upgradeLevel(need(r, "versionName", "参数错误: versionName"));
        return obj("is_tips", unreadReplies(r.user) > 0 ? 1 : 0, "is_upload", level > 0 ? 1 : 0,
                "version_code", store.seed.version.version_code);
    }

    private Object upgrade(Req r) {
        int level = upgradeLevel(need(r, "versionName", "参数错误: versionName"));
        Store.Version v = store.seed.version;
        return obj("version_code", v.version_code, "is_upload", level,
                "upgrade_point", level == 0 ? "已是最新版本" : v.upgrade_point, "app_url", abs(v.app_url));
    }

    // ---- home / lists / details ----

    private Object banners(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Banner b : store.seed.banners) {
            Instruction i = store.instructions.get(b.instruction_id);
            if (i == null || !store.visible(i)) continue;
            a.add(obj("id", b.id, "img", abs(b.img), "app_url", obj("type", "1", "value", String.valueOf(i.id)),
                    "wx_url", obj("type", "1", "value", "pages/view-video-page/index?id=" + i.id)));
        }
        return a;
    }

    /** The home tabs: tab 1 = recommended (choice grade first, then most viewed), otherwise newest first. */
    private Object homeList(Req r) {
        List<Instruction> list = store.publicInstructions();
        if (r.integer("tab", 1) == 1) {
            list.sort(Comparator.comparingInt((Instruction i) -> i.quality_grade == 0 ? 9 : i.quality_grade)
                    .thenComparing((a, b) -> Integer.compare(b.visit_count, a.visit_count)));
        }
        return paged(r, list, i -> card(i, r.user));
    }

    private Object kingKong(Req r) {
        JsonArray list = new JsonArray();
        for (Category c : store.seed.categories) {
            int count = 0;
            for (Instruction i : store.publicInstructions()) if (i.type == c.type) count++;
            list.add(obj("type", c.type, "id", c.type, "name", c.name, "img", abs(c.img), "tips", c.notice, "count", count));
        }
        return obj("placeholder", store.seed.placeholder, "type_list", list);
    }

    private Object forms() {
        JsonArray a = new JsonArray();
        for (Category c : store.seed.categories) a.add(obj("type", c.type, "id", c.type, "name", c.name, "img", abs(c.img)));
        return a;
    }

    private Object typeList(Req r) {
        int type = r.integer("type", r.integer("key", 0));
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) if (type == 0 || i.type == type) list.add(i);
        return paged(r, list, i -> card(i, r.user));
    }

    private JsonObject dtl(Instruction i, User u) {
        JsonObject o = card(i, u);
        o.addProperty("is_collec", u != null && u.collected.contains(i.id) ? 1 : 0);
        o.addProperty("pro_type_id", i.goods_id == 0 ? i.pro_type_id : goodsOf(i).pro_type_id);
        return o;
    }

    private Object instructionInfo(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        if (!readable(i, r.user)) throw new Fail(404, "内容已下架");
        i.visit_count++;
        return dtl(i, r.user);
    }

    private Object sameTypeList(Req r) {
        Instruction base = instruction(r, "instruId", "id");
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) {
            if (i.id != base.id && (i.type == base.type || (base.goods_id != 0 && i.goods_id == base.goods_id))) list.add(i);
        }
        return paged(r, list, i -> card(i, r.user));
    }

    private Object detail(Req r) {
        Instruction i = null;
        Goods g;
        // instruId 0 = none: goods-only pages (3D/manual results, goods favourites) send "0"
        if (r.integer("instruId", 0) != 0) {
            i = store.instructions.get(r.integer("instruId", -1));
            if (i == null || !readable(i, r.user)) {
                // removed content: the app reads id null with goods_id 0 as "removed"
                return obj("goods_id", 0);
            }
            i.visit_count++;
            g = goodsOf(i);
        } else {
            g = goods(r);
        }
        JsonObject o = i != null ? card(i, r.user) : new JsonObject();
        if (i == null) o.add("id", JsonNull.INSTANCE);
        o.addProperty("goods_id", g == null ? 0 : g.id);
        if (g != null) {
            Brand b = brandOfGoods(g);
            o.addProperty("brand_name", b == null ? "" : b.name);
            o.addProperty("type_name", typeName(g.pro_type_id));
            o.addProperty("code", g.code);
            o.addProperty("3d_url", g.has_3d ? abs(g.page_3d) + "?model=" + abs(g.model_3d) : "");
            List<String> pages = new ArrayList<>();
            for (String p : g.pdf_img) pages.add(abs(p));
            boolean collectedPdf = r.user != null && r.user.goodsSet(4).contains(g.id);
            JsonObject go = goodsBrief(g);
            go.addProperty("pdf", abs(g.pdf));
            go.addProperty("pdf_display", g.pdf_display);
            go.add("pdf_img", json(pages));
            go.addProperty("pdf_id", g.hasPdf() ? g.id : 0);
            go.addProperty("status_pdf", g.hasPdf() ? 1 : 0);
            go.addProperty("is_coll_pdf", collectedPdf ? 1 : 0);
            boolean collected3d = r.user != null && r.user.goodsSet(3).contains(g.id);
            go.addProperty("is_coll_3d", collected3d ? 1 : 0);
            go.addProperty("is_collection", collected3d ? 1 : 0);
            o.add("goods", go);
        }
        return o;
    }

    private Object aboutVideos(Req r) {
        int goodsId = r.integer("goodsId", 0);
        int exclude = r.integer("instrucId", r.integer("instruId", 0));
        int key = r.integer("key", 0);
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) {
            if (i.id == exclude) continue;
            if ((goodsId != 0 && i.goods_id == goodsId) || (key != 0 && i.type == key)) list.add(i);
        }
        return paged(r, list, i -> card(i, r.user));
    }

    private Object cover(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        if (!readable(i, r.user)) throw new Fail(404, "内容已下架");
        return obj("cover_url", abs(i.cover_url));
    }

    private Object video(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        if (!readable(i, r.user)) throw new Fail(404, "内容已下架");
        return obj("video_url", abs(i.video_url), "width", i.width, "height", i.height,
                "total_time", i.time_len, "image_url", abs(i.cover_url));
    }

    /** GET: a work's data for the check screen and the edit form; with form fields: publish or edit. */
    private Object instructionRoot(Req r) {
        if (r.has("instructionName") || r.has("videoUrl") || r.has("coverUrl")) return publish(r);
        Instruction i = instruction(r, "instruId", "id");
        if (!readable(i, r.user)) throw new Fail(404, "内容已下架");
        JsonObject o = card(i, r.user);
        Category c = category(i.type);
        o.addProperty("instruction_type", c == null ? "" : c.name);
        Goods g = goodsOf(i);
        ProductType t = store.types.get(g != null ? g.pro_type_id : i.pro_type_id);
        o.addProperty("product_type_img", t == null ? "" : abs(t.img));
        return o;
    }

    private Object publish(Req r) {
        int id = r.integer("instruId", 0);
        Instruction i;
        if (id == 0) {
            i = null;
        } else {
            i = store.instructions.get(id);
            if (i == null || i.deleted) throw new Fail(404, "说明书不存在");
            if (i.created_id != r.user.id) throw new Fail(403, "只能编辑自己的作品");
        }
        String name = need(r, "instructionName", "请输入标题");
        String videoUrl = need(r, "videoUrl", "请上传视频");
        String coverUrl = need(r, "coverUrl", "请上传封面");
        int goodsId = 0;
        if (r.integer("isHasGoods", r.has("goodsId") ? 1 : 2) == 1) {
            goodsId = r.integer("goodsId", 0);
            if (!store.goods.containsKey(goodsId)) throw new Fail(400, "请选择商品");
        }
        if (i == null) {
            i = store.newInstruction();
            i.created_id = r.user.id;
        }
        i.name = name;
        i.video_url = videoUrl;
        i.cover_url = coverUrl;
        i.goods_id = goodsId;
        i.brand_id = r.integer("brandId", 0);
        i.brand_name = r.str("brandName", "");
        i.pro_type_id = r.integer("proTypeId", 0);
        i.id_str = r.str("idStr", "");
        i.pro_type_code = r.str("proTypeCode", "");
        i.movie_type = r.str("instruTypeId", "");
        i.type = r.integer("instruTypeId", 0);
        i.time_len = r.integer("seconds", 0);
        i.width = r.integer("width", 0);
        i.height = r.integer("height", 0);
        i.screen_type = i.height > i.width ? 1 : 2;
        i.is_examine = 1;
        i.examine_desc = "";
        i.updated_at = Store.now();
        return new JsonObject();
    }

    private Object deleteWork(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        if (i.deleted) throw new Fail(404, "说明书不存在");
        if (i.created_id != r.user.id) throw new Fail(403, "只能删除自己的作品");
        i.deleted = true;
        return new JsonObject();
    }

    // ---- favourites, likes, shares ----

    private Object toggleCollection(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        User u = r.user;
        boolean now;
        if (u.collected.remove(i.id)) {
            i.collection_count = Math.max(0, i.collection_count - 1);
            now = false;
        } else {
            if (!store.visible(i)) throw new Fail(404, "内容已下架");
            u.collected.add(i.id);
            i.collection_count++;
            now = true;
        }
        return obj("is_collection", now ? 1 : 0, "is_useful", u.useful.contains(i.id) ? 1 : 0,
                "collection_count", i.collection_count, "collectionOrLike", now ? 1 : 0);
    }

    private Object toggleUseful(Req r) {
        Instruction i = instruction(r, "instruId", "id");
        User u = r.user;
        boolean now;
        if (u.useful.remove(i.id)) {
            i.useful_count = Math.max(0, i.useful_count - 1);
            now = false;
        } else {
            if (!store.visible(i)) throw new Fail(404, "内容已下架");
            u.useful.add(i.id);
            i.useful_count++;
            now = true;
        }
        return obj("is_useful", now ? 1 : 0, "is_collection", u.collected.contains(i.id) ? 1 : 0,
                "useful_count", i.useful_count, "collectionOrLike", now ? 1 : 0);
    }

    private Object toggleGoods(Req r) {
        Goods g = goods(r);
        int kind = r.integer("type", 3) == 4 ? 4 : 3;
        Set<Integer> set = r.user.goodsSet(kind);
        boolean now = !set.remove(g.id);
        if (now) {
            set.add(g.id);
            g.collection_count++;
        } else {
            g.collection_count = Math.max(0, g.collection_count - 1);
        }
        return obj("is_collection", now ? 1 : 0, "collection_count", g.collection_count);
    }

    private Object share(Req r) {
        int type = r.integer("type", 1);
        int id = needInt(r, "shareId");
        String copy;
        if (type == 1) {
            Instruction i = store.instructions.get(id);
            if (i == null || !readable(i, r.user)) throw new Fail(404, "内容已下架");
            i.share_count++;
            String url = abs(store.seed.share_page) + "?type=1&id=" + i.id;
            copy = i.name + " " + url;
            return obj("title", i.name, "description", brandName(i) + " " + (goodsOf(i) == null ? "" : goodsOf(i).model),
                    "url", url, "img", abs(i.cover_url), "copy", copy, "pdf_display", 0,
                    "path", "pages/view-video-page/index?id=" + i.id);
        }
        Goods g = store.goods.get(id);
        if (g == null) throw new Fail(404, "商品不存在");
        g.share_count++;
        Brand b = brandOfGoods(g);
        String url = abs(store.seed.share_page) + "?type=" + type + "&id=" + g.id;
        String what = type == 3 ? "3D展示" : type == 4 ? "说明书" : "商品";
        String path = type == 3 ? "pages/view-three-page/index?id=" + g.id
                : type == 4 ? "pages/view-pdf-page/index?id=" + g.id : "pages/view-video-page/index?goodsId=" + g.id;
        return obj("title", g.name + " " + what, "description", (b == null ? "" : b.name) + " " + g.model,
                "url", url, "img", abs(g.img), "copy", g.name + " " + what + " " + url,
                "pdf_display", g.pdf_display, "path", path);
    }

    // ---- mine ----

    /** Favourite goods, newest first: type 3 = 3D goods, 4 = manuals, none = both. */
    private Object myGoodsCollections(Req r) {
        User u = r.user;
        int type = r.integer("type", 0);
        List<int[]> list = new ArrayList<>();
        for (int kind : new int[]{3, 4}) {
            if (type != 0 && type != kind) continue;
            List<Integer> ids = new ArrayList<>(u.goodsSet(kind));
            for (int k = ids.size() - 1; k >= 0; k--) {
                if (store.goods.containsKey(ids.get(k))) list.add(new int[]{ids.get(k), kind});
            }
        }
        return paged(r, list, p -> goodsCard(store.goods.get(p[0]), u, p[1]));
    }

    private Object myCollections(Req r) {
        User u = r.user;
        int kind = r.integer("type", 0);
        if (kind == 3 || kind == 4) return myGoodsCollections(r);
        List<Instruction> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(u.collected);
        for (int k = ids.size() - 1; k >= 0; k--) {
            Instruction i = store.instructions.get(ids.get(k));
            if (i != null) list.add(i);
        }
        return paged(r, list, i -> card(i, u));
    }

    private Object myWorks(Req r) {
        if (r.user == null && !r.token().isEmpty()) throw new Fail(401, "登录已失效，请重新登录");
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.instructions.values()) if (!i.deleted && r.user != null && i.created_id == r.user.id) list.add(i);
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        // the user's own works are all still there (under review and rejected ones too)
        return paged(r, list, i -> {
            JsonObject card = card(i, r.user);
            card.addProperty("is_online", 1);
            return card;
        });
    }

    // ---- search ----

    private boolean matches(Instruction i, String q) {
        if (q == null || q.isEmpty()) return true;
        Goods g = goodsOf(i);
        Category c = category(i.type);
        return contains(i.name, q) || contains(i.question, q) || contains(brandName(i), q)
                || (g != null && (contains(g.name, q) || contains(g.model, q) || contains(typeNames(g.pro_type_id), q)))
                || (c != null && contains(c.name, q));
    }

    private boolean matches(Goods g, String q) {
        if (q == null || q.isEmpty()) return true;
        Brand b = brandOfGoods(g);
        return contains(g.name, q) || contains(g.model, q) || contains(g.code, q)
                || (b != null && contains(b.name, q)) || contains(typeNames(g.pro_type_id), q);
    }

    private Set<Integer> brandFilter(Req r) {
        Set<Integer> ids = new HashSet<>();
        for (String k : new String[]{"condition", "brandIds", "brandId", "brand_ids"}) {
            for (String s : r.list(k)) {
                try {
                    ids.add((int) Double.parseDouble(s));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return ids;
    }

    private List<String> labelFilter(Req r) {
        List<String> out = new ArrayList<>();
        for (String s : r.list("labels")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private List<Instruction> findInstructions(Req r) {
        String q = text(r, "searchName");
        Set<Integer> brandIds = brandFilter(r);
        List<String> labels = labelFilter(r);
        int key = r.integer("key", 0);
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) {
            if (!matches(i, q)) continue;
            if (key != 0 && i.type != key) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(brandId(i))) continue;
            boolean labelHit = labels.isEmpty();
            for (String l : labels) labelHit |= matches(i, l);
            if (labelHit) list.add(i);
        }
        switch (r.integer("searchType", 1)) {
            case 2:
                list.sort((a, b) -> Integer.compare(b.visit_count, a.visit_count));
                break;
            case 3:
                list.sort((a, b) -> Integer.compare(b.useful_count, a.useful_count));
                break;
            case 4: // the search screens' "most collected" tab
                list.sort((a, b) -> Integer.compare(b.collection_count, a.collection_count));
                break;
            case 5: // the search screens' "most shared" tab
                list.sort((a, b) -> Integer.compare(b.share_count, a.share_count));
                break;
            default:
                break; // newest first, as publicInstructions returns them
        }
        return list;
    }

    private List<Goods> findGoods(Req r, int kind) {
        String q = text(r, "searchName");
        Set<Integer> brandIds = brandFilter(r);
        List<String> labels = labelFilter(r);
        List<Goods> list = new ArrayList<>();
        for (Goods g : filterGoods(g -> kind == 4 ? g.hasPdf() : g.has_3d)) {
            if (!matches(g, q)) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(g.brand_id)) continue;
            boolean labelHit = labels.isEmpty();
            for (String l : labels) labelHit |= matches(g, l);
            if (labelHit) list.add(g);
        }
        int sort = r.integer("searchType", 1);
        if (sort == 4) list.sort((a, b) -> Integer.compare(b.collection_count, a.collection_count));
        if (sort == 5) list.sort((a, b) -> Integer.compare(b.share_count, a.share_count));
        return list;
    }

    /** A section with no match comes back as null (the app then loads its recommended list). */
    private Object searchAll(Req r) {
        List<Instruction> instrucs = findInstructions(r);
        List<Goods> models = findGoods(r, 3);
        List<Goods> pdfs = findGoods(r, 4);
        return obj("instrucs", instrucs.isEmpty() ? null : paged(r, instrucs, i -> card(i, r.user)),
                "models", models.isEmpty() ? null : paged(r, models, g -> goodsCard(g, r.user, 3)),
                "pdfs", pdfs.isEmpty() ? null : paged(r, pdfs, g -> goodsCard(g, r.user, 4)));
    }

    private Object searchInstructions(Req r) {
        return paged(r, findInstructions(r), i -> card(i, r.user));
    }

    /** type 3 = goods with 3D, 4 = manuals (PDF). */
    private Object searchGoods(Req r) {
        int kind = r.integer("type", 3) == 4 ? 4 : 3;
        return paged(r, findGoods(r, kind), g -> goodsCard(g, r.user, kind));
    }

    /** Recommended instructions (most visited), in the scope of key when given. */
    private Object recommendInstructions(Req r) {
        int key = r.integer("key", 0);
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) if (key == 0 || i.type == key) list.add(i);
        list.sort((a, b) -> Integer.compare(b.visit_count, a.visit_count));
        JsonArray a = new JsonArray();
        for (Instruction i : list.subList(0, Math.min(10, list.size()))) a.add(card(i, r.user));
        return a;
    }

    /** Recommended goods: type 2 = goods with 3D, 3 = manuals; most collected first. */
    private Object recommendGoods(Req r) {
        int kind = r.integer("type", 2) == 3 ? 4 : 3;
        List<Goods> list = filterGoods(g -> kind == 4 ? g.hasPdf() : g.has_3d);
        list.sort((a, b) -> Integer.compare(b.collection_count, a.collection_count));
        JsonArray a = new JsonArray();
        for (Goods g : list.subList(0, Math.min(10, list.size()))) a.add(goodsCard(g, r.user, kind));
        return a;
    }

    /** Suggested tags: category names for instructions, type names for goods, brand names for manuals. */
    private Object labels(Req r) {
        int type = r.integer("type", 1);
        String q = text(r, "searchName");
        Set<String> out = new LinkedHashSet<>();
        if (type == 2 || type == 3) {
            for (Goods g : filterGoods(g -> type == 3 ? g.hasPdf() : g.has_3d)) {
                Brand b = brandOfGoods(g);
                if (type == 3 && b != null) out.add(b.name);
                out.add(typeName(g.pro_type_id));
            }
        } else {
            int key = r.integer("key", 0);
            for (Instruction i : store.publicInstructions()) {
                if (key != 0 && i.type != key) continue;
                Category c = category(i.type);
                if (c != null) out.add(c.name);
                out.add(brandName(i));
            }
        }
        List<String> list = new ArrayList<>();
        for (String s : out) if (!s.isEmpty() && (q.isEmpty() || !s.equalsIgnoreCase(q))) list.add(s);
        return obj("list", list.subList(0, Math.min(8, list.size())));
    }

    private Object notice(Req r) {
        Category c = category(r.integer("key", 0));
        if (c == null) {
            String hint = store.seed.placeholder.isEmpty() ? "" : store.seed.placeholder.get(0);
            return obj("search_default", hint, "search_notice", "", "name", "");
        }
        return obj("search_default", "搜索" + c.name, "search_notice", c.notice, "name", c.name);
    }

    /** Instruction and goods names containing the text, the match wrapped in a coloured font tag. */
    private Object hints(Req r) {
        String q = text(r, "searchName");
        Set<String> names = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (Instruction i : store.publicInstructions()) if (contains(i.name, q)) names.add(i.name);
            for (Goods g : filterGoods(g -> true)) if (contains(g.name, q)) names.add(g.name);
        }
        List<String> out = new ArrayList<>();
        for (String n : names) {
            int at = n.toLowerCase(Locale.ROOT).indexOf(q.toLowerCase(Locale.ROOT));
            out.add(html(n.substring(0, at)) + "<font color=\"#ff7c49\">" + html(n.substring(at, at + q.length()))
                    + "</font>" + html(n.substring(at + q.length())));
            if (out.size() == 10) break;
        }
        return json(out);
    }

    /** Guide mode: brand names containing the text. */
    private Object guide(Req r) {
        String q = text(r, "searchName");
        List<String> out = new ArrayList<>();
        for (Brand b : sortedBrands()) if (!q.isEmpty() && contains(b.name, q)) out.add(b.name);
        return json(out);
    }

    /** Index in the handbook list of the first brand whose name contains the text, or -1. */
    private Object brandSearch(Req r) {
        String q = text(r, "searchName");
        List<Brand> list = sortedBrands();
        for (int k = 0; k < list.size(); k++) {
            if (!q.isEmpty() && contains(list.get(k).name, q)) return obj("index", k);
        }
        return obj("index", -1);
    }

    // ---- brands, types, goods ----

    private List<Brand> sortedBrands() {
        List<Brand> list = new ArrayList<>(store.brands.values());
        list.sort(Comparator.comparing((Brand b) -> b.domain).thenComparingInt(b -> b.id));
        return list;
    }

    private Object brands(Req r) {
        Map<String, JsonArray> groups = new TreeMap<>();
        Set<Integer> withGoods = new HashSet<>();
        for (Goods g : store.goods.values()) withGoods.add(g.brand_id);
        boolean all = r.str("type", "").equals("2");
        for (Brand b : sortedBrands()) {
            if (!all && !withGoods.contains(b.id)) continue;
            groups.computeIfAbsent(b.domain, k -> new JsonArray()).add(obj("id", b.id, "name", b.name, "domain", b.domain,
                    "img", abs(b.img)));
        }
        JsonArray a = new JsonArray();
        groups.forEach((d, list) -> a.add(obj("domain", d, "list", list)));
        return a;
    }

    private Object productTypes(Req r) {
        int firstId = r.integer("id", 0);
        JsonArray first = new JsonArray();
        ProductType selected = null;
        for (ProductType t : store.seed.product_types) {
            if (t.parent != 0) continue;
            first.add(obj("id", t.id, "img", abs(t.img), "name", t.name));
            if (selected == null || t.id == firstId) selected = t;
        }
        JsonArray list = new JsonArray();
        if (selected != null) {
            for (ProductType second : store.seed.product_types) {
                if (second.parent != selected.id) continue;
                JsonArray third = new JsonArray();
                for (ProductType t : store.seed.product_types) {
                    if (t.parent == second.id) third.add(obj("id", t.id, "img", abs(t.img), "name", t.name));
                }
                list.add(obj("id", second.id, "img", abs(second.img), "name", second.name, "third", third));
            }
        }
        return obj("first", first, "list", list, "selected", selected == null ? 0 : selected.id);
    }

    private Object typeNames(Req r) {
        int id = needInt(r, "proTypeId");
        if (!store.types.containsKey(id)) throw new Fail(404, "分类不存在");
        return obj("type_names", typeNames(id), "id_str", idStr(id), "pro_type_code", typeCode(id), "pro_type_id", id);
    }

    /** Goods names containing searchName (all names when it is empty). */
    private Object goodsNames(Req r) {
        String q = text(r, "searchName");
        List<String> out = new ArrayList<>();
        for (Goods g : filterGoods(g -> matches(g, q))) out.add(g.name);
        return json(out);
    }

    private Object goodsCate(Req r) {
        int brandId = r.integer("brandId", 0);
        Brand b = store.brands.get(brandId);
        int typeId = 0;
        for (String s : r.list("proTypeIds")) {
            try {
                typeId = Integer.parseInt(s.trim());
            } catch (NumberFormatException ignored) {
                // "null" or empty: no type chosen
            }
        }
        if (typeId == 0) {
            for (Goods g : filterGoods(g -> g.brand_id == brandId)) {
                typeId = g.pro_type_id;
                break;
            }
        }
        JsonObject pro = obj("pro_type_id", typeId, "type_names", typeNames(typeId), "id_str", idStr(typeId),
                "pro_type_code", typeCode(typeId));
        return obj("pro_types", pro, "brand", b == null ? obj("name", "", "id", 0) : obj("name", b.name, "id", b.id));
    }

    private Object goodsList(Req r) {
        int brandId = r.integer("brandId", 0);
        int typeId = r.integer("proTypeId", 0);
        JsonArray list = new JsonArray();
        for (Goods g : filterGoods(g -> (brandId == 0 || g.brand_id == brandId)
                && (typeId == 0 || typeChain(g.pro_type_id).stream().anyMatch(t -> t.id == typeId)))) {
            list.add(obj("id", g.id, "name", g.name, "model", g.model, "pro_type_id", g.pro_type_id,
                    "pro_type_ids", idStr(g.pro_type_id), "pro_type_id1", typeLevel(g.pro_type_id, 0),
                    "pro_type_id2", typeLevel(g.pro_type_id, 1), "brand_id", g.brand_id, "img", abs(g.img)));
        }
        return obj("list", list);
    }

    /** The instruction categories a goods (or product type) has videos in: the detail tabs. */
    private JsonArray instrucTypes(Predicate<Instruction> p) {
        JsonArray a = new JsonArray();
        for (Category c : store.seed.categories) {
            boolean any = false;
            for (Instruction i : store.publicInstructions()) any |= i.type == c.type && p.test(i);
            if (any) a.add(obj("id", c.type, "name", c.name, "key", String.valueOf(c.type)));
        }
        return a;
    }

    private Object goodsDetail(Req r) {
        Goods g = goods(r);
        Brand b = brandOfGoods(g);
        List<ProductType> chain = typeChain(g.pro_type_id);
        return obj("id", g.id, "code", g.code, "img", abs(g.img), "name", g.name, "model", g.model,
                "brand_id", g.brand_id, "brand_name", b == null ? "" : b.name,
                "type_name", typeName(g.pro_type_id),
                "type_name1", chain.size() > 0 ? chain.get(0).name : "", "type_name2", chain.size() > 1 ? chain.get(1).name : "",
                "pro_type_id", g.pro_type_id, "pro_type_id1", typeLevel(g.pro_type_id, 0), "pro_type_id2", typeLevel(g.pro_type_id, 1),
                "collection_count", g.collection_count, "share_count", g.share_count,
                "is_collection", r.user != null && r.user.goodsSet(3).contains(g.id) ? 1 : 0,
                "app_3d_model", abs(g.model_3d), "status_3d", g.has_3d ? 2 : 0, "status_virtual", g.has_virtual ? 2 : 0,
                "has_pdf", g.hasPdf() ? 1 : 0, "instruc_types", instrucTypes(i -> i.goods_id == g.id));
    }

    private Object threeLevelDetail(Req r) {
        int id = needInt(r, "productTypeId");
        List<ProductType> chain = typeChain(id);
        if (chain.isEmpty()) throw new Fail(404, "分类不存在");
        return obj("product_type_id1_name", chain.get(0).name,
                "product_type_id2_name", chain.size() > 1 ? chain.get(1).name : "",
                "product_type_id_name", chain.get(chain.size() - 1).name,
                "instruc_types", instrucTypes(i -> inType(i, id)));
    }

    private boolean inType(Instruction i, int typeId) {
        Goods g = goodsOf(i);
        int t = g != null ? g.pro_type_id : i.pro_type_id;
        return typeChain(t).stream().anyMatch(x -> x.id == typeId);
    }

    private Object goodsInstructions(Req r) {
        int goodsId = needInt(r, "goodsId");
        int type = r.integer("type", 0);
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) {
            if (i.goods_id == goodsId && (type == 0 || i.type == type)) list.add(i);
        }
        return paged(r, list, i -> card(i, r.user));
    }

    private Object typeInstructions(Req r) {
        int typeId = needInt(r, "productTypeId");
        int type = r.integer("type", 0);
        List<Instruction> list = new ArrayList<>();
        for (Instruction i : store.publicInstructions()) {
            if (inType(i, typeId) && (type == 0 || i.type == type)) list.add(i);
        }
        return paged(r, list, i -> card(i, r.user));
    }

    private Object handbooks() {
        JsonArray a = new JsonArray();
        for (Brand b : sortedBrands()) {
            a.add(obj("id", b.id, "name", b.name, "img", abs(b.img), "telephone", b.telephone, "isCurrent", 0,
                    "after_sales", abs("v1/brand/after_sales?id=" + b.id), "domain", b.domain));
        }
        return a;
    }

    /** The after-sales page of a brand (the handbook's after_sales URL), as HTML. */
    private Object afterSalesPage(Req r) {
        Brand b = store.brands.get(needInt(r, "id"));
        if (b == null) throw new Fail(404, "品牌不存在");
        return "<html><head><meta charset=\"utf-8\"><title>" + html(b.name) + "</title></head><body><h3>"
                + html(b.name) + "</h3><p>" + html(b.after_sales) + "</p><p>" + html(b.telephone) + "</p></body></html>";
    }

    private Object pdfCatalog(Req r) {
        int id = needInt(r, "pdfId");
        Goods g = store.goods.get(id);
        if (g == null || !g.hasPdf()) throw new Fail(404, "说明书不存在");
        return obj("img_count", g.pdf_img.isEmpty() ? g.pdf_pages : g.pdf_img.size(), "contents", g.catalogue);
    }

    private Object movieTypes() {
        JsonArray a = new JsonArray();
        for (Store.MovieType t : store.seed.movie_types) a.add(obj("id", t.id, "name", t.name));
        return a;
    }

    // ---- feedback ----

    private int unreadReplies(User u) {
        int n = 0;
        for (Feedback f : store.feedback) if (f.user_id == u.id && f.is_handle == 2 && f.is_read == 0) n++;
        return n;
    }

    private Object addFeedback(Req r) throws IOException {
        String describe = need(r, "describe", "请输入反馈内容");
        List<String> images = new ArrayList<>();
        for (String s : r.list("images")) if (!s.isEmpty()) images.add(s);
        for (Req.Part p : r.files) images.add(server.saveUpload("htdocs/uploads/feedback/" + store.randomHex(8) + "-" + p.fileName, p.bytes));
        store.addFeedback(r.user, describe, images);
        return new JsonObject();
    }

    private JsonObject message(Feedback f, User u) {
        return obj("id", f.id, "describe", f.describe, "nickname", u.nickname, "user_photo", abs(u.user_photo),
                "created_at", f.created_at, "updated_at", f.updated_at, "is_read", f.is_read, "read_status", f.is_read == 0 ? 1 : 0,
                "user_id", f.user_id, "is_handle", f.is_handle, "handle_desc", f.handle_desc);
    }

    private Object feedbackList(Req r) {
        List<Feedback> list = new ArrayList<>();
        for (Feedback f : store.feedback) if (f.user_id == r.user.id) list.add(0, f);
        return paged(r, list, f -> message(f, r.user));
    }

    /** One message; reading it marks it read. */
    private Object feedbackInfo(Req r) {
        int id = needInt(r, "id");
        for (Feedback f : store.feedback) {
            if (f.id == id && f.user_id == r.user.id) {
                f.is_read = 1;
                JsonObject o = message(f, r.user);
                o.addProperty("default", abs(store.seed.service_photo));
                o.addProperty("service_photo", abs(store.seed.service_photo));
                o.add("feedback_image", json(f.images));
                return o;
            }
        }
        throw new Fail(404, "消息不存在");
    }

    // ---- uploads ----

    /**
     * POST multipart: part "file" (any file part) plus optional "key" (full object key) or
     * "directory" + "name"/"suffix". Stores the bytes and answers {url}, served back by GET.
     */
    private Object upload(Req r) throws IOException {
        if (r.files.isEmpty() && r.body.length == 0) throw new Fail(400, "没有文件");
        Req.Part part = r.files.isEmpty() ? null : r.files.get(0);
        byte[] bytes = part == null ? r.body : part.bytes;
        String key = r.str("key", "");
        if (key.isEmpty()) {
            String dir = r.str("directory", "htdocs/uploads/files").replaceAll("/+$", "");
            String name = r.str("name", "");
            if (name.isEmpty()) {
                String fileName = part == null ? "" : part.fileName;
                String suffix = r.str("suffix", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
                name = store.randomHex(16) + suffix;
            }
            key = dir + "/" + name;
        }
        String url = server.saveUpload(key, bytes);
        return obj("url", url, "key", key, "size", bytes.length);
    }
}
