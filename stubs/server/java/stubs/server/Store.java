package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's data: loaded once from stubserver/seed.json on the class path, then kept
 * and changed in memory (users, sessions, SMS codes, favourites, likes, works, feedback).
 * Media paths in the seed are relative ("files/x.png") and are made absolute at reply time.
 */
final class Store {

    static final class Brand {
        int id;
        String name;
        String domain;
        String img;
        String telephone;
        String after_sales;
    }

    static final class ProductType {
        int id;
        String name;
        String img;
        int parent;
        String code;
    }

    static final class Category {
        int type;
        String name;
        String img;
        String notice;
    }

    static final class Banner {
        int id;
        String img;
        int instruction_id;
    }

    static final class MovieType {
        String id;
        String name;
    }

    static final class Goods {
        int id;
        String code;
        String name;
        String model;
        int brand_id;
        int pro_type_id;
        String img;
        boolean has_3d;
        boolean has_virtual;
        String model_3d;
        String page_3d;
        String pdf;
        int pdf_display;
        /** Page count of the PDF file (pdf_img pages count themselves). */
        int pdf_pages;
        List<String> pdf_img = new ArrayList<>();
        JsonArray catalogue = new JsonArray();
        int collection_count;
        int share_count;
        String created_at;
        String updated_at;

        boolean hasPdf() {
            return (pdf != null && !pdf.isEmpty()) || !pdf_img.isEmpty();
        }
    }

    static final class Instruction {
        int id;
        String name;
        int goods_id;
        int type;
        String movie_type;
        String cover_url;
        String video_url;
        int time_len;
        int width;
        int height;
        int quality_grade;
        int screen_type;
        String question;
        int created_id;
        int is_examine = 2;
        String examine_desc = "";
        int visit_count;
        int useful_count;
        int collection_count;
        int share_count;
        String created_at;
        String updated_at;
        boolean deleted;
        /** Publish form fields kept as sent: brand and type of a work without goods. */
        int brand_id;
        String brand_name;
        int pro_type_id;
        String id_str;
        String pro_type_code;
    }

    static final class User {
        int id;
        String mobile;
        String nickname;
        String user_photo;
        String birthday = "";
        int gender;
        /** "type:uuid" of bound third-party accounts. */
        Set<String> binds = new HashSet<>();
        Set<Integer> collected = new LinkedHashSet<>();
        Set<Integer> useful = new HashSet<>();
        /** Goods favourites per kind: 3 = 3D goods, 4 = PDF manual. */
        Map<Integer, Set<Integer>> collectedGoods = new HashMap<>();
        String created_at;

        Set<Integer> goodsSet(int kind) {
            return collectedGoods.computeIfAbsent(kind, k -> new LinkedHashSet<>());
        }
    }

    static final class Feedback {
        int id;
        int user_id;
        String describe;
        List<String> images = new ArrayList<>();
        int is_handle;
        String handle_desc;
        int is_read;
        String created_at;
        String updated_at;
    }

    static final class Version {
        String version_code;
        String upgrade_point;
        String app_url;
        String force_below;
    }

    static final class Sms {
        final String mobile;
        final String sign;
        final String code;
        final long expires;

        Sms(String mobile, String sign, String code, long expires) {
            this.mobile = mobile;
            this.sign = sign;
            this.code = code;
            this.expires = expires;
        }
    }

    /** The seed file's shape. */
    static final class Seed {
        List<Brand> brands = new ArrayList<>();
        List<ProductType> product_types = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<String> placeholder = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<MovieType> movie_types = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Instruction> instructions = new ArrayList<>();
        List<User> users = new ArrayList<>();
        Version version;
        String service_photo;
        String default_photo;
        String feedback_reply;
        String share_page;
    }

    final Seed seed;
    final Map<Integer, Brand> brands = new HashMap<>();
    final Map<Integer, ProductType> types = new HashMap<>();
    final Map<Integer, Goods> goods = new HashMap<>();
    final Map<Integer, Instruction> instructions = new HashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Sms> smsBySign = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextInstructionId;
    private int nextUserId;
    private int nextFeedbackId = 1;

    Store(String resource) throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IOException("seed not found on the class path: " + resource);
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (Brand b : seed.brands) brands.put(b.id, b);
        for (ProductType t : seed.product_types) types.put(t.id, t);
        for (Goods g : seed.goods) goods.put(g.id, g);
        for (Instruction i : seed.instructions) {
            instructions.put(i.id, i);
            nextInstructionId = Math.max(nextInstructionId, i.id);
        }
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id);
        }
        nextInstructionId++;
        nextUserId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- SMS and sessions ----

    Sms sendSms(String mobile) {
        // Unlike an SMS service, which delivers the code to the phone, this stub only keeps the
        // code in memory, under its sign and in lastCode, and never sends a message, so a client
        // can read it back with StubServer.lastSmsCode.
        String code = String.format("%06d", random.nextInt(1_000_000));
        Sms sms = new Sms(mobile, randomHex(8), code, System.currentTimeMillis() + 10 * 60_000L);
        smsBySign.put(sms.sign, sms);
        lastCode.put(mobile, code);
        return sms;
    }

    /** Checks and uses up an SMS code; false when the sign, mobile or code does not match. */
    boolean useSms(String mobile, String sign, String code) {
        Sms sms = smsBySign.get(sign);
        if (sms == null || !sms.mobile.equals(mobile) || !sms.code.equals(code)
                || sms.expires < System.currentTimeMillis()) {
            return false;
        }
        smsBySign.remove(sign);
        return true;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User userByBind(String type, String uuid) {
        String key = type + ":" + uuid;
        for (User u : users.values()) if (u.binds.contains(key)) return u;
        return null;
    }

    User createUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        String tail = mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : mobile;
        u.nickname = "用户" + tail;
        u.user_photo = seed.default_photo;
        u.created_at = now();
        users.put(u.id, u);
        return u;
    }

    String newSession(User u) {
        String token = randomHex(16);
        sessions.put(token, u.id);
        return token;
    }

    User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    void removeUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(id -> id == u.id);
        for (Instruction i : instructions.values()) {
            if (i.created_id == u.id) i.deleted = true;
        }
        feedback.removeIf(f -> f.user_id == u.id);
    }

    // ---- instructions (videos) ----

    Instruction newInstruction() {
        Instruction i = new Instruction();
        i.id = nextInstructionId++;
        i.created_at = now();
        i.updated_at = i.created_at;
        instructions.put(i.id, i);
        return i;
    }

    /** Approved, not deleted: what public lists show. */
    boolean visible(Instruction i) {
        return !i.deleted && i.is_examine == 2;
    }

    List<Instruction> publicInstructions() {
        List<Instruction> out = new ArrayList<>();
        for (Instruction i : instructions.values()) if (visible(i)) out.add(i);
        out.sort((a, b) -> Integer.compare(b.id, a.id));
        return out;
    }

    Feedback addFeedback(User u, String describe, List<String> images) {
        Feedback f = new Feedback();
        f.id = nextFeedbackId++;
        f.user_id = u.id;
        f.describe = describe;
        f.images.addAll(images);
        f.created_at = now();
        // The stand-in answers every feedback at once, so the reply shows as an unread message
        // (is_handle 2 = answered; the app hides the reply of an unanswered one, is_handle 1).
        f.is_handle = 2;
        f.handle_desc = String.format(seed.feedback_reply, describe);
        f.updated_at = f.created_at;
        feedback.add(f);
        return f;
    }
}
