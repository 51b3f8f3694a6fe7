/*
 * Stand-in server for the app's backend, which can't be had here: not part of the app.
 *
 * One HTTPS server on 127.0.0.1:443 answers every host name the app's URLs use (stubs/hosts
 * points them at 127.0.0.1; run the JVM with -Djdk.net.hosts.file=stubs/hosts). It serves:
 *  - /multileagues/backend/web/index.php/api/<name>  the content backend (see Backend),
 *  - /he/<country>/<name>.php                        the subscription and sign-in stand-in (see
 *                                                     Subscription), which answers UNPAID,
 *  - /images/<name>.png and /news/<n>.html             small made-up images and news pages.
 *
 * TLS: key store from -Dstubserver.keystore (default target/stub-keystore.jks), password
 * -Dstubserver.storepass (default changeit), key alias "stub" (its certificate names every host).
 *
 * Data files (stubs/data/, or -Dstubserver.data=DIR; JSON can't carry comments, so they are
 * described here). All ids are strings.
 *  - leagues.json  [{id, name, image, type, name_de, name_fr, name_it, name_es, name_zh}], id "1" first.
 *  - clubs.json    [{id, leagueId, name, image, group (numeric string), groupName}].
 *  - rounds.json   [{id, leagueId, name}]; the current round is computed (nearest to today).
 *  - matches.json  [{id, leagueId, round, day, clock, status, home, away, stadium, [minute],
 *                  [homePen], [awayPen]}]: the kick-off is the server's start day (UTC) plus
 *                  "day" days, at "clock" (HH:mm, UTC). Scores are not stored: they are counted
 *                  from the match's events.
 *  - events.json   [{id, matchId, clubId, type, minute, player, score}]: a goal is type 1, 4 (own
 *                  goal; clubId is the club credited with it) or 5 (penalty) with score "1";
 *                  "currentScore" is computed. Substitutions are a type 6 + type 7 pair at one minute.
 *  - lineups.json  [{id, matchId, clubId, name, number, position}].
 *  - odds.json     [{id, matchId, name, home, draw, away}].
 *  - feeds.json    [{leagueId, name, link, image}].
 *  - banners.json  [{id, image, url}].
 *
 * Tests in the same JVM call start(), reset(), setPaid(...), setPassword(...), setIpSuccess(...),
 * pendingPin(...) and registeredDevice(...). Nothing reachable over HTTP can make anyone paid.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StubServer {

    static final String API = "/multileagues/backend/web/index.php/api/";
    private static final Pattern HE = Pattern.compile("^/he/[^/]+/([A-Za-z0-9_]+)\\.php$");

    private static boolean started;
    private static HttpsServer server;
    private static ExecutorService pool;
    private static Backend backend;
    private static final Subscription SUBSCRIPTION = new Subscription();

    private StubServer() {
    }

    /** Starts the server and blocks. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.err.println("stubserver: 127.0.0.1:443 is taken by another process");
            System.exit(1);
        }
        System.out.println("stubserver: listening on https://127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server once per JVM; later calls do nothing. If another process holds port 443
     * this does nothing either (that process answers instead).
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        String dataDir = System.getProperty("stubserver.data", "stubs/data");
        backend = new Backend(Paths.get(dataDir));
        SSLContext ssl = sslContext();
        try {
            HttpsServer s = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            started = true;
        } catch (BindException e) {
            started = true;
            System.err.println("stubserver: port 443 already bound, not starting: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot start", e);
        }
    }

    /** Stops the server (if this JVM started it); a later start() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
        started = false;
    }

    /** Forgets every registration, setting, PIN, paid mark and password. */
    public static void reset() {
        SUBSCRIPTION.reset();
        synchronized (StubServer.class) {
            if (backend != null) {
                backend.reset();
            }
        }
    }

    /** Marks a phone number or username as paid (or unpaid) from now on. */
    public static void setPaid(String phoneOrUser, boolean paid) {
        SUBSCRIPTION.setPaid(phoneOrUser, paid);
    }

    /** Gives a username an account with this password (setpassword.php also needs it paid). */
    public static void setPassword(String user, String pass) {
        SUBSCRIPTION.setPassword(user, pass);
    }

    /** The "success" code getIPnew.php gives (header enrichment); 0 unless a test sets it. */
    public static void setIpSuccess(int code) {
        SUBSCRIPTION.setIpSuccess(code);
    }

    /** The PIN waiting for this phone or username (any kind), or null. */
    public static String pendingPin(String phoneOrUser) {
        return SUBSCRIPTION.pendingPin(phoneOrUser);
    }

    /** The parameters of the last deviceRegister for this device id ("ime"), or null. */
    public static Map<String, String> registeredDevice(String ime) {
        Backend b;
        synchronized (StubServer.class) {
            b = backend;
        }
        return b == null ? null : b.device(ime);
    }

    private static SSLContext sslContext() {
        String path = System.getProperty("stubserver.keystore", "target/stub-keystore.jks");
        char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, pass);
            if (!ks.isKeyEntry("stub")) {
                throw new IllegalStateException("stubserver: no key \"stub\" in " + path);
            }
            // Only the "stub" entry is offered, whatever else the store holds.
            KeyStore only = KeyStore.getInstance("PKCS12");
            only.load(null, null);
            only.setKeyEntry("stub", ks.getKey("stub", pass), pass, ks.getCertificateChain("stub"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(only, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stubserver: cannot use key store " + path, e);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);

            Matcher he = HE.matcher(path);
            if (path.startsWith(API)) {
                Backend b;
                synchronized (StubServer.class) {
                    b = backend;
                }
                JSONObject reply = b.handle(path.substring(API.length()), params);
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        reply == null ? Backend.error("unknown endpoint").toString() : reply.toString());
            } else if (he.matches()) {
                JSONObject reply = SUBSCRIPTION.handle(he.group(1), params);
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        reply == null ? "{\"success\":0,\"message\":\"unknown\"}" : reply.toString());
            } else if (path.matches("/images/[A-Za-z0-9_]+\\.png")) {
                sendBytes(ex, 200, "image/png", png(path));
            } else if (path.matches("/news/[0-9]+\\.html")) {
                String n = path.replaceAll("\\D", "");
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>News " + n
                        + "</h1><p>Stand-in article " + n + ".</p></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", "error: " + e);
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    /** Adds "a=1&b=2" to params; values may be percent-encoded or not. */
    static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': take the text as it came
        }
    }

    /** A 48x48 image with a colour made from its name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        sendBytes(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
