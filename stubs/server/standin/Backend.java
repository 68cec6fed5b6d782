/*
 * Dispatches each request after stripping the /luyinbi-api/ prefix. Open endpoints are handled
 * first; the rest go to signedIn, which finds the user by X-Access-Token, rejects any userId,
 * playerId or id parameter that names someone else, and then switches on the path. An empty token
 * or "aa" gives 401, while any other unknown token gives 404. All state lives in one map, loaded
 * from the JSON file at construction and rewritten after every request and every finished
 * transcription. handle and finish are synchronized on the instance, so the background
 * transcription thread does not interleave with request handling. Storage subscriptions are never
 * stored; quota and subscription calls recompute them from the paid storage orders.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend (https://api.example:29101/, api/ApiInterface.kt): accounts
 * (email with codes "sent" to the log, WeChat, Google), sessions, remaining transcription time,
 * device binding, cloud folders and files, queued free transcription, text translation, summary
 * templates, price lists, orders (never paid: payment here answers unpaid and grants nothing),
 * cloud-storage plans and quotas, business cards and the DOCX/PDF export. Replies use the app's
 * envelope {code: 200, message, data}; code 404 only when the session token is unknown. The state
 * is kept in one JSON file.
 */
final class Backend {
    private static final long BASE_BYTES = 1L << 30;
    private static final String[][] PACKAGES = {{"1", "transcription_1h", "9.99", "3600"},
            {"2", "transcription_5h", "39.99", "18000"}, {"3", "transcription_20h", "129.99", "72000"}};
    private static final String[] TEMPLATES = {"会议纪要", "待办清单", "课堂笔记", "日记", "通话记录", "采访笔记", "工作汇报", "通用总结"};
    private final File file;
    private final ObjectStore store;
    private final Microsoft microsoft;
    private final Log log;
    private final Map<String, Object> state;
    private final SecureRandom random = new SecureRandom();

    Backend(File file, ObjectStore store, Microsoft microsoft, Log log) throws IOException {
        this.file = file;
        this.store = store;
        this.microsoft = microsoft;
        this.log = log;
        state = file.isFile() ? Json.object(Files.readString(file.toPath())) : new LinkedHashMap<>();
        state.putIfAbsent("nextId", 1001L);
        for (String k : new String[]{"users", "folders", "files", "tasks", "payOrders", "storageOrders", "cards", "banned"})
            state.putIfAbsent(k, new ArrayList<>());
        state.putIfAbsent("codes", new LinkedHashMap<>());
        state.putIfAbsent("devices", new LinkedHashMap<>());
    }

    // ---- accessors for StandIn ----------------------------------------------------------------

    synchronized String lastCode(String email) {
        Object c = map("codes").get(email.trim().toLowerCase());
        return c == null ? null : c.toString();
    }

    synchronized void ban(String sn) {
        list("banned").add(sn);
        save();
    }

    synchronized Object deviceOwner(String sn) {
        return map("devices").get(sn);
    }

    synchronized Map<String, Object> account(String email) {
        return find("users", u -> email.equalsIgnoreCase(str(u, "email")));
    }

    synchronized Map<String, Object> order(String orderNo) {
        Map<String, Object> o = find("payOrders", x -> str(x, "orderNumber").equals(orderNo));
        return o != null ? o : find("storageOrders", x -> str(x, "orderNo").equals(orderNo));
    }

    synchronized Map<String, Object> user(long id) {
        return find("users", u -> num(u, "id") == id);
    }

    synchronized List<Map<String, Object>> cards(long userId) {
        return all("cards", c -> num(c, "userId") == userId);
    }

