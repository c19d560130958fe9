// Stand-in for the app's backend (the real one can't be had): a small JSON server on 127.0.0.1
// that serves every endpoint the app's Retrofit interface declares (see stubs/README.md),
// computing each answer from the state loaded from seed.json. JDK HttpServer + Moshi only.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import static stubs.State.list;
import static stubs.State.loc;
import static stubs.State.map;
import static stubs.State.num;
import static stubs.State.str;

public final class BackendServer {

    // JSON keys of the app's models, in model order (models/*.kt and their *JsonAdapter.kt).
    static final String[] PROFILE = {"anniversaryDate", "approvedDate", "couponRewarded", "custInfoModiDate", "dob",
            "email", "englishName", "familyName", "giveName", "loyaltyMax", "memberType", "memberUpgradePts",
            "mobileAppDownload", "mobileNo", "contactNo", "multipassIdentifier", "otherId", "schemeEffectDate",
            "schemeName", "storedValue", "upgradeRequired", "accountNumber", "asOfDate", "nationality", "ytdSpending",
            "country", "maritalStatus", "district", "householdSize", "childrenNo", "income", "interests", "address1",
            "address2", "address3", "education", "occupation", "promotionFlag", "contactNoCtyCode", "mobileNoCtyCode",
            "title", "logging", "changePassword"};
    static final String[] PROFILE_EDITABLE = {"title", "giveName", "familyName", "nationality", "country", "district",
            "maritalStatus", "householdSize", "childrenNo", "income", "interests", "address1", "address2", "address3",
            "education", "occupation", "promotionFlag", "mobileNo", "contactNo", "mobileNoCtyCode", "contactNoCtyCode"};
    static final String[] OPTION_GROUPS = {"title", "maritalStatus", "country", "interest", "nationality", "income",
            "childrenNo", "householdSize", "district"};
    static final String[] MESSAGE = {"content", "external_url", "id", "images_src", "link_related_id", "link_type",
            "publish_time", "read", "thumbnail_src", "title", "button_text"};
    static final String[] VA_COUPON = {"card_seq_no", "name", "balance", "count", "valid_start_date", "valid_end_date",
            "ent_expiry_date", "terms", "image", "description", "soon_to_expired"};
    static final String[] ESHOP_COUPON = {"discount_code", "title", "description", "valid_to", "tnc", "balance"};
    static final String[] HISTORY = {"remarks", "amount", "transaction_date_time", "location", "txn_type", "receipt", "name"};
    static final String[] BANNER = {"title", "image_src", "description", "external_url"};
    static final String[] HAPPENING = {"title", "thumbnail", "external_url", "description", "content"};
    static final String[] SPLASH_AD = {"image_src", "external_url", "title"};
    static final String[] MENU_ITEM = {"id", "type", "title", "icon", "external_url"};
    static final String[] PRE_ORDER = {"title", "thumbnail_url", "external_url", "content", "content_en", "open_eshop",
            "price", "description", "date"};
    static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}$");
    static final DateTimeFormatter COMPACT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private enum Auth { NONE, OPTIONAL, REQUIRED }

    private interface Handler { Object handle(Req r); }

    private record Route(String verb, String path, Auth auth, Handler handler) { }

    /** An error answer: HTTP status plus {data:null, error_message, success:false}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    static final class Req {
        String verb, path, lang = "en";
        Map<String, String> vars = new LinkedHashMap<>(), query = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        State.Member member;

        /** A parameter from the body (JSON or form) or else the query string; null when absent. */
        String str(String key) {
            Object v = body.get(key);
            return v != null ? String.valueOf(v) : query.get(key);
        }
    }

    private final State st;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean verbose;

    private BackendServer(State state, int port) throws IOException {
        st = state;
        route("POST", "members/login", Auth.NONE, this::login);
        route("POST", "members/autologin", Auth.NONE, this::autoLogin);
        route("POST", "members/otp", Auth.NONE, this::sendOtp);
        route("POST", "members/resetPassword", Auth.NONE, this::resetPassword);
        route("GET", "members/mainProfile", Auth.REQUIRED, r -> profileView(r.member));
        route("PUT", "members/profile", Auth.REQUIRED, this::updateProfile);
        route("GET", "members/profileOptions", Auth.NONE, this::profileOptions);
        route("GET", "members/allProfileOptions", Auth.NONE, this::allProfileOptions);
        route("PUT", "members/password", Auth.REQUIRED, this::changePassword);
        route("PUT", "members/email", Auth.REQUIRED, this::changeEmail);
        route("POST", "members/delete", Auth.REQUIRED, this::deleteAccount);
        route("GET", "members/qrcode", Auth.REQUIRED, this::qrCode);
        route("GET", "members/vaCoupons", Auth.OPTIONAL, this::vaCoupons);
        route("GET", "members/points", Auth.REQUIRED, r -> history(r, r.member.points));
        route("GET", "members/purchases", Auth.REQUIRED, r -> history(r, r.member.purchases));
        route("GET", "eshop/discounts", Auth.OPTIONAL, this::eshopCoupons);
        route("GET", "eshop/staticPage", Auth.NONE, this::staticPage);
        route("GET", "main/config", Auth.NONE, this::config);
        route("GET", "main/homepage", Auth.NONE, this::homepage);
        route("GET", "main/inboxList", Auth.OPTIONAL, this::inboxList);
        route("GET", "main/unreadCount", Auth.REQUIRED, this::unreadCount);
        route("GET", "main/notifications/readAll", Auth.REQUIRED, this::readAll);
        route("GET", "main/notifications/{id}", Auth.REQUIRED, this::notification);
        route("GET", "main/menuItems", Auth.NONE, r -> items(r, "menu_items", MENU_ITEM));
        route("GET", "main/preOrders", Auth.NONE, this::preOrders);
        pool = Executors.newFixedThreadPool(4);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    // ---- public API --------------------------------------------------------------------------

    /** Starts a fresh server (fresh seed) on 127.0.0.1:port; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(new State(State.readDefaultSeed()), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Same, with the seed read from the given file. */
    public static BackendServer start(int port, Path seedFile) {
        try {
            return new BackendServer(new State(Files.readString(seedFile)), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The app's base URL for this server, with the trailing slash Retrofit needs. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every mail "sent" so far, one line each: MAIL to=ADDRESS subject="..." body="...". */
    public List<String> mails() {
        synchronized (st) { return new ArrayList<>(st.mails); }
    }

    /** Body of the last mail to this address (case-insensitive), or null. Its last word is the code or password. */
    public String lastMailTo(String email) {
        synchronized (st) {
            for (int i = st.mails.size() - 1; i >= 0; i--) {
                String line = st.mails.get(i);
                if (line.toLowerCase().startsWith(("MAIL to=" + email + " ").toLowerCase())) {
                    return line.substring(line.indexOf(" body=\"") + 7, line.length() - 1);
                }
            }
            return null;
        }
    }

    /** Build number reported by main/config (seed default 608 = the app's VERSION_CODE). */
    public int buildNumber() { synchronized (st) { return st.buildNumber; } }

    public void setBuildNumber(int buildNumber) { synchronized (st) { st.buildNumber = buildNumber; } }

    /** Server clock, epoch seconds, as reported by main/config and members/qrcode. */
    public long serverTime() { synchronized (st) { return st.nowSeconds(); } }

    /** Moves the server clock forward (or back, if negative) e.g. to expire a QR code or OTP. */
    public void advanceClock(long seconds) { synchronized (st) { st.clockOffsetSeconds += seconds; } }

    /** Prints request lines to stdout (main() turns this on). */
    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    public static void main(String[] args) {
        BackendServer server = start(Integer.getInteger("backend.port", 8089));
        server.setVerbose(true);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.baseUrl() + " (Ctrl-C to stop)");
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private void route(String verb, String path, Auth auth, Handler handler) {
        routes.add(new Route(verb, path, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> out = new LinkedHashMap<>();
        Req r = new Req();
        try {
            parse(ex, r);
            Route route = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                Map<String, String> vars = match(candidate.path, r.path);
                if (vars == null) continue;
                pathKnown = true;
                if (candidate.verb.equals(r.verb)) {
                    route = candidate;
                    r.vars = vars;
                    break;
                }
            }
            if (route == null) {
                throw new Fail(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + r.verb + " " + r.path);
            }
            synchronized (st) {
                if (route.auth != Auth.NONE) {
                    String token = bearer(ex);
                    r.member = st.byToken(token);
                    if (r.member == null && (route.auth == Auth.REQUIRED || token != null)) {
                        throw fail(r, 401, "Your session has expired. Please log in again.", "登入已逾時，請重新登入。");
                    }
                }
                out.put("data", route.handler.handle(r));
                out.put("error_message", null);
                out.put("success", true);
            }
        } catch (Fail f) {
            status = f.status;
            out.put("data", null);
            out.put("error_message", f.getMessage());
            out.put("success", false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out.put("data", null);
            out.put("error_message", "Internal error: " + e);
            out.put("success", false);
        }
        byte[] bytes = State.JSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        if (verbose) System.out.println(r.verb + " /" + r.path + " -> " + status);
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        r.verb = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(rawPath.replaceAll("^/+|/+$", ""), StandardCharsets.UTF_8);
        r.query = form(ex.getRequestURI().getRawQuery());
        String locale = ex.getRequestHeaders().getFirst("locale");
        String l = locale == null ? "" : locale.trim().toLowerCase();
        r.lang = l.startsWith("zh") || l.startsWith("tw") || l.startsWith("tc") || l.startsWith("hk") ? "zh" : "en";
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isBlank()) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            r.body.putAll(form(body));
            return;
        }
        Object json;
        try {
            json = State.JSON.fromJson(body);
        } catch (IOException | RuntimeException e) {
            throw new Fail(400, "Malformed JSON body");
        }
        if (!(json instanceof Map)) throw new Fail(400, "The body must be a JSON object");
        r.body = map(json);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Map<String, String> match(String pattern, String path) {
        String[] p = pattern.split("/"), s = path.split("/");
        if (p.length != s.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) vars.put(p[i].substring(1, p[i].length() - 1), s[i]);
            else if (!p[i].equals(s[i])) return null;
        }
        return vars;
    }

    /** The Bearer token, or null when the header is absent, empty or "null". */
    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        String t = h.regionMatches(true, 0, "Bearer", 0, 6) ? h.substring(6).trim() : h.trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    private static Fail fail(Req r, int status, String en, String zh) {
        return new Fail(status, "zh".equals(r.lang) ? zh : en);
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    /** A copy of a seed item with exactly the model's keys (absent ones null), localised. */
    private static Map<String, Object> pick(Object item, String lang, String... keys) {
        Map<String, Object> src = map(item), out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, loc(src.get(k), lang));
        return out;
    }

    private int pageParam(Req r) {
        String p = r.str("page");
        try {
            int page = p == null ? 1 : Integer.parseInt(p.trim());
            if (page >= 1) return page;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw fail(r, 400, "Invalid page number.", "頁數無效。");
    }

    /** One page in the paginator shape of NotificationsList / PreOrderingDataWrapper. */
    private Map<String, Object> pager(List<Object> all, int page, String path, String extraQuery, boolean perPageAsString) {
        int per = Math.max(1, num(st.settings.get("per_page"), 10));
        int total = all.size(), last = Math.max(1, (total + per - 1) / per);
        int from = Math.min((page - 1) * per, total), to = Math.min(from + per, total);
        String url = baseUrl() + path + "?" + extraQuery + "page=";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("data", new ArrayList<>(all.subList(from, to)));
        out.put("first_page_url", url + 1);
        out.put("from", from < to ? from + 1 : null);
        out.put("last_page", last);
        out.put("last_page_url", url + last);
        out.put("next_page_url", page < last ? url + (page + 1) : null);
        out.put("path", baseUrl() + path);
        out.put("per_page", perPageAsString ? String.valueOf(per) : per);
        out.put("prev_page_url", page > 1 ? url + (page - 1) : null);
        out.put("to", from < to ? to : null);
        out.put("total", total);
        return out;
    }

    // ---- members: session, password, email, delete ------------------------------------------

    private Object login(Req r) {
        String user = r.str("username"), password = r.str("password");
        if (blank(user) || blank(password)) {
            throw fail(r, 400, "Please enter your email address and password.", "請輸入電郵地址及密碼。");
        }
        State.Member m = st.byEmail(user);
        if (m == null) m = st.byAccount(user.trim());
        if (m == null || !m.password.equals(password)) {
            throw fail(r, 400, "Incorrect email address or password.", "電郵地址或密碼不正確。");
        }
        Map<String, Object> out = session(m, st.issueToken(m));
        out.put("profile", profileView(m));
        return out;
    }

    private Object autoLogin(Req r) {
        String token = r.str("token");
        if (blank(token)) throw fail(r, 400, "Missing e-shop session token.", "缺少網店登入資料。");
        String account = st.eshopSessions.getOrDefault(token, st.tokens.get(token));
        State.Member m = account == null ? null : st.byAccount(account);
        if (m == null) throw fail(r, 401, "Your e-shop session has expired. Please log in again.", "網店登入已逾時，請重新登入。");
        return session(m, st.issueToken(m));
    }

    private static Map<String, Object> session(State.Member m, String token) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_checkout_id", m.checkoutId);
        out.put("token", token);
        out.put("va_account", m.account());
        return out;
    }

    private Map<String, Object> profileView(State.Member m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : PROFILE) out.put(k, m.profile.get(k));
        long points = 0;
        for (Object o : m.points) points += (long) Double.parseDouble(str(map(o).get("amount")));
        double ytd = 0;
        String year = String.valueOf(st.today().getYear());
        for (Object o : m.purchases) {
            Map<String, Object> p = map(o);
            if (String.valueOf(p.get("transaction_date_time")).startsWith(year)) ytd += Double.parseDouble(str(p.get("amount")));
        }
        out.put("memberUpgradePts", points);
        out.put("ytdSpending", Math.round(ytd * 100) / 100.0);
        out.put("asOfDate", st.today().format(State.DAY));
        out.put("changePassword", m.mustChangePassword);
        return out;
    }

    private Object changePassword(Req r) {
        State.Member m = r.member;
        String current = r.str("password"), next = r.str("new_password");
        if (blank(current) || blank(next)) {
            throw fail(r, 400, "Please enter your current and new passwords.", "請輸入現有密碼及新密碼。");
        }
        if (!m.password.equals(current)) throw fail(r, 400, "The current password is incorrect.", "現有密碼不正確。");
        if (!State.PASSWORD_RULE.matcher(next).matches()) {
            throw fail(r, 400, "The new password must be 8-16 characters with upper and lower case letters, a number and a symbol.",
                    "新密碼須為8至16個字元，並包含大小寫英文字母、數字及符號。");
        }
        if (next.equals(current)) throw fail(r, 400, "The new password must differ from the current one.", "新密碼不可與現有密碼相同。");
        m.password = next;
        m.mustChangePassword = false;
        return null;
    }

    private Object changeEmail(Req r) {
        State.Member m = r.member;
        String email = r.str("new_email"), password = r.str("password");
        if (blank(email) || blank(password)) {
            throw fail(r, 400, "Please enter the new email address and your password.", "請輸入新電郵地址及密碼。");
        }
        email = email.trim();
        if (!m.password.equals(password)) throw fail(r, 400, "The current password is incorrect.", "現有密碼不正確。");
        if (!EMAIL.matcher(email).matches()) throw fail(r, 400, "The email address is not valid.", "電郵地址格式不正確。");
        State.Member owner = st.byEmail(email);
        if (owner == m) throw fail(r, 400, "This is already your email address.", "此電郵地址與現有的相同。");
        if (owner != null) throw fail(r, 400, "This email address is already registered.", "此電郵地址已被登記。");
        st.otps.remove(m.email().toLowerCase());
        m.profile.put("email", email);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("email", email);
        return out;
    }

    private Object sendOtp(Req r) {
        String email = r.str("email");
        if (blank(email)) throw fail(r, 400, "Please enter your email address.", "請輸入電郵地址。");
        if (!EMAIL.matcher(email.trim()).matches()) throw fail(r, 400, "The email address is not valid.", "電郵地址格式不正確。");
        State.Member m = st.byEmail(email);
        if (m == null) throw fail(r, 400, "This email address is not registered.", "此電郵地址未有登記。");
        int valid = num(st.settings.get("otp_valid_seconds"), 600);
        String code = st.digits(6);
        st.otps.put(m.email().toLowerCase(), new State.Otp(code, st.nowSeconds() + valid));
        st.mail(m.email(), "Your one-time password",
                "One-time password to reset your password, valid for " + valid / 60 + " minutes: " + code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("email", m.email());
        out.put("expires_in", valid);
        return out;
    }

    private Object resetPassword(Req r) {
        String email = r.str("email"), otp = r.str("otp");
        if (blank(email) || blank(otp)) {
            throw fail(r, 400, "Please enter the one-time password.", "請輸入一次性密碼。");
        }
        String key = email.trim().toLowerCase();
        State.Otp pending = st.otps.get(key);
        State.Member m = st.byEmail(email);
        if (pending == null || m == null || st.nowSeconds() > pending.expiresAt || !pending.code.equals(otp.trim())) {
            if (pending != null && st.nowSeconds() > pending.expiresAt) st.otps.remove(key);
            throw fail(r, 400, "The one-time password is incorrect or has expired.", "一次性密碼不正確或已過期。");
        }
        st.otps.remove(key);
        String temporary = st.temporaryPassword();
        m.password = temporary;
        m.mustChangePassword = true;
        st.revokeTokens(m);
        st.mail(m.email(), "Your temporary password", "Temporary password, to be changed at your next login: " + temporary);
        return null;
    }

    private Object deleteAccount(Req r) {
        State.Member m = r.member;
        String password = r.str("password");
        if (blank(password)) throw fail(r, 400, "Please enter your password.", "請輸入密碼。");
        if (!m.password.equals(password)) throw fail(r, 400, "The password is incorrect.", "密碼不正確。");
        Map<String, Object> out = session(m, null);
        out.put("profile", profileView(m));
        st.remove(m);
        return out;
    }

    // ---- profile -----------------------------------------------------------------------------

    private List<String> optionIds(String group) {
        List<String> ids = new ArrayList<>();
        for (Object o : list(map(st.seed.get("profile_options")).get(group))) ids.add(str(map(o).get("id")));
        return ids;
    }

    private List<Object> optionList(String group, String lang) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(map(st.seed.get("profile_options")).get(group))) out.add(pick(o, lang, "id", "name"));
        return out;
    }

    private Object profileOptions(Req r) {
        String type = r.str("type");
        if (blank(type) || !List.of(OPTION_GROUPS).contains(type)) {
            throw fail(r, 400, "Unknown option type: " + type, "未知的選項類別：" + type);
        }
        return optionList(type, r.lang);
    }

    private Object allProfileOptions(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String group : OPTION_GROUPS) out.put(group, optionList(group, r.lang));
        return out;
    }

    private Object updateProfile(Req r) {
        Map<String, Object> b = r.body, p = r.member.profile;
        for (String k : new String[]{"giveName", "familyName"}) {
            if (b.containsKey(k) && blank(str(b.get(k)))) {
                throw fail(r, 400, "Please enter your given name and family name.", "請輸入名字及姓氏。");
            }
        }
        if (b.containsKey("title") && blank(str(b.get("title")))) throw fail(r, 400, "Please select a title.", "請選擇稱謂。");
        for (String k : new String[]{"title", "nationality", "country", "district", "maritalStatus", "householdSize", "childrenNo", "income"}) {
            String v = str(b.get(k));
            if (!blank(v) && !optionIds(k).contains(v)) throw fail(r, 400, "Unknown value for " + k + ": " + v, k + " 的值無效：" + v);
        }
        if (b.containsKey("interests")) {
            if (!(b.get("interests") instanceof List)) throw fail(r, 400, "interests must be a list.", "interests 必須為清單。");
            for (Object id : list(b.get("interests"))) {
                if (!optionIds("interest").contains(str(id))) throw fail(r, 400, "Unknown interest: " + id, "未知的興趣：" + id);
            }
        }
        String flag = str(b.get("promotionFlag"));
        if (!blank(flag) && !flag.equals("Y") && !flag.equals("N")) throw fail(r, 400, "promotionFlag must be Y or N.", "promotionFlag 必須為 Y 或 N。");
        String country = b.containsKey("country") ? str(b.get("country")) : str(p.get("country"));
        String district = b.containsKey("district") ? str(b.get("district")) : str(p.get("district"));
        if ("HK".equals(country) && blank(district)) throw fail(r, 400, "Please select a district.", "請選擇地區。");
        // Birth month only ("1970-MM-01"); once on record it cannot change. Other values (placeholders) are ignored.
        String dob = str(b.get("dob")), stored = str(p.get("dob"));
        boolean monthOnly = dob != null && dob.matches("1970-(0[1-9]|1[0-2])-01");
        if (monthOnly && !blank(stored) && !dob.equals(stored)) {
            throw fail(r, 400, "The birth month cannot be changed once set.", "出生月份一經設定便不能更改。");
        }
        for (String k : PROFILE_EDITABLE) {
            if (b.containsKey(k)) p.put(k, k.equals("interests") ? new ArrayList<>(list(b.get(k))) : str(b.get(k)));
        }
        if (monthOnly) p.put("dob", dob);
        if (!"HK".equals(country)) p.put("district", "");
        p.put("englishName", p.get("giveName") + " " + p.get("familyName"));
        p.put("custInfoModiDate", st.today().format(COMPACT_DAY));
        return profileView(r.member);
    }

    // ---- QR card, coupons, history -----------------------------------------------------------

    private Object qrCode(Req r) {
        long now = st.nowSeconds(), expiresAt = now + num(st.settings.get("qr_valid_seconds"), 300);
        String expiry = LocalDateTime.ofInstant(Instant.ofEpochSecond(expiresAt), st.zone)
                .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        String payload = "SVX1|" + r.member.account() + "|" + expiry + "|" + st.hex(4);
        Map<String, Object> out = new LinkedHashMap<>();
        // qr_issuing false stands for a card service that is down: no code and no expiry.
        boolean issuing = !Boolean.FALSE.equals(st.settings.get("qr_issuing"));
        out.put("qrcode", issuing ? State.qrPng(payload) : "");
        out.put("expiry_date", issuing ? expiry : "");
        out.put("logging", payload);
        out.put("server_time", now);
        out.put("va_account_number", r.member.account());
        return out;
    }

    private Object vaCoupons(Req r) {
        String today = st.today().format(State.DAY);
        String soon = st.today().plusDays(num(st.settings.get("soon_to_expire_days"), 30)).format(State.DAY);
        List<Object> out = new ArrayList<>();
        // A guest has no coupons of the store.
        for (Object o : r.member == null ? List.of() : r.member.vaCoupons) {
            String expiry = str(map(o).get("ent_expiry_date"));
            if (expiry != null && expiry.compareTo(today) < 0) continue;
            Map<String, Object> c = pick(o, r.lang, VA_COUPON);
            c.put("soon_to_expired", expiry != null && expiry.compareTo(soon) <= 0);
            out.add(c);
        }
        return out;
    }

    private Object eshopCoupons(Req r) {
        String today = st.today().format(State.DAY);
        List<Object> source = new ArrayList<>();
        if (r.member != null && "1".equals(r.str("membercoupon"))) source.addAll(r.member.eshopCoupons);
        source.addAll(list(st.seed.get("public_eshop_coupons")));
        List<Object> out = new ArrayList<>();
        for (Object o : source) {
            String validTo = str(map(o).get("valid_to"));
            if (validTo == null || validTo.compareTo(today) >= 0) out.add(pick(o, r.lang, ESHOP_COUPON));
        }
        return out;
    }

    private Object history(Req r, List<Object> items) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) out.add(pick(o, r.lang, HISTORY));
        out.sort(Comparator.comparing((Object o) -> String.valueOf(map(o).get("transaction_date_time"))).reversed());
        return out;
    }

    // ---- config, home, static pages, menu, pre-orders ----------------------------------------

    private Object config(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("build_number", st.buildNumber);
        out.put("server_time", st.nowSeconds());
        return out;
    }

    private Object homepage(Req r) {
        Map<String, Object> home = map(st.seed.get("homepage")), splash = map(home.get("splash_ad"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("splash_ad", !splash.isEmpty() && st.live(splash) ? pick(splash, r.lang, SPLASH_AD) : null);
        out.put("banner_set", liveItems(list(home.get("banner_set")), r.lang, BANNER));
        out.put("happenings", liveItems(list(home.get("happenings")), r.lang, HAPPENING));
        out.put("is_hidden", Boolean.TRUE.equals(home.get("is_hidden")));
        return out;
    }

    private List<Object> liveItems(List<Object> items, String lang, String[] keys) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) if (st.live(map(o))) out.add(pick(o, lang, keys));
        return out;
    }

    private Object items(Req r, String seedKey, String[] keys) {
        return liveItems(list(st.seed.get(seedKey)), r.lang, keys);
    }

    private Object staticPage(Req r) {
        String type = r.str("type") != null ? r.str("type") : r.str("page");
        if (blank(type)) throw fail(r, 400, "Missing page type.", "缺少頁面類別。");
        Object page = map(st.seed.get("static_pages")).get(type);
        if (page == null) throw fail(r, 404, "Page not found: " + type, "找不到頁面：" + type);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pageContent", loc(page, r.lang));
        return out;
    }

    private Object preOrders(Req r) {
        String id = r.str("id");
        if (blank(id) || !id.trim().matches("\\d+")) throw fail(r, 400, "Missing or invalid pre-order id.", "預訂編號無效。");
        Object items = map(st.seed.get("preorders")).get(id.trim());
        if (items == null) throw fail(r, 404, "Pre-order not found: " + id, "找不到預訂項目：" + id);
        return pager(liveItems(list(items), r.lang, PRE_ORDER), pageParam(r), "main/preOrders", "id=" + id.trim() + "&", true);
    }

    // ---- inbox -------------------------------------------------------------------------------

    /** Messages this member (or a guest, when null) can see, newest first. */
    private List<Map<String, Object>> visible(State.Member m) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(st.seed.get("messages"))) {
            Map<String, Object> msg = map(o);
            Object to = msg.get("_to");
            if (st.live(msg) && (to == null || (m != null && list(to).contains(m.account())))) out.add(msg);
        }
        out.sort(Comparator.comparing((Map<String, Object> x) -> String.valueOf(x.get("publish_time")))
                .thenComparing(x -> ((Number) x.get("id")).longValue()));
        Collections.reverse(out);
        return out;
    }

    private Map<String, Object> message(Map<String, Object> msg, State.Member m, String lang) {
        Map<String, Object> out = pick(msg, lang, MESSAGE);
        out.put("read", m != null && m.read.contains(((Number) msg.get("id")).longValue()));
        return out;
    }

    private Object inboxList(Req r) {
        int page = pageParam(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> msg : visible(r.member)) {
            // The list shows the text as plain text; the detail keeps the HTML.
            Map<String, Object> item = message(msg, r.member, r.lang);
            if (item.get("content") != null) item.put("content", str(item.get("content")).replaceAll("<[^>]*>", "").trim());
            all.add(item);
        }
        return pager(all, page, "main/inboxList", "", false);
    }

    private Object unreadCount(Req r) {
        int unread = 0;
        for (Map<String, Object> msg : visible(r.member)) if (!r.member.read.contains(((Number) msg.get("id")).longValue())) unread++;
        return unread;
    }

    private Object readAll(Req r) {
        int marked = 0;
        for (Map<String, Object> msg : visible(r.member)) if (r.member.read.add(((Number) msg.get("id")).longValue())) marked++;
        return marked;
    }

    private Object notification(Req r) {
        String id = r.vars.get("id");
        for (Map<String, Object> msg : visible(r.member)) {
            if (String.valueOf(msg.get("id")).equals(id)) {
                r.member.read.add(((Number) msg.get("id")).longValue());
                return message(msg, r.member, r.lang);
            }
        }
        throw fail(r, 404, "Message not found.", "找不到訊息。");
    }
}
