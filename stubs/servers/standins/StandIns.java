package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * The outside servers' stand-ins on 127.0.0.1: HTTPS on 443 with stubs/tls/stand-in.p12 and plain
 * HTTP on 80 (the bundle update tries http first). stubs/hosts points the code's host names here;
 * each handler answers only for its own host name. What they receive goes under target/stand-ins.
 */
public final class StandIns {
    public static final File DIR = new File(System.getProperty("stand.ins.dir", "target/stand-ins"));
    private static HttpsServer https;
    private static HttpServer http;

    /**
     * With -Dstand.ins=true (the program's start, README) runs them for the whole test run, in a
     * JVM of their own (the Robolectric tests change this JVM's security providers).
     */
    public static class Listener extends RunListener {
        private Process servers;

        @Override public void testRunStarted(Description d) throws Exception {
            if (!Boolean.getBoolean("stand.ins")) return;
            DIR.mkdirs();
            servers = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), StandIns.class.getName())
                    .redirectErrorStream(true).redirectOutput(new File(DIR, "servers.log")).start();
            for (int i = 0; i < 900; i++) {
                try (Socket s = new Socket("127.0.0.1", 443)) {
                    System.setProperty("stand.ins.running", "true");
                    return;
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
        }

        @Override public void testRunFinished(Result r) {
            if (servers != null) servers.destroy();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Once per JVM: a test's sandbox class loader gets its own copy of this class. */
    public static synchronized void start() throws Exception {
        if (https != null || Boolean.getBoolean("stand.ins.running")) return;
        DIR.mkdirs();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/tls/stand-in.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create();
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer h = HttpServer.create();
        bind(s, 443);
        bind(h, 80);
        UpdateBundleStandIn bundle = new UpdateBundleStandIn();
        route(s, "androidapi.product.example", "/api/android/verificationenduser/verifyenduser/", new LoginStandIn());
        route(s, "apkscanner.vendor.example", "/cloudscanner.php", new CloudScannerStandIn());
        AnalyzerCloudStandIn analyzer = new AnalyzerCloudStandIn();
        for (String p : new String[] {"/api/cloud2/send", "/api/cloud/send", "/api/file/upload"})
            route(s, "cloud2.analyzer.example", p, analyzer);
        route(s, "antiphishing.vendor.example", "/api/AntiPhishing/", new AntiPhishingStandIn());
        route(s, "eps.update.vendor.example", "/android.php", bundle);
        route(h, "eps.update.vendor.example", "/android.php", bundle);
        CatalogStandIn catalog = new CatalogStandIn();
        route(s, "update.vendor.example", "/catalog.php", catalog);
        route(s, "update.app.example", "/releases/", catalog);
        route(s, "license.example", "/licensing.php", new LicenceStandIn());
        route(s, "portal.vendor.example", "/smsCommand.php", new MailRelayStandIn());
        s.start();
        h.start();
        https = s;
        http = h;
        System.setProperty("stand.ins.running", "true");
    }

    public static synchronized void stop() {
        if (https == null) return;
        https.stop(0);
        http.stop(0);
        System.clearProperty("stand.ins.running");
        https = null;
        http = null;
    }

    /** Other builds on the machine may hold the port for a while: wait up to a minute. */
    private static void bind(HttpServer server, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (BindException e) {
                if (i == 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    private static void route(HttpServer server, String host, String path, HttpHandler handler) {
        server.createContext(path, x -> {
            try {
                String h = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                if (h.equals(host)) handler.handle(x);
                else send(x, 404, "");
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(x, 500, "");
            } finally {
                x.close();
            }
        });
    }

    static void send(HttpExchange x, int status, String body) throws IOException {
        send(x, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int status, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{' || body.length > 0 && body[0] == '[' ? "application/json" : "text/plain");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    static String body(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