    /** Creates or updates a card from the card web page's form; the user's first card is the default. */
    synchronized Map<String, Object> saveCard(long userId, Map<String, String> form) {
        Map<String, Object> card = form.get("cardid") == null || form.get("cardid").isEmpty() ? null
                : find("cards", c -> String.valueOf(c.get("id")).equals(form.get("cardid")) && num(c, "userId") == userId);
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("id", nextId());
            card.put("userId", userId);
            card.put("isDefault", cards(userId).isEmpty());
            card.put("modules", new ArrayList<>());
            list("cards").add(card);
        }
        for (String k : new String[]{"name", "title", "company", "position", "phone", "email", "address", "introduction", "whatsapp",
                "line", "hometown", "university", "language"})
            card.put(k, form.getOrDefault(k, String.valueOf(card.getOrDefault(k, ""))));
        for (String k : new String[]{"avatar", "avatarBorderColor", "backgroundImage", "fontFamily", "templateId", "wechatQr"})
            card.putIfAbsent(k, "");
        save();
        return card;
    }

    // ---- requests -----------------------------------------------------------------------------

    synchronized Http.Response handle(Http.Request r) throws Exception {
        String p = r.path.replaceFirst("^/luyinbi-api/(api/)?", "/");
        Map<String, Object> reply;
        switch (p) {
            case "/player/register": reply = register(r); break;
            case "/player/login": reply = login(r); break;
            case "/player/retrieve": reply = sendCode(r); break;
            case "/player/setPwd": reply = resetPassword(r); break;
            case "/v1/config/microsoft/speech": reply = ok(Json.of("encryptedSubscriptionKey", encrypt(microsoft.key), "region", microsoft.region)); break;
            case "/appleConfig/list": reply = ok(packages()); break;
            case "/trio/storage/plan/list": reply = ok(plans(r.param("provider"))); break;
            case "/trio/free-transcription/mode": reply = ok(Json.of("mode", "microsoft_queue")); break;
            case "/trio/translate/do": reply = translate(r); break;
            case "/trio/enterpriseInfo/listSummary": reply = ok(templates(r)); break;
            default: reply = signedIn(r, p);
        }
        save();
        return Http.Response.json(reply);
    }

    /** The endpoints that need a session: the X-Access-Token names the user. */
    private Map<String, Object> signedIn(Http.Request r, String p) throws Exception {
        String token = r.header("x-access-token");
        Map<String, Object> me = token == null ? null : find("users", u -> token.equals(u.get("token")));
        if (me == null && token != null && !token.equals("aa") && !token.isEmpty())
            return fail(404, "The session has expired, please log in again");
        if (me == null) return fail(401, "Please log in first");
        long id = num(me, "id");
        String idName = p.startsWith("/v1/equipment/") ? "Id" : p.startsWith("/auth/updateUserTime") || p.startsWith("/memberBalanceCharge") ? "id" : "";
        for (String k : new String[]{"userId", "playerId", idName}) {
            String v = r.param(k) != null ? r.param(k) : r.field(k);
            if (v != null && !v.isEmpty() && !v.equals(String.valueOf(id))) return fail(403, "No permission for another user's data");
        }
        if (p.startsWith("/manager/user/") && r.method.equals("DELETE")) return deleteAccount(me, p.substring(14));
        switch (p) {
            case "/player/change_passwd": return changePassword(r, me);
            case "/player/update": return updateUser(r, me);
            case "/auth/getUserByUserId": return ok(detail(me));
            case "/auth/updateUserTime": return deduct(r, me);
            case "/v1/equipment/BindEquipment2": return bind(r, id);
            case "/applePay/payment": return createPayOrder(r, id);
            case "/pay/commonPay": return prepay(r, id);
            case "/memberBalanceCharge/queryById": return ok(all("payOrders", o -> num(o, "memberId") == id && num(o, "status") == 2));
            case "/app/google/checkOrder":
            case "/trio/storage/subscription/google/verify":
                // Both Google Play checks fail without contacting Google, so no order or
                // subscription is ever created through them in this stub.
                return fail(500, "The purchase could not be verified with Google Play");
            case "/trio/storage/quota": return ok(quota(id));
            case "/trio/storage/subscription/current": return ok(current(id));
            case "/trio/storage/subscription/history": {
                List<Map<String, Object>> subs = subscriptions(id);
                java.util.Collections.reverse(subs);
                return ok(subs);
            }
            case "/trio/storage/order/create": return createStorageOrder(r, id);
            case "/trio/storage/order/wechat/appPay": return storagePrepay(r, id);
            case "/trio/storage/order/queryByOrderNo": {
                Map<String, Object> o = find("storageOrders", x -> num(x, "userId") == id && str(x, "orderNo").equals(r.param("orderNo")));
                return o == null ? fail(500, "order not exist") : ok(o);
            }
            case "/trio/free-transcription/submit": return submit(r, id);
            case "/trio/free-transcription/query": {
                Map<String, Object> t = find("tasks", x -> num(x, "userId") == id && str(x, "taskNo").equals(r.param("taskNo")));
                return t == null ? fail(500, "task not exist") : ok(t);
            }
            case "/trio/userfwrecord/listTranslatingTaskNum": return ok(all("tasks", t -> num(t, "userId") == id && num(t, "status") < 2).size());
            case "/trio/foldinfo/list": return ok(page(all("folders", f -> num(f, "userId") == id), r));
            case "/trio/foldinfo/add": return addFolder(r, id);
            case "/trio/foldinfo/edit": return renameFolder(r, id);
            case "/trio/foldinfo/delete": return deleteFolder(r, id);
            case "/trio/fileinfo/list": {
                String fold = r.param("foldId");
                List<Map<String, Object>> files = all("files", f -> num(f, "userId") == id && (fold == null || fold.equals(String.valueOf(f.get("foldId")))));
                files.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
                return ok(page(files, r));
            }
            case "/trio/fileinfo/addOss": return addFile(r, id);
            case "/trio/fileinfo/delete": return deleteFile(r, id);
            case "/trio/chatgpt/generate": return export(r, id);
            case "/cardmanage/card/listWithModule": {
                List<Map<String, Object>> cards = cards(id);
                return ok(Json.of("code", 200, "rows", cards, "total", cards.size()));
            }
            case "/cardmanage/card/editUserDefaultCard": {
                String cardId = r.field("cardId");
                if (find("cards", c -> num(c, "userId") == id && String.valueOf(c.get("id")).equals(cardId)) == null) return fail(500, "card not exist");
                for (Map<String, Object> c : cards(id)) c.put("isDefault", String.valueOf(c.get("id")).equals(cardId));
                return ok(true);
            }
            default: return fail(500, "No such interface: " + r.method + " " + r.path);
        }
    }

    // ---- accounts -----------------------------------------------------------------------------

    private Map<String, Object> sendCode(Http.Request r) {
        String email = String.valueOf(r.field("account", "email")).trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(20011, "A valid email address is required");
        String code = String.format("%06d", random.nextInt(1_000_000));
        map("codes").put(email, code);
        log.add("email to " + email + ": your verification code is " + code);
        return ok(true);
    }

    /** Checks the code last sent to this email, and uses it up. */
    private boolean codeMatches(String email, String code) {
        Object sent = map("codes").get(email);
        if (sent == null || !sent.equals(code)) return false;
        map("codes").remove(email);
        return true;
    }

    private Map<String, Object> register(Http.Request r) {
        int type = Integer.parseInt(String.valueOf(r.field("type", "registerType") == null ? "1" : r.field("type", "registerType")));
        String email = String.valueOf(r.field("email", "account")).trim().toLowerCase();
        String code = r.field("code", "emailVerificationCode");
        if (type == 4) {
            String openId = r.field("weixin_openid", "wxOpendId", "openId");
            if (openId == null || openId.isBlank()) return fail(20011, "weixin_openid is required");
            if (find("users", u -> openId.equals(u.get("weixinOpenid"))) != null) return fail(20007, "This WeChat account is already registered");
            Map<String, Object> u = newUser("", "", r.field("nickname") == null ? "WeChat user" : r.field("nickname"), 4);
            u.put("weixinOpenid", openId);
            u.put("avatar", String.valueOf(r.field("avatarUrl") == null ? "" : r.field("avatarUrl")));
            return ok(userInfo(u, false));
        }
        if (email.equals("null") || code == null) return fail(20011, "Email and verification code are required");
        if (!codeMatches(email, code)) return fail(20009, "The verification code is wrong");
        Map<String, Object> existing = account(email);
        if (type == 5) {
            String googleId = r.field("google_openid", "googleOpendId", "googleOpenId");
            if (googleId == null || googleId.isBlank()) return fail(20011, "google_openid is required");
            Map<String, Object> u = existing != null ? existing : newUser(email, "", email.substring(0, email.indexOf('@')), 5);
            u.put("googleOpenid", googleId);
            return ok(userInfo(u, existing != null));
        }
        String password = r.field("password", "passWd");
        if (password == null || password.isBlank()) return fail(20011, "A password is required");
        if (existing != null) return fail(20007, "An account with this email already exists");
        return ok(userInfo(newUser(email, md5(password), email.substring(0, email.indexOf('@')), 1), false));
    }

    private Map<String, Object> newUser(String email, String password, String nickname, int type) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", nextId());
        u.put("email", email);
        u.put("password", password);
        u.put("nickname", nickname);
        u.put("avatar", "");
        u.put("phone", "");
        u.put("registerType", type);
        u.put("sumTime", 0L);
        u.put("createdAt", now());
        list("users").add(u);
        log.add("account created: " + u.get("id") + " " + (email.isEmpty() ? nickname : email));
        return u;
    }

    private Map<String, Object> login(Http.Request r) {
        int type = Integer.parseInt(String.valueOf(r.field("type") == null ? "0" : r.field("type")));
        Map<String, Object> u;
        if (type == 3 || type == 4) {
            String id = type == 3 ? r.field("weixin_openid", "openId", "wxOpendId") : r.field("google_openid", "googleOpenId", "googleOpendId");
            u = id == null ? null : find("users", x -> id.equals(x.get(type == 3 ? "weixinOpenid" : "googleOpenid")));
            if (u == null) return fail(20001, "The user does not exist or has no email bound");
        } else {
            String email = String.valueOf(r.field("account", "email")).trim().toLowerCase(), password = r.field("passWd", "password");
            u = account(email);
            if (u == null) return fail(20005, "No account with this email");
            if (password == null || !passwordMatches(u, password)) return fail(20006, "The password is wrong");
        }
        return ok(userInfo(u, false));
    }

    private static boolean passwordMatches(Map<String, Object> u, String given) {
        String stored = str(u, "password");
        return !stored.isEmpty() && (stored.equals(md5(given)) || stored.equalsIgnoreCase(given));
    }

    private Map<String, Object> resetPassword(Http.Request r) {
        String email = String.valueOf(r.field("account", "email")).trim().toLowerCase(), password = r.field("password", "passWd");
        Map<String, Object> u = account(email);
        if (u == null) return fail(20005, "No account with this email");
        if (!codeMatches(email, r.field("code"))) return fail(20009, "The verification code is wrong");
        if (password == null || password.isBlank()) return fail(20011, "A password is required");
        u.put("password", md5(password));
        return ok(true);
    }

    private Map<String, Object> changePassword(Http.Request r, Map<String, Object> me) {
        String newPassword = r.field("newPasswd");
        if (!passwordMatches(me, String.valueOf(r.field("passwd")))) return fail(20006, "The old password is wrong");
        if (newPassword == null || newPassword.isBlank()) return fail(20011, "A new password is required");
        me.put("password", md5(newPassword));
        me.remove("token");
        return ok(true);
    }

    private Map<String, Object> updateUser(Http.Request r, Map<String, Object> me) {
        String email = r.field("email");
        if (email != null && !email.equalsIgnoreCase(str(me, "email"))) {
            if (account(email) != null) return fail(20007, "An account with this email already exists");
            if (!codeMatches(email.trim().toLowerCase(), r.field("code"))) return fail(20009, "The verification code is wrong");
            me.put("email", email.trim().toLowerCase());
        }
        String[][] fields = {{"avatar", "avatar"}, {"nickName", "nickname"}, {"nickname", "nickname"}, {"phoneNum", "phone"}};
        for (String[] f : fields) if (r.field(f[0]) != null) me.put(f[1], r.field(f[0]));
        return ok(true);
    }

    private Map<String, Object> deleteAccount(Map<String, Object> me, String id) {
        long uid = num(me, "id");
        if (!id.equals(String.valueOf(uid))) return fail(403, "No permission to delete another account");
        for (Map<String, Object> f : all("files", x -> num(x, "userId") == uid)) {
            store.delete(str(f, "ossObjectKey"));
            list("files").remove(f);
        }
        for (String k : new String[]{"folders", "tasks", "cards", "payOrders", "storageOrders"})
            list(k).removeIf(x -> num(asMap(x), k.equals("payOrders") ? "memberId" : "userId") == uid);
        map("devices").values().removeIf(v -> String.valueOf(uid).equals(String.valueOf(v)));
        list("users").remove(me);
        log.add("account deleted: " + uid);
        return ok(true);
    }

    /** The app's UserInfo; each sign-in reuses the user's session token or opens one. */
    private Map<String, Object> userInfo(Map<String, Object> u, boolean boundExisting) {
        u.putIfAbsent("token", UUID.randomUUID().toString().replace("-", ""));
        String id = String.valueOf(u.get("id")), email = str(u, "email");
        return Json.of("id", id, "playerId", id, "token", u.get("token"), "email", email, "account", email, "nickname", u.get("nickname"),
                "password", u.get("password"), "avatar", u.get("avatar"), "avatarUrl", u.get("avatar"), "googleOpenid", str(u, "googleOpenid"),
                "appleOpenid", "", "phoneNumber", u.get("phone"), "gender", "", "createdAt", u.get("createdAt"), "updatedAt", now(),
                "registerType", u.get("registerType"), "status", 1, "delStatus", "0",
                "currentTranscriptionMinutes", String.valueOf(num(u, "sumTime") / 60), "memberTranscriptionMinutes", "0",
                "boundExistingAccount", boundExisting);
    }

    private Map<String, Object> detail(Map<String, Object> u) {
        String email = str(u, "email");
        return Json.of("id", u.get("id"), "email", email, "nickname", u.get("nickname"), "username", email.isEmpty() ? u.get("nickname") : email,
                "mobile", u.get("phone"), "avatar", u.get("avatar"), "sumTime", num(u, "sumTime"), "freeTime", 0, "gender", 0, "status", 1,
                "registerTime", u.get("createdAt"), "resisterType", u.get("registerType"), "weixin_openid", str(u, "weixinOpenid"),
                "storageSpaceTotalSize", String.valueOf(quota(num(u, "id")).get("totalBytes")),
                "storageSpaceUsedSize", String.valueOf(quota(num(u, "id")).get("usedBytes")));
    }

    private Map<String, Object> deduct(Http.Request r, Map<String, Object> me) {
        long used = Long.parseLong(String.valueOf(r.param("time") == null ? "0" : r.param("time")));
        if (used < 0) return fail(20011, "time must not be negative");
        long left = Math.max(0, num(me, "sumTime") - used);
        me.put("sumTime", left);
        log.add("transcription time of " + me.get("id") + ": " + used + " s used, " + left + " s left");
        return ok(left);
    }

    private Map<String, Object> bind(Http.Request r, long id) {
        String sn = String.valueOf(r.param("equipmentCode")).trim();
        if (!sn.matches("[A-Za-z0-9_-]{4,40}")) return fail(10003, "The device does not exist");
        if (list("banned").contains(sn)) return fail(10002, "The device is locked by the maker");
        Object owner = map("devices").get(sn);
        if (owner != null && !String.valueOf(owner).equals(String.valueOf(id))) return fail(10001, "The device is bound to another user");
        map("devices").put(sn, id);
        return ok(true);
    }

    // ---- payment (never completed here) ---------------------------------------------------------

    private static List<Object> packages() {
        List<Object> out = new ArrayList<>();
        for (String[] p : PACKAGES) out.add(Json.of("id", p[0], "productId", p[1], "price", p[2], "time", p[3]));
        return out;
    }

    private Map<String, Object> createPayOrder(Http.Request r, long id) {
        String pkg = r.param("Id");
        for (String[] p : PACKAGES)
            if (p[0].equals(pkg)) {
                String no = "TR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId();
                list("payOrders").add(Json.of("id", no, "orderNumber", no, "memberId", String.valueOf(id), "rechargeId", pkg,
                        "money", Double.parseDouble(p[2]), "chargeTime", Long.parseLong(p[3]), "status", 0, "payType", 1, "createTime", now()));
                return ok(no);
            }
        return fail(20011, "No such price package");
    }

    private Map<String, Object> prepay(Http.Request r, long id) {
        Map<String, Object> o = find("payOrders", x -> str(x, "orderNumber").equals(r.param("orderNumber")) && num(x, "memberId") == id);
        if (o == null) return fail(500, "order not exist");
        return ok(Json.write(weChatPrepay(str(o, "orderNumber"))));
    }

    /** WeChat Pay app parameters for an order; the payment itself would happen in the WeChat app. */
    private Map<String, Object> weChatPrepay(String orderNo) {
        // Real prepay ids come from WeChat Pay's unified-order call. Here the id is taken from the
        // MD5 of the order number, and the signature uses a fixed key. The parameters follow the
        // app-pay shape (sorted key=value pairs, then key=, upper-case MD5) but cannot complete a
        // payment.
        Map<String, Object> m = new TreeMap<>(Json.of("appid", "wxstandinapp", "partnerid", "1900000109", "prepayid", "wx" + md5(orderNo).substring(0, 28).toLowerCase(),
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        StringBuilder s = new StringBuilder();
        m.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        Map<String, Object> out = Json.of("appid", m.get("appid"), "partnerId", m.get("partnerid"), "prepayId", m.get("prepayid"),
                "packageVal", m.get("package"), "nonceStr", m.get("noncestr"), "timestamp", m.get("timestamp"), "sign", md5(s + "key=standin"));
        log.add("WeChat Pay prepared for order " + orderNo + " (stays unpaid)");
        return out;
    }

    private static List<Object> plans(String provider) {
        List<Object> out = new ArrayList<>();
        long[][] plans = {{1, 50}, {2, 200}};
        for (int pv : new int[]{2, 3})
            for (long[] p : plans)
                if (provider == null || provider.equals(String.valueOf(pv)))
                    out.add(Json.of("channelId", pv * 10 + p[0], "planId", p[0], "planCode", "CLOUD_" + p[1] + "G_YEAR", "planName", p[1] + " GB",
                            "spaceBytes", p[1] << 30, "periodUnit", 2, "periodCount", 1, "provider", pv,
                            "providerProductId", pv == 2 ? "cloud_storage_" + p[1] + "g_year" : "", "providerPlanToken", pv == 2 ? "yearly" : "",
                            "price", pv == 2 ? (p[1] == 50 ? 9.99 : 29.99) : (p[1] == 50 ? 68.0 : 198.0), "currency", pv == 2 ? "USD" : "CNY"));
        return out;
    }

    private Map<String, Object> quota(long id) {
        long used = 0, plan = current(id) == null ? 0 : num(current(id), "spaceBytes"), total = BASE_BYTES + plan;
        for (Map<String, Object> f : all("files", x -> num(x, "userId") == id)) used += num(f, "audioSize");
        return Json.of("userId", id, "baseBytes", BASE_BYTES, "subscriptionBytes", plan, "bonusBytes", 0, "totalBytes", total,
                "usedBytes", used, "lockedBytes", 0, "remainBytes", Math.max(0, total - used), "overLimit", used > total);
    }

    /**
     * The user's cloud-storage subscriptions, oldest first, as the paid storage orders (status 2, paid at payTime) make
     * them: a renewal (bizType 2) of the current plan extends it by one period; any other order starts its plan when
     * paid and ends the one before. One whose end has passed is expired (5); the live one is active (1).
     */
    private List<Map<String, Object>> subscriptions(long id) {
        List<Map<String, Object>> subs = new ArrayList<>();
        Map<String, Object> last = null;
        for (Map<String, Object> o : all("storageOrders", x -> num(x, "userId") == id && num(x, "status") == 2)) {
            Map<String, Object> plan = null;
            for (Object p : plans(null)) if (num(asMap(p), "channelId") == num(o, "channelId")) plan = asMap(p);
            String paid = str(o, "payTime").isEmpty() ? str(o, "updateTime") : str(o, "payTime");
            if (last != null && num(o, "bizType") == 2 && num(last, "planId") == num(o, "planId")) {
                last.put("expireTime", later(str(last, "expireTime"), plan));
                continue;
            }
            if (last != null && str(last, "expireTime").compareTo(paid) > 0) last.put("expireTime", paid);
            last = Json.of("id", o.get("id"), "userId", id, "planId", plan.get("planId"), "planName", plan.get("planName"),
                    "spaceBytes", plan.get("spaceBytes"), "channelId", plan.get("channelId"), "provider", plan.get("provider"),
                    "providerProductId", plan.get("providerProductId"), "autoRenew", 0, "price", plan.get("price"), "currency", plan.get("currency"),
                    "canCancel", false, "effectiveTime", paid, "expireTime", later(paid, plan), "createTime", o.get("createTime"));
            subs.add(last);
        }
        for (Map<String, Object> sub : subs) sub.put("status", str(sub, "expireTime").compareTo(now()) > 0 ? 1 : 5);
        return subs;
    }

    private Map<String, Object> current(long id) {
        List<Map<String, Object>> subs = subscriptions(id);
        return subs.isEmpty() || num(subs.get(subs.size() - 1), "status") != 1 ? null : subs.get(subs.size() - 1);
    }

    /** The time one period of the plan after the given one (periodUnit 2: years, else months). */
    private static String later(String time, Map<String, Object> plan) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            c.setTime(f.parse(time));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time);
        }
        c.add(num(plan, "periodUnit") == 2 ? java.util.Calendar.YEAR : java.util.Calendar.MONTH, (int) num(plan, "periodCount"));
        return f.format(c.getTime());
    }

    private Map<String, Object> createStorageOrder(Http.Request r, long id) {
        String channel = r.field("channelId");
        for (Object o : plans(null)) {
            Map<String, Object> plan = asMap(o);
            if (String.valueOf(plan.get("channelId")).equals(channel)) {
                Map<String, Object> order = Json.of("id", nextId(), "orderNo", "CS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + state.get("nextId"),
                        "userId", id, "planId", plan.get("planId"), "channelId", plan.get("channelId"), "provider", plan.get("provider"),
                        "bizType", Long.parseLong(String.valueOf(r.field("bizType") == null ? "1" : r.field("bizType"))), "status", 1,
                        "amount", plan.get("price"), "currency", plan.get("currency"), "clientPlatform", 2, "createTime", now(), "updateTime", now());
                list("storageOrders").add(order);
                return ok(order);
            }
        }
        return fail(500, "No such storage plan channel");
    }

    private Map<String, Object> storagePrepay(Http.Request r, long id) {
        Map<String, Object> o = find("storageOrders", x -> num(x, "userId") == id && str(x, "orderNo").equals(r.field("orderNo")));
        if (o == null) return fail(500, "order not exist");
        if (num(o, "provider") != 3) return fail(500, "This order is not paid with WeChat");
        return ok(weChatPrepay(str(o, "orderNo")));
    }

    // ---- transcription, translation, templates, export ------------------------------------------

    private Map<String, Object> submit(Http.Request r, long id) {
        Http.Part audio = r.part("audioFile");
        if (audio == null || audio.data.length == 0) return fail(20011, "audioFile is required");
        String language = r.param("language") == null ? "zh-CN" : r.param("language");
        boolean diarize = "true".equals(r.param("speakerDiarization"));
        String taskNo = "FT" + nextId();
        Map<String, Object> task = Json.of("taskNo", taskNo, "userId", id, "status", 1, "language", language, "createTime", now());
        list("tasks").add(task);
        Thread t = new Thread(() -> {
            try {
                Audio.Heard heard = Audio.listen(audio.data, language, diarize);
                List<Object> phrases = new ArrayList<>();
                StringBuilder text = new StringBuilder();
                for (Audio.Segment s : heard.segments) {
                    Map<String, Object> ph = Json.of("text", s.text, "offsetMilliseconds", s.beginMs, "durationMilliseconds", s.endMs - s.beginMs);
                    if (diarize) ph.put("speaker", s.speaker + 1);
                    phrases.add(ph);
                    text.append(text.length() > 0 ? "\n" : "").append(s.text);
                }
                finish(task, 2, text.toString(), Json.write(Json.of("durationMilliseconds", heard.durationMs, "phrases", phrases)), null);
            } catch (Exception e) {
                finish(task, 3, null, null, String.valueOf(e.getMessage()));
            }
        }, "standin-transcription");
        t.setDaemon(true);
        t.start();
        log.add("free transcription " + taskNo + " queued: " + audio.fileName + " (" + audio.data.length + " bytes, " + language + ")");
        return ok(Json.of("taskNo", taskNo, "status", 1));
    }

    private synchronized void finish(Map<String, Object> task, int status, String text, String json, String error) {
        task.put("status", status);
        task.put("resultText", text);
        task.put("resultJson", json);
        if (error != null) {
            task.put("errorCode", "TRANSCRIPTION_FAILED");
            task.put("errorMessage", error);
        }
        log.add("free transcription " + task.get("taskNo") + (status == 2 ? " done" : " failed: " + error));
        save();
    }

    private Map<String, Object> translate(Http.Request r) {
        String content = r.field("content");
        if (content == null || content.isEmpty()) return fail(20011, "content is required");
        return ok(Words.translate(content, r.field("sourceLanguage"), r.field("targetLanguage")));
    }

    private static List<Object> templates(Http.Request r) {
        List<Object> out = new ArrayList<>();
        String enterprise = r.field("enterpriseId");
        for (int i = 0; i < TEMPLATES.length; i++)
            out.add(Json.of("id", i + 1, "summaryId", i + 1, "summaryName", TEMPLATES[i], "show", true, "enterpriseId", null, "createTime", "2024-01-01 00:00:00"));
        if (enterprise != null && !enterprise.isEmpty())
            for (int i = 31; i <= 39; i++)
                out.add(Json.of("id", i, "summaryId", i, "summaryName", "保险模板" + (i - 30), "show", true, "enterpriseId", enterprise, "createTime", "2024-01-01 00:00:00"));
        return out;
    }

    private Map<String, Object> export(Http.Request r, long id) throws IOException {
        String content = r.field("fileContent", "content"), format = String.valueOf(r.field("fileFormat", "outputFormat")).toLowerCase();
        if (content == null) return fail(20011, "fileContent is required");
        if (!format.equals("docx") && !format.equals("pdf")) return fail(20011, "fileFormat must be docx or pdf");
        String key = "export/" + id + "/" + nextId() + "." + format;
        store.put(key, format.equals("docx") ? Pages.docx(content) : Pages.pdf(content));
        log.add("export made: " + key);
        Map<String, Object> reply = ok("/" + key);
        reply.put("message", "/" + key);
        return reply;
    }

    // ---- folders and files --------------------------------------------------------------------

    private Map<String, Object> addFolder(Http.Request r, long id) {
        String name = String.valueOf(r.field("foldName")).trim();
        if (name.isEmpty() || name.equals("null")) return fail(20011, "fold name is empty");
        if (find("folders", f -> num(f, "userId") == id && str(f, "foldName").equals(name)) != null) return fail(500, "same fold name exist");
        Map<String, Object> f = Json.of("id", nextId(), "foldName", name, "userId", id, "createTime", now(), "updateTime", now());
        list("folders").add(f);
        return ok(f);
    }

    private Map<String, Object> renameFolder(Http.Request r, long id) {
        String fid = r.field("id"), name = String.valueOf(r.field("foldName")).trim();
        Map<String, Object> f = find("folders", x -> num(x, "userId") == id && String.valueOf(x.get("id")).equals(fid));
        if (f == null) return fail(500, "fold not exist");
        if (find("folders", x -> x != f && num(x, "userId") == id && str(x, "foldName").equals(name)) != null) return fail(500, "same fold name exist");
        f.put("foldName", name);
        f.put("updateTime", now());
        return ok(true);
    }

    private Map<String, Object> deleteFolder(Http.Request r, long id) {
        String fid = r.param("id");
        Map<String, Object> f = find("folders", x -> num(x, "userId") == id && String.valueOf(x.get("id")).equals(fid));
        if (f == null) return fail(500, "fold not exist");
        if (find("files", x -> String.valueOf(x.get("foldId")).equals(fid)) != null) return fail(500, "folder contains files, move or delete them first");
        list("folders").remove(f);
        return ok(true);
    }

    private Map<String, Object> addFile(Http.Request r, long id) throws IOException {
        String key = r.field("ossObjectKey"), fold = r.field("foldId") == null ? "0" : r.field("foldId");
        String name = String.valueOf(r.field("fileName"));
        byte[] object = key == null ? null : store.read(key);
        if (object == null) return fail(500, "oss object not exist: " + key);
        if (!fold.equals("0") && find("folders", x -> num(x, "userId") == id && String.valueOf(x.get("id")).equals(fold)) == null)
            return fail(500, "fold not exist");
        if (name.length() > 240) return fail(500, "file name is longer than 240 characters");
        if (num(quota(id), "usedBytes") + object.length > BASE_BYTES) return fail(500, "cloud storage space is insufficient");
        long fileId = nextId();
        Map<String, Object> record = Json.of("id", nextId(), "userId", id, "translateStatus", 0, "audioDuration", num(r.json(), "audioDuration"),
                "duration", num(r.json(), "audioDuration"), "audioSourcePath", key, "audioSize", (long) object.length);
        Map<String, Object> f = Json.of("id", fileId, "fileName", name, "fileConent", String.valueOf(r.field("fileConent") == null ? "" : r.field("fileConent")),
                "fwFileId", record.get("id"), "foldId", Long.parseLong(fold), "userId", id, "createTime", now(), "updateTime", now(),
                "fileFrom", Long.parseLong(String.valueOf(r.field("fileFrom") == null ? "1" : r.field("fileFrom"))), "fwRecord", record,
                "ossObjectKey", key, "audioSize", (long) object.length);
        list("files").add(f);
        return ok(f);
    }

    private Map<String, Object> deleteFile(Http.Request r, long id) {
        String fid = r.param("id");
        Map<String, Object> f = find("files", x -> num(x, "userId") == id && String.valueOf(x.get("id")).equals(fid));
        if (f == null) return fail(500, "file not exist");
        list("files").remove(f);
        store.delete(str(f, "ossObjectKey"));
        return ok(true);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Http.Request r) {
        int no = Math.max(1, Integer.parseInt(r.param("pageNo") == null ? "1" : r.param("pageNo")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize") == null ? "20" : r.param("pageSize")));
        List<Map<String, Object>> records = all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size));
        return Json.of("records", records, "total", all.size(), "size", size, "current", no, "pages", (all.size() + size - 1) / size);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Map<String, Object> ok(Object data) {
        return Json.of("code", 200, "message", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String message) {
        return Json.of("code", code, "message", message, "data", null);
    }

    private long nextId() {
        long id = num(state, "nextId");
        state.put("nextId", id + 1);
        return id;
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String k) {
        return (List<Object>) state.get(k);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String k) {
        return (Map<String, Object>) state.get(k);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private List<Map<String, Object>> all(String k, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(k)) if (p.test(asMap(o))) out.add(asMap(o));
        return out;
    }

    private Map<String, Object> find(String k, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = all(k, p);
        return l.isEmpty() ? null : l.get(0);
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Microsoft key as the app's MicrosoftSpeechConfigStore decrypts it: AES-CBC with the app's own key and IV. */
    private static String encrypt(String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("A-16-Byte-String".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(key.getBytes(StandardCharsets.UTF_8)));
    }

    private void save() {
        try {
            Files.writeString(file.toPath(), Json.write(state));
        } catch (IOException e) {
            log.add("could not save backend state: " + e);
        }
    }
}
