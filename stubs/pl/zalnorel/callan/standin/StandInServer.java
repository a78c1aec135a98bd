// Stand-in for the content server (mobile API) and, through CspaStandIn, the exercise server; used by runs and tests; not the real server.
package pl.zalnorel.callan.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.drm.AppNotification;
import pl.zalnorel.callan.drm.PasswordChangeRequest;
import pl.zalnorel.callan.drm.dbModel.AccountStatus;
import pl.zalnorel.callan.drm.mobile.AccountInfo;
import pl.zalnorel.callan.drm.mobile.AuthorizationResult;
import pl.zalnorel.callan.drm.mobile.CategorizableOrderableProduct;
import pl.zalnorel.callan.drm.mobile.ContactUs;
import pl.zalnorel.callan.drm.mobile.Device;
import pl.zalnorel.callan.drm.mobile.LoginCommand;
import pl.zalnorel.callan.drm.mobile.LoginResponse;
import pl.zalnorel.callan.drm.mobile.RegisterProductResponse;
import pl.zalnorel.callan.drm.mobile.RemoteSystemAuthorizationRequest;
import pl.zalnorel.callan.drm.mobile.ServiceResult;

/**
 * One small HTTP server on 127.0.0.1 that answers the app's content-server calls under
 * {@link #MOBILE_ROOT} and its exercise-server calls under {@link #CSPA_ROOT}, working from the data
 * files in a data directory (default {@code stubs/data}).
 *
 * <p>Every account starts unpaid. Only a test's own calls to {@link #grantProduct} and
 * {@link #grantExerciseSet} give an account a book (with device shares) or an exercise set.
 *
 * <p>Run on its own: {@code java -cp <classpath> pl.zalnorel.callan.standin.StandInServer [port] [dataDir]}.
 * In a test: {@code new StandInServer(dataDir).start(0)}, then {@link #getPort()}, {@link #stop()}.
 */
public class StandInServer {

    public static final String MOBILE_ROOT = "/api/mobile";
    public static final String CSPA_ROOT = "/api/cspa";
    /** The only remote system /authorizeOnRemote issues tokens for: the exercise server. */
    public static final String CASA_SYSTEM = "CALLAN_CASA";
    static final String KEY_SALT = "x8rFuLPR78tbqrJchGqfUUXHdUCbs4jwCxGDccMyR5x5zfSKPQ";
    static final String ROOT_PLACEHOLDER = "${root}";

    final ObjectMapper json = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(JsonParser.Feature.ALLOW_COMMENTS, true);
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtSecret = new byte[32];
    private final Map<String, AccountRow> accounts = new LinkedHashMap<>(); // by lower-case e-mail
    private final List<ProductRow> catalogue;
    private final List<NotificationRow> notifications;
    final CspaStandIn cspa;

    // Mutable state; every access holds this object's monitor.
    private final Map<String, Session> sessions = new HashMap<>(); // by server token
    private final Map<String, Map<Long, Ownership>> owned = new HashMap<>(); // e-mail -> product -> ownership
    private final Map<String, byte[]> magicNumbers = new HashMap<>(); // "email|device|product" -> mnb
    private final List<ContactUs> contactMessages = new ArrayList<>();
    private final List<String> passwordResetRequests = new ArrayList<>();
    private long tokenLifetimeSeconds = 3600;

    private HttpServer server;
    private ExecutorService executor;

    // ---------------------------------------------------------------- data rows (read from files)

    static class AccountRow {
        public long id;
        public String email, password, name;
        public AccountStatus status = AccountStatus.ACTIVE;
        public List<String> platforms = new ArrayList<>();
    }

    static class ProductRow {
        public long id, metricId;
        public String name, description, categories, coverColour = "#808080";
        public int order;
    }

    static class NotificationRow {
        public String id;
        public boolean instant;
        public Date date;
        public Map<String, String> title = new HashMap<>(), message = new HashMap<>();
    }

    static class Session {
        final String email, deviceId, serverToken, dig;

        Session(String email, String deviceId, String serverToken, String dig) {
            this.email = email;
            this.deviceId = deviceId;
            this.serverToken = serverToken;
            this.dig = dig;
        }
    }

    static class Ownership {
        int shares;
        final Set<String> devices = new LinkedHashSet<>();
    }

