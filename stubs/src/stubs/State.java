// Stand-in for the app's backend (the real one can't be had): the state behind BackendServer.
// Loaded fresh from seed.json for every server instance; every answer is computed from it.
package stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the mutable state behind BackendServer: the constructor parses seed JSON with Moshi and
 * runs it through normalise, which makes maps and lists mutable, turns whole doubles into longs
 * and turns "@+Nd" strings into dates relative to load time, then builds one Member per seed
 * entry. Tokens and e-shop sessions map to account numbers, and pending codes are keyed by
 * lower-case email, so remove clears all three before dropping the member. Time is the system
 * clock shifted by clockOffsetSeconds, in the zone from -Dbackend.timezone. Mail is recorded in
 * mails and printed while printMail is set.
 */
final class State {
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Pattern PASSWORD_RULE = Pattern.compile(
            "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[@$!%*?&+/=_#.^`,';:~\u00d7-])[a-zA-Z0-9@$!%*?&+/=_#.^`,';:~\u00d7-]{8,16}$");
    private static final Pattern RELATIVE_DATE = Pattern.compile("^@([+-]\\d+)d(?: (\\d{2}:\\d{2})(:\\d{2})?)?$");

    /** One member: login secret, session flags and the lists that belong to them. */
    static final class Member {
        String password;
        boolean mustChangePassword;
        String checkoutId;
        Map<String, Object> profile;
        final Set<Long> read = new HashSet<>();
        List<Object> vaCoupons, eshopCoupons, points, purchases;

        String account() { return str(profile.get("accountNumber")); }
        String email() { return str(profile.get("email")); }
    }

    static final class Otp {
        final String code;
        final long expiresAt;
        Otp(String code, long expiresAt) { this.code = code; this.expiresAt = expiresAt; }
    }

    final Map<String, Object> seed;
    final Map<String, Object> settings;
    final List<Member> members = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();         // bearer token -> account number
    final Map<String, String> eshopSessions = new HashMap<>();  // e-shop app token -> account number
    final Map<String, Otp> otps = new HashMap<>();              // lower-case email -> pending code
    final List<String> mails = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final ZoneId zone;
    int buildNumber;
    long clockOffsetSeconds;
    boolean printMail = true;

