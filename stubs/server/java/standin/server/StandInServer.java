package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Stands for the app's own backend, which can't be had: api.example (and api-staging.example),
 * realname.example, api.service.example, the SM-DP+ host smdp.example and the reachability URL
 * https://localhost:8443. It speaks the wire forms of the app's clients: the RSA session
 * handshake, AES-GCM bodies and salted sha256sum headers of RemoteConsole/HttpUtil, the md5sum
 * header of HttpUtil2, and the "ak"/"data" envelope of SignedRequest. The endpoints themselves and
 * all state live in {@link Backend}. Settings (system properties): standin.dir (data.json and
 * rsa-private.txt, default stubs/server), standin.keystore (default target/standin/server.p12),
 * standin.ports (default 443,8443), rts.appRts3 and rts.appRts4 (the secrets the app also reads).
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String RTS3 = "xvY2FsbSN0cW5kbSlubSR/a2VuY=,xvY2FsbSN0cW5kbSlubSNoYW5uZWxtK2Vpc=";
    private static StandInServer running;

    final String initToken;
    final String channelKey;
    private final String appSalt;
    private final PrivateKey serverKey;
    public final Backend backend;
    /** clientId -> {aesKey, signing key (md5Salt + appRts4)} */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer() throws Exception {
        String dir = System.getProperty("standin.dir", "stubs/server");
        String[] rts3 = System.getProperty("rts.appRts3", RTS3).split(",");
        initToken = unswap(rts3[0]);
        channelKey = unswap(rts3[1]);
        appSalt = System.getProperty("rts.appRts4", "local-stand-in-salt");
        byte[] pk = mime(new String(Files.readAllBytes(Paths.get(dir, "rsa-private.txt")), StandardCharsets.UTF_8));
        serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pk));
        String data = new String(Files.readAllBytes(Paths.get(dir, "data.json")), StandardCharsets.UTF_8);
        backend = new Backend(this, JsonParser.parseString(data).getAsJsonObject());
    }

    /**
     * Starts the server once per JVM and returns the running instance; later calls return it too.
     */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.listen();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer server : running.servers) {
                server.stop(0);
            }
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in backend listening on 127.0.0.1 ports "
                + System.getProperty("standin.ports", "443,8443"));
    }

    private void listen() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        // The first installed TLS provider serves; reading its default parameters here loads its
        // named groups now, before a test host (Robolectric) puts Conscrypt in front of the JDK's.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.getDefaultSSLParameters();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        for (String port : System.getProperty("standin.ports", "443,8443").split(",")) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
                @Override
                public void configure(HttpsParameters params) {
                    // The JDK's TLS can't make its ephemeral keys with Conscrypt, which a test host
                    // may put in front after start; RSA key exchange needs none.
                    SSLParameters parameters = ssl.getDefaultSSLParameters();
                    if ("SunJSSE".equals(ssl.getProvider().getName()) && !"SUN".equals(Security.getProviders()[0].getName())) {
                        parameters.setProtocols(new String[]{"TLSv1.2"});
                        parameters.setCipherSuites(new String[]{"TLS_RSA_WITH_AES_128_GCM_SHA256"});
                    }
                    params.setSSLParameters(parameters);
                }
            });
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
            servers.add(server);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/static/")) {
                // Files the backend hands out for download (the pilot PLMN table), from standin.dir.
                byte[] file = Files.readAllBytes(Paths.get(System.getProperty("standin.dir", "stubs/server"),
                        Paths.get(path).getFileName().toString()));
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
            } else if ("GET".equals(ex.getRequestMethod())) {
                reply(ex, 200, "text/html; charset=utf-8", backend.page(path, ex.getRequestURI().getQuery()));
            } else if (path.endsWith("/sys/update")) {
                handshake(ex, text);
            } else if (path.startsWith("/v2/oc/app/profile/")) {
                smdp(ex, path.substring("/v2/oc/app/profile/".length()), text);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(ex, body, type);
            } else if (ex.getRequestHeaders().containsKey("md5sum")) {
                boolean signed = hex("MD5", (text + channelKey).replace("\\/", "/")).equals(header(ex, "md5sum"));
                answer(ex, signed ? backend.call(path.substring(1), JsonParser.parseString(text).getAsJsonObject())
                        : Backend.fail("SIGN_INVALID", "md5sum does not match"), null);
            } else {
                api(ex, path.substring(1), text);
            }
        } catch (Exception e) {
            try {
                reply(ex, 400, "application/json", GSON.toJson(Backend.fail("BAD_REQUEST", String.valueOf(e))));
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /**
     * RemoteConsole.post: plain JSON, or {"d": AES} when RT-Package-Version is 15; both signed
     * over the plain JSON with the session's md5Salt + appRts4 (or, without a session, any key the
     * client may hold).
     */
    private void api(HttpExchange ex, String path, String body) throws Exception {
        String clientId = header(ex, "RT-Client-Id");
        String[] session = clientId == null ? null : sessions.get(clientId);
        if (clientId != null && (session == null || !hex("SHA-256", session[0]).equals(header(ex, "RT-Session-Id")))) {
            reply(ex, 401, "application/json", GSON.toJson(Backend.fail("SESSION_INVALID", "unknown or expired session")));
            return;
        }
        String aesKey = "15".equals(header(ex, "RT-Package-Version")) && session != null ? session[0] : null;
        String plain = aesKey == null ? body
                : new String(aes(Cipher.DECRYPT_MODE, aesKey, mime(field(body, "d"))), StandardCharsets.UTF_8);
        if (!signed(plain, header(ex, "sha256sum"), session)) {
            answer(ex, Backend.fail("SIGN_INVALID", "sha256sum does not match"), aesKey);
            return;
        }
        answer(ex, backend.call(path, JsonParser.parseString(plain).getAsJsonObject()), aesKey);
    }

    /**
     * RemoteConsole.sysUpdateReal: the payload is RSA-encrypted with R_P_K and signed with its own
     * md5Salt; the answer is RSA-encrypted with the client's one-off public key.
     */
    private void handshake(HttpExchange ex, String body) throws Exception {
        String sysText = new String(rsa(Cipher.DECRYPT_MODE, serverKey, mime(field(body, "d")), 128), StandardCharsets.UTF_8);
        JsonObject sys = JsonParser.parseString(sysText).getAsJsonObject();
        String signedText = header(ex, "RT-Client-Id") == null ? body : sysText;
        if (!sha256Signed(signedText, Backend.str(sys, "md5Salt")).equals(header(ex, "sha256sum"))) {
            reply(ex, 401, "application/json", GSON.toJson(Backend.fail("SIGN_INVALID", "sha256sum does not match")));
            return;
        }
        String clientId = Backend.str(sys, "clientId");
        String[] old = sessions.get(clientId);
        if (old == null || !hex("SHA-256", old[0]).equals(Backend.str(sys, "aesSha256"))) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        int keyBits = sys.has("aesKeyLength") ? sys.get("aesKeyLength").getAsInt() : 256;
        String aesKey = Base64.getEncoder().encodeToString(randomBytes(keyBits / 8));
        String md5Salt = Base64.getEncoder().withoutPadding().encodeToString(randomBytes(24));
        sessions.put(clientId, new String[]{aesKey, md5Salt + appSalt});
        long now = System.currentTimeMillis();
        JsonObject res = Backend.ok();
        res.addProperty("clientId", clientId);
        res.addProperty("requestId", Backend.str(sys, "requestId"));
        res.addProperty("aesKey", aesKey);
        res.addProperty("md5Salt", md5Salt);
        res.addProperty("serverTime", now);
        res.addProperty("expiredSecond", 3600);
        res.addProperty("expiredTime", now + 3600_000L);
        PublicKey clientKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(mime(Backend.str(sys, "pk"))));
        byte[] out = rsa(Cipher.ENCRYPT_MODE, clientKey, GSON.toJson(res).getBytes(StandardCharsets.UTF_8), 79);
        reply(ex, 200, "text/plain", Base64.getEncoder().encodeToString(out));
    }

    /**
     * SignedRequest: "ak" is the request's AES key under R_P_K, "data" the JSON under that key. A
     * "profile" in the answer goes back encrypted with the same key.
     */
    private void smdp(HttpExchange ex, String action, String body) throws Exception {
        String key = new String(rsa(Cipher.DECRYPT_MODE, serverKey, mime(field(body, "ak")), 128), StandardCharsets.UTF_8);
        String data = new String(aes(Cipher.DECRYPT_MODE, key, mime(field(body, "data"))), StandardCharsets.UTF_8);
        JsonObject res = backend.smdp(action, JsonParser.parseString(data).getAsJsonObject());
        if (res.has("profile")) {
            byte[] profile = res.get("profile").getAsString().getBytes(StandardCharsets.UTF_8);
            res.addProperty("profile", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, profile)));
        }
        reply(ex, 200, "application/json", GSON.toJson(res));
    }

    /**
     * HttpUtil's multipart post: the sha256sum covers the text parts, which come before the files.
     */
    private void multipart(HttpExchange ex, byte[] body, String type) throws Exception {
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Integer> files = new LinkedHashMap<>();
        int signedEnd = all.length();
        for (int pos = all.indexOf(boundary); pos >= 0; ) {
            int start = pos + boundary.length();
            if (all.startsWith("--", start)) {
                signedEnd = Math.min(signedEnd, pos);
                break;
            }
            int next = all.indexOf(boundary, start);
            String part = all.substring(start + 2, next < 0 ? all.length() : next);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            if (head.contains("filename=")) {
                signedEnd = Math.min(signedEnd, pos);
                files.put(name, part.length() - split - 4);
            } else {
                fields.put(name, utf8(part.substring(split + 4)));
            }
            pos = next;
        }
        boolean signed = signed(utf8(all.substring(0, signedEnd)), header(ex, "sha256sum"), null);
        answer(ex, signed ? backend.uploadFeedback(fields, files) : Backend.fail("SIGN_INVALID", "sha256sum does not match"), null);
    }

    private boolean signed(String plain, String sum, String[] session) {
        List<String> keys = new ArrayList<>();
        if (session != null) {
            keys.add(session[1]);
        } else {
            keys.add(channelKey);
            for (String[] s : sessions.values()) {
                keys.add(s[1]);
            }
        }
        for (String key : keys) {
            if (sha256Signed(plain, key).equals(sum)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the AES key of a real-name upload, which the app encrypts with R_P_K. */
    byte[] openRealName(String rsaKey, String data) throws Exception {
        String key = new String(rsa(Cipher.DECRYPT_MODE, serverKey, mime(rsaKey), 128), StandardCharsets.UTF_8);
        return aes(Cipher.DECRYPT_MODE, key, mime(data));
    }

    private void answer(HttpExchange ex, JsonObject res, String aesKey) throws Exception {
        if (res == null) {
            reply(ex, 404, "application/json", GSON.toJson(Backend.fail("NOT_FOUND", "no such endpoint")));
            return;
        }
        String json = GSON.toJson(res);
        reply(ex, 200, aesKey == null ? "application/json" : "text/plain", aesKey == null ? json
                : Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, json.getBytes(StandardCharsets.UTF_8))));
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static String field(String json, String name) {
        return JsonParser.parseString(json).getAsJsonObject().get(name).getAsString();
    }

    /** AES/GCM with a 128-bit tag whose IV is the first 16 bytes of the key, as AESUtil does. */
    static byte[] aes(int mode, String base64Key, byte[] data) throws Exception {
        byte[] key = mime(base64Key);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(key, 16)));
        return cipher.doFinal(data);
    }

    /** RSA/OAEP (SHA-1) in blocks of the given size, as RSAUtil.segmentHandel does. */
    static byte[] rsa(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private static String sha256Signed(String text, String key) {
        return hex("SHA-256", (text + key).replace("\\/", "/"));
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] mime(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** Base64 text whose bytes have their nibbles swapped, as RoamingManager reads appRts3. */
    private static String unswap(String base64) {
        byte[] b = mime(base64.trim());
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((b[i] >> 4 & 0x0f) | (b[i] << 4));
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