    /** A failed call: the status and the message the client is sent. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A ready response. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------- life cycle and test API

    public StandInServer() throws IOException {
        this(Paths.get("stubs", "data"));
    }

    public StandInServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        random.nextBytes(jwtSecret);
        for (AccountRow a : json.readValue(dataDir.resolve("accounts.json").toFile(), AccountRow[].class)) {
            accounts.put(a.email.toLowerCase(Locale.ROOT), a);
        }
        catalogue = Arrays.asList(json.readValue(dataDir.resolve("catalogue.json").toFile(), ProductRow[].class));
        notifications = Arrays.asList(json.readValue(dataDir.resolve("notifications.json").toFile(), NotificationRow[].class));
        cspa = new CspaStandIn(this, json.readTree(dataDir.resolve("exercises.json").toFile()));
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port (see {@link #getPort()}). */
    public synchronized StandInServer start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(MOBILE_ROOT, ex -> serve(ex, this::mobile, false));
        server.createContext(CSPA_ROOT, ex -> serve(ex, cspa::handle, true));
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/api/mobile */
    public String getMobileRootUrl() {
        return "http://127.0.0.1:" + getPort() + MOBILE_ROOT;
    }

    /** http://127.0.0.1:PORT/api/cspa */
    public String getCspaRootUrl() {
        return "http://127.0.0.1:" + getPort() + CSPA_ROOT;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /**
     * Records a purchase: the account owns the product with deviceShares more device shares (a
     * second purchase adds shares).
     */
    public synchronized void grantProduct(String email, long productId, int deviceShares) {
        AccountRow a = accounts.get(lower(email));
        if (a == null) {
            throw new IllegalArgumentException("unknown account " + email);
        }
        if (product(productId) == null) {
            throw new IllegalArgumentException("unknown product " + productId);
        }
        if (deviceShares < 1) {
            throw new IllegalArgumentException("deviceShares must be at least 1");
        }
        owned.computeIfAbsent(lower(a.email), k -> new HashMap<>())
                .computeIfAbsent(productId, k -> new Ownership()).shares += deviceShares;
    }

    /** Gives the account the exercise set (its chapters become available on the exercise server). */
    public void grantExerciseSet(String email, long setId) {
        if (!accounts.containsKey(lower(email))) {
            throw new IllegalArgumentException("unknown account " + email);
        }
        cspa.grantSet(lower(email), setId);
    }

    /** The messages POSTed to /contactUs, oldest first. */
    public synchronized List<ContactUs> getContactMessages() {
        return new ArrayList<>(contactMessages);
    }

    /** The known e-mail addresses a password change was asked for, oldest first. */
    public synchronized List<String> getPasswordResetRequests() {
        return new ArrayList<>(passwordResetRequests);
    }

    /** The exercise sessions the account has uploaded (the last upload of each deviceUUID). */
    public List<pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession> getUploadedSessions(String email) {
        return cspa.sessionsOf(lower(email));
    }

    /** Lifetime of the tokens /authorizeOnRemote issues from now on (default one hour). */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StandInServer s = new StandInServer(data).start(port);
        System.out.println("Content server:  " + s.getMobileRootUrl());
        System.out.println("Exercise server: " + s.getCspaRootUrl());
        System.out.println("Data: " + data.toAbsolutePath().normalize() + " (Ctrl+C stops)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Route {
        Reply handle(HttpExchange ex, String method, String path, Map<String, String> query) throws Exception;
    }

    private void serve(HttpExchange ex, Route route, boolean cspaStyle) throws IOException {
        Reply reply;
        try {
            String root = ex.getHttpContext().getPath();
            String path = ex.getRequestURI().getPath().substring(root.length());
            reply = route.handle(ex, ex.getRequestMethod(), path.isEmpty() ? "/" : path, query(ex));
        } catch (Fail f) {
            reply = cspaStyle ? cspaError(f.status, f.getMessage()) : serviceError(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Stand-in server error: " + e;
            reply = cspaStyle ? cspaError(500, msg) : serviceError(500, msg);
        }
        try {
            try {
                ex.getRequestBody().readAllBytes(); // drain what the handler did not read
            } catch (IOException ignored) {
                // already closed
            }
            if (reply.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    <T> T readBody(HttpExchange ex, Class<T> type) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            throw new Fail(500, "The request has no body.");
        }
        try {
            return json.readValue(body, type);
        } catch (IOException e) {
            throw new Fail(500, "The request body is not valid JSON for " + type.getSimpleName() + ".");
        }
    }

    Reply jsonReply(int status, Object value) throws IOException {
        return new Reply(status, "application/json;charset=UTF-8", json.writeValueAsBytes(value));
    }

    Reply ok(Object content) throws IOException {
        ServiceResult<Object> r = new ServiceResult<>();
        r.setContent(content);
        return jsonReply(200, r);
    }

    private Reply serviceError(int status, String message) {
        ServiceResult<Object> r = new ServiceResult<>();
        r.setErrorMessage(message);
        try {
            return jsonReply(status, r);
        } catch (IOException e) {
            return new Reply(500, null, new byte[0]);
        }
    }

    private Reply cspaError(int status, String message) {
        ObjectNode n = json.createObjectNode().put("status", status).put("error", message);
        return new Reply(status, "application/json;charset=UTF-8", n.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The client-visible base URL (from the Host header it used, else 127.0.0.1:port). */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.\\-\\[\\]:]{1,255}")) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        return "http://" + host;
    }

    // ---------------------------------------------------------------- content server (/api/mobile)

    private static final Pattern PRODUCT = Pattern.compile("/products/(\\d+)");
    private static final Pattern PRODUCT_REQUEST = Pattern.compile("/products/(\\d+)/request");
    private static final Pattern COVER = Pattern.compile("/products/(\\d+)/version/(\\d+)/cover");
    private static final Pattern AUDIO = Pattern.compile("/audio/([A-Za-z0-9_\\-]{1,64})\\.wav");

    private Reply mobile(HttpExchange ex, String method, String path, Map<String, String> q) throws Exception {
        String route = method + " " + path;
        Matcher m;
        switch (route) {
            case "POST /login": return login(readBody(ex, LoginCommand.class));
            case "POST /v2/public/device-key-id": return deviceKeyId(q.get("platform"), readBody(ex, Map.class));
            case "POST /v2/public/password-change": return passwordChange(readBody(ex, PasswordChangeRequest.class));
            case "POST /contactUs": return contactUs(readBody(ex, ContactUs.class));
            case "GET /account": return ok(accountInfo(authorise(ex)));
            case "GET /platforms": authorise(ex); return jsonReply(200, new AccountInfo.RemotePlatform[] {platform(CASA_SYSTEM)});
            case "GET /v2/products":
            case "GET /v2/products/refresh": return ok(products(authorise(ex)));
            case "GET /v2/notifications": authorise(ex); return ok(notifications(q.get("lang")));
            case "POST /authorizeOnRemote":
                return authorizeOnRemote(authorise(ex), readBody(ex, RemoteSystemAuthorizationRequest.class));
            default:
                break;
        }
        if ("POST".equals(method) && (m = PRODUCT_REQUEST.matcher(path)).matches()) {
            return requestProduct(authorise(ex), Long.parseLong(m.group(1)));
        }
        if ("GET".equals(method) && (m = PRODUCT.matcher(path)).matches()) {
            Session s = authorise(ex);
            return new Reply(200, "application/epub+zip", buildBook(s, Long.parseLong(m.group(1)), baseUrl(ex) + MOBILE_ROOT));
        }
        if ("GET".equals(method) && (m = COVER.matcher(path)).matches()) {
            return cover(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
        }
        if ("GET".equals(method) && AUDIO.matcher(path).matches()) {
            return new Reply(200, "audio/wav", tone(440, 1, 8000));
        }
        throw new Fail(404, "Unknown endpoint: " + route);
    }

    /**
     * Checks the Authorization header CdrmAuthorization builds, "Cdrm st=TOKEN, dsk=DIG, did=DEVICE"
     * (see {@link #parseAuthorization}): the token must be a live session with the same dig and device
     * id. A missing or unknown one is refused like every failure, with HTTP 500 and a ServiceResult
     * errorMessage (the app shows the message of a 5xx answer).
     */
    private synchronized Session authorise(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || header.isBlank()) {
            throw new Fail(500, "Please sign in.");
        }
        Map<String, String> parts = parseAuthorization(header);
        Session s = parts == null ? null : sessions.get(parts.get("st"));
        if (s == null || !s.dig.equals(parts.get("dsk")) || !s.deviceId.equals(parts.get("did"))) {
            throw new Fail(500, "Your session is not valid. Please sign in again.");
        }
        return s;
    }

    private static final Pattern AUTHORIZATION = Pattern.compile("Cdrm st=([^,]*), dsk=([^,]*), did=(.*)");

    /**
     * Splits the header CdrmAuthorization.getHeaderValue builds, "Cdrm st=ST, dsk=DSK, did=DID", into
     * st, dsk and did; null when it is not in that format. The device id comes last, so it may hold
     * any character.
     */
    static Map<String, String> parseAuthorization(String header) {
        Matcher m = AUTHORIZATION.matcher(header.trim());
        if (!m.matches()) {
            return null;
        }
        return Map.of("st", m.group(1), "dsk", m.group(2), "did", m.group(3));
    }

    private synchronized Reply login(LoginCommand cmd) throws IOException {
        if (cmd.getEmail() == null || cmd.getPassword() == null) {
            throw new Fail(500, "Please enter your e-mail and password.");
        }
        AccountRow a = accounts.get(lower(cmd.getEmail()));
        if (a == null || !a.password.equals(cmd.getPassword())) {
            throw new Fail(500, "Invalid e-mail or password.");
        }
        if (a.status == AccountStatus.LOCKED) {
            throw new Fail(500, "This account is locked.");
        }
        Device d = cmd.getDevice();
        if (d == null || d.getDeviceId() == null || d.getDeviceId().isBlank()) {
            throw new Fail(500, "The device id is missing.");
        }
        // One live session per account and device: signing in again replaces it.
        sessions.values().removeIf(s -> s.email.equals(lower(a.email)) && s.deviceId.equals(d.getDeviceId()));
        Session s = new Session(lower(a.email), d.getDeviceId(), randomHex(24), randomHex(24));
        sessions.put(s.serverToken, s);
        LoginResponse r = new LoginResponse();
        r.setId(a.id);
        r.setServerToken(s.serverToken);
        r.setDig(s.dig);
        return ok(r);
    }

    /** A stable soft id for the device fields: hex SHA-256 of the sorted "key=value" lines and the platform. */
    private Reply deviceKeyId(String platform, Map<?, ?> fields) throws IOException {
        if (fields.isEmpty()) {
            throw new Fail(500, "No device fields were sent.");
        }
        StringBuilder sb = new StringBuilder("platform=").append(platform).append('\n');
        for (Map.Entry<?, ?> e : new TreeMap<Object, Object>(fields).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return ok(hex(sha256(sb.toString().getBytes(StandardCharsets.UTF_8))));
    }

    private synchronized Reply passwordChange(PasswordChangeRequest req) throws IOException {
        boolean known = req.getEmail() != null && accounts.containsKey(lower(req.getEmail()));
        if (known) {
            passwordResetRequests.add(lower(req.getEmail()));
        }
        return ok(known);
    }

    private synchronized Reply contactUs(ContactUs cu) throws IOException {
        if (cu.getContent() == null || cu.getContent().isBlank()) {
            throw new Fail(500, "The message is empty.");
        }
        ContactUs kept = new ContactUs();
        kept.setEmail(cu.getEmail());
        kept.setContent(cu.getContent());
        contactMessages.add(kept);
        return ok(true);
    }

    private AccountInfo accountInfo(Session s) {
        AccountRow a = accounts.get(s.email);
        AccountInfo info = new AccountInfo();
        info.setEmail(a.email);
        info.setName(a.name);
        info.setCurrentStatus(a.status);
        List<AccountInfo.RemotePlatformSubscription> subs = new ArrayList<>();
        for (String p : a.platforms) {
            AccountInfo.RemotePlatformSubscription sub = new AccountInfo.RemotePlatformSubscription();
            sub.setEmail(a.email);
            sub.setPlatform(platform(p));
            subs.add(sub);
        }
        info.setSubscriptions(subs);
        return info;
    }

    private static AccountInfo.RemotePlatform platform(String name) {
        AccountInfo.RemotePlatform p = new AccountInfo.RemotePlatform();
        p.setPlatformName(name);
        return p;
    }

    private synchronized List<CategorizableOrderableProduct> products(Session s) {
        List<CategorizableOrderableProduct> list = new ArrayList<>();
        Map<Long, Ownership> mine = owned.getOrDefault(s.email, Collections.emptyMap());
        for (ProductRow p : catalogue) {
            Ownership o = mine.get(p.id);
            CategorizableOrderableProduct c = new CategorizableOrderableProduct();
            c.setId(p.id);
            c.setMetricId(p.metricId);
            c.setName(p.name);
            c.setDescription(p.description);
            c.setCategories(p.categories);
            c.setOrder(p.order);
            c.setHasProduct(o != null);
            c.setCurrentDeviceHasAccess(o != null && o.devices.contains(s.deviceId));
            c.setNotAssignedShares(o == null ? 0 : Math.max(0, o.shares - o.devices.size()));
            list.add(c);
        }
        return list;
    }

    /** Each notification with its title and message in the asked language and in English. */
    private List<AppNotification> notifications(String lang) {
        List<AppNotification> list = new ArrayList<>();
        for (NotificationRow n : notifications) {
            AppNotification a = new AppNotification();
            a.setId(n.id);
            a.setInstant(n.instant);
            a.setDate(n.date);
            a.setLocalisedTitle(pickLanguages(n.title, lang));
            a.setLocalisedMessage(pickLanguages(n.message, lang));
            list.add(a);
        }
        return list;
    }

    private static Map<String, String> pickLanguages(Map<String, String> texts, String lang) {
        Map<String, String> out = new LinkedHashMap<>();
        if (lang != null && texts.containsKey(lang)) {
            out.put(lang, texts.get(lang));
        }
        if (texts.containsKey("en")) {
            out.put("en", texts.get("en"));
        }
        return out;
    }

    private synchronized Reply authorizeOnRemote(Session s, RemoteSystemAuthorizationRequest req) throws IOException {
        if (!CASA_SYSTEM.equals(req.getSystemName())) {
            throw new Fail(500, "Unknown remote system: " + req.getSystemName());
        }
        long now = System.currentTimeMillis() / 1000;
        ObjectNode payload = json.createObjectNode()
                .put("sub", accounts.get(s.email).email)
                .put("aud", CASA_SYSTEM)
                .put("iat", now)
                .put("exp", now + tokenLifetimeSeconds);
        AuthorizationResult r = new AuthorizationResult();
        r.setRequestToken(signJwt(payload));
        r.setRefreshToken(randomHex(24));
        return jsonReply(200, r);
    }

    private String signJwt(ObjectNode payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(hmac(head + "." + body));
    }

    /**
     * The lower-case e-mail of a valid, unexpired request token issued by this server for the
     * exercise server; null otherwise.
     */
    String verifyJwt(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] sig = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(sig, hmac(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonNode p = json.readTree(Base64.getUrlDecoder().decode(parts[1]));
            if (!CASA_SYSTEM.equals(p.path("aud").asText()) || p.path("exp").asLong(0) <= System.currentTimeMillis() / 1000) {
                return null;
            }
            String email = lower(p.path("sub").asText());
            synchronized (this) {
                return accounts.containsKey(email) ? email : null;
            }
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private synchronized Reply requestProduct(Session s, long productId) throws IOException {
        ProductRow p = product(productId);
        if (p == null) {
            throw new Fail(500, "There is no product " + productId + ".");
        }
        Ownership o = owned.getOrDefault(s.email, Collections.emptyMap()).get(productId);
        if (o == null) {
            throw new Fail(500, "You have not bought this book.");
        }
        if (!o.devices.contains(s.deviceId)) {
            if (o.devices.size() >= o.shares) {
                throw new Fail(500, "All device shares of this book are in use.");
            }
            o.devices.add(s.deviceId);
        }
        byte[] mnb = new byte[16];
        random.nextBytes(mnb);
        magicNumbers.put(s.email + "|" + s.deviceId + "|" + productId, mnb);
        RegisterProductResponse r = new RegisterProductResponse();
        r.setFileMetricId(p.metricId);
        r.setMagicNumber(mnb);
        return ok(r);
    }

    /**
     * Zips the book's folder (mimetype first, stored), replacing the root placeholder in text entries
     * and encrypting the entries META-INF/encryption.xml lists with this device's key. Without an
     * issued magic number the encrypted entries get a throw-away key (the app then shows the preview).
     */
    private byte[] buildBook(Session s, long productId, String root) throws IOException, GeneralSecurityException {
        byte[] mnb;
        synchronized (this) {
            if (product(productId) == null) {
                throw new Fail(500, "There is no product " + productId + ".");
            }
            Ownership o = owned.getOrDefault(s.email, Collections.emptyMap()).get(productId);
            mnb = o != null && o.devices.contains(s.deviceId)
                    ? magicNumbers.get(s.email + "|" + s.deviceId + "|" + productId) : null;
        }
        Path dir = dataDir.resolve("books").resolve(Long.toString(productId));
        if (!Files.isDirectory(dir)) {
            throw new Fail(500, "The file of product " + productId + " is missing.");
        }
        byte[] key = new byte[16];
        if (mnb != null) {
            key = deriveBookKey(mnb, s.deviceId);
        } else {
            random.nextBytes(key);
        }
        List<String> encrypted = encryptedEntries(dir.resolve("META-INF/encryption.xml"));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            zip.closeEntry();
            for (Path f : files) {
                String name = dir.relativize(f).toString().replace('\\', '/');
                if (name.equals("mimetype")) {
                    continue;
                }
                byte[] data = Files.readAllBytes(f);
                if (name.matches(".*\\.(xml|xhtml|html|opf|ncx|css)")) {
                    data = new String(data, StandardCharsets.UTF_8).replace(ROOT_PLACEHOLDER, root)
                            .getBytes(StandardCharsets.UTF_8);
                }
                // Same prefix rule as the app's DocumentEncryption.containsEntry.
                if (encrypted.stream().anyMatch(name::startsWith)) {
                    data = encrypt(key, data);
                }
                zip.putNextEntry(new ZipEntry(name));
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The CipherReference URIs of an encryption.xml; empty when the file is missing. */
    static List<String> encryptedEntries(Path encryptionXml) throws IOException {
        List<String> uris = new ArrayList<>();
        if (!Files.exists(encryptionXml)) {
            return uris;
        }
        try (InputStream in = Files.newInputStream(encryptionXml)) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            NodeList refs = f.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "CipherReference");
            for (int i = 0; i < refs.getLength(); i++) {
                String uri = ((Element) refs.item(i)).getAttribute("URI");
                if (!uri.isEmpty()) {
                    uris.add(uri);
                }
            }
        } catch (Exception e) {
            throw new IOException("cannot read " + encryptionXml + ": " + e, e);
        }
        return uris;
    }

    /** The book key the app derives: SHA-512(mnb ‖ salt ‖ device id ‖ "ANDROID")[0..16). */
    public static byte[] deriveBookKey(byte[] mnb, String deviceId) throws GeneralSecurityException {
        MessageDigest d = MessageDigest.getInstance("SHA-512");
        d.update(mnb);
        d.update(KEY_SALT.getBytes(StandardCharsets.UTF_8));
        d.update(deviceId.getBytes(StandardCharsets.UTF_8));
        d.update("ANDROID".getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOfRange(d.digest(), 0, 16);
    }

    static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), Cdrm.ivSpec);
        return c.doFinal(data);
    }

    private Reply cover(long productId, long metricId) throws IOException {
        ProductRow p = product(productId);
        if (p == null || p.metricId != metricId) {
            return new Reply(404, "text/plain", "no such cover".getBytes(StandardCharsets.UTF_8));
        }
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(p.coverColour).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A mono 16-bit PCM WAV file holding a sine tone. */
    static byte[] tone(double hz, double seconds, int sampleRate) {
        int samples = (int) (seconds * sampleRate);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1) // PCM, mono
                .putInt(sampleRate).putInt(sampleRate * 2) // sample rate, byte rate
                .putShort((short) 2).putShort((short) 16) // block align, bits per sample
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) Math.round(0.3 * Short.MAX_VALUE * Math.sin(2 * Math.PI * hz * i / sampleRate)));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- helpers

    private ProductRow product(long id) {
        return catalogue.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
