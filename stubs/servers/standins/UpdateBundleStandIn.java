package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Virus-database update (android.php): "OK" 'S', the bundle's little-endian 32-bit length and the
 * bundle (stubs/servers/signatures.apbundle), streamed, when its version is newer than the
 * client's asignature_apbundle; otherwise "NO" (what IOUtilities.processBundle reads).
 */
public class UpdateBundleStandIn implements HttpHandler {
    static final File BUNDLE = new File("stubs/servers/signatures.apbundle");

    @Override
    public void handle(HttpExchange x) throws IOException {
        Map<String, String> q = StandIns.query(x.getRequestURI().getRawQuery());
        if (!"udt".equals(q.get("cmd")) || !"padvish_android".equals(q.get("prod"))) {
            StandIns.send(x, 400, "");
            return;
        }
        String version = "0";
        List<String> lines = Files.readAllLines(BUNDLE.toPath());
        for (String line : lines) if (line.startsWith("version ")) version = line.substring(8).trim();
        if (compare(version, q.getOrDefault("asignature_apbundle", "0")) <= 0) {
            StandIns.send(x, 200, "NO");
            return;
        }
        long n = BUNDLE.length();
        x.sendResponseHeaders(200, 0);
        try (OutputStream out = x.getResponseBody()) {
            out.write(new byte[] {'O', 'K', 'S', (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            Files.copy(BUNDLE.toPath(), out);
        }
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].trim()) : 0, q = i < y.length ? Long.parseLong(y[i].trim()) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