    @SuppressWarnings("unchecked")
    State(String seedJson) throws IOException {
        LocalDateTime loadedAt = LocalDateTime.now();
        seed = (Map<String, Object>) normalise(JSON.fromJson(seedJson), loadedAt);
        settings = map(seed.get("settings"));
        buildNumber = num(settings.get("build_number"), 608);
        String tz = System.getProperty("backend.timezone");
        zone = tz == null || tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz);
        for (Object o : list(seed.get("members"))) {
            Map<String, Object> m = map(o);
            Member member = new Member();
            member.password = str(m.get("password"));
            member.mustChangePassword = Boolean.TRUE.equals(m.get("must_change_password"));
            member.checkoutId = str(m.get("checkout_id"));
            member.profile = map(m.get("profile"));
            for (Object id : list(m.get("read"))) member.read.add(((Number) id).longValue());
            member.vaCoupons = list(m.get("va_coupons"));
            member.eshopCoupons = list(m.get("eshop_coupons"));
            member.points = list(m.get("points"));
            member.purchases = list(m.get("purchases"));
            members.add(member);
        }
        map(seed.get("eshop_sessions")).forEach((k, v) -> eshopSessions.put(k, str(v)));
    }

    /** Seed lookup order: -Dbackend.seed, classpath seed.json, stubs/seed.json, ../stubs/seed.json, seed.json. */
    static String readDefaultSeed() throws IOException {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) return Files.readString(Path.of(prop));
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String p : new String[]{"stubs/seed.json", "../stubs/seed.json", "seed.json"}) {
            if (Files.isRegularFile(Path.of(p))) return Files.readString(Path.of(p));
        }
        throw new IOException("seed.json not found (set -Dbackend.seed=/path/to/seed.json)");
    }

    // ---- clock -------------------------------------------------------------------------------

    long nowSeconds() { return Instant.now().getEpochSecond() + clockOffsetSeconds; }
    LocalDateTime now() { return LocalDateTime.ofInstant(Instant.ofEpochSecond(nowSeconds()), zone); }
    LocalDate today() { return now().toLocalDate(); }

    // ---- members, tokens, mail ---------------------------------------------------------------

    Member byEmail(String email) {
        for (Member m : members) if (m.email() != null && m.email().equalsIgnoreCase(email.trim())) return m;
        return null;
    }

    Member byAccount(String account) {
        for (Member m : members) if (m.account().equals(account)) return m;
        return null;
    }

    Member byToken(String token) {
        String account = token == null ? null : tokens.get(token);
        return account == null ? null : byAccount(account);
    }

    String issueToken(Member m) {
        String token = hex(16);
        tokens.put(token, m.account());
        return token;
    }

    void revokeTokens(Member m) {
        tokens.values().removeIf(a -> a.equals(m.account()));
    }

    void remove(Member m) {
        revokeTokens(m);
        eshopSessions.values().removeIf(a -> a.equals(m.account()));
        otps.remove(m.email().toLowerCase());
        members.remove(m);
    }

    void mail(String to, String subject, String body) {
        String line = "MAIL to=" + to + " subject=\"" + subject + "\" body=\"" + body + "\"";
        mails.add(line);
        if (printMail) System.out.println(line);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A temporary password that itself passes the app's password rule, e.g. "Tpk3m9x2q#7a". */
    String temporaryPassword() {
        String alphabet = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder("Tp");
        for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.append("#7a").toString();
    }

    // ---- seed helpers ------------------------------------------------------------------------

    /** Copies the seed into mutable maps/lists, turns whole doubles into longs and resolves "@+Nd [HH:mm[:ss]]" dates. */
    static Object normalise(Object v, LocalDateTime base) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<?, ?>) v).forEach((k, x) -> out.put(String.valueOf(k), normalise(x, base)));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) out.add(normalise(x, base));
            return out;
        }
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : v;
        }
        if (v instanceof String) {
            Matcher m = RELATIVE_DATE.matcher((String) v);
            if (!m.matches()) return v;
            LocalDate day = base.toLocalDate().plusDays(Long.parseLong(m.group(1).replace("+", "")));
            if (m.group(2) == null) return day.format(DAY);
            LocalTime t = LocalTime.parse(m.group(2) + (m.group(3) == null ? "" : m.group(3)));
            return day.format(DAY) + " " + t.format(DateTimeFormatter.ofPattern(m.group(3) == null ? "HH:mm" : "HH:mm:ss"));
        }
        return v;
    }

    /** Picks the request language out of every {"en": ..., "zh": ...} pair, deeply. */
    static Object loc(Object v, String lang) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (!m.isEmpty() && m.size() <= 2 && m.keySet().stream().allMatch(k -> k.equals("en") || k.equals("zh"))) {
                return m.containsKey(lang) ? m.get(lang) : m.get("en");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(String.valueOf(k), loc(x, lang)));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) out.add(loc(x, lang));
            return out;
        }
        return v;
    }

    /** True while a seed item's optional "_from"/"_until" days (yyyy-MM-dd) include today. */
    boolean live(Map<String, Object> item) {
        String today = today().format(DAY);
        Object from = item.get("_from"), until = item.get("_until");
        return (from == null || today.compareTo(str(from)) >= 0) && (until == null || today.compareTo(str(until)) <= 0);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static String str(Object o) { return o == null ? null : String.valueOf(o); }

    static int num(Object o, int dflt) { return o instanceof Number ? ((Number) o).intValue() : dflt; }

    // ---- QR image ----------------------------------------------------------------------------

    /** The payload as a QR code (ZXing's writer), a PNG in base64 without line breaks. */
    static String qrPng(String payload) {
        try {
            BitMatrix code = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 264, 264);
            BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    img.setRGB(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
