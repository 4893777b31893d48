package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * App-update catalog (catalog.php): the newest release in stubs/servers/releases
 * (padvish-<version>.apk), or the client's own version when there is none, with the APK's URL on
 * the download host and a signUrl giving its SHA-256; /releases/ serves both.
 */
public class CatalogStandIn implements HttpHandler {
    static final File RELEASES = new File("stubs/servers/releases");

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/releases/")) {
            String name = path.substring(10);
            File apk = new File(RELEASES, name.replaceFirst("\\.sha256$", ""));
            if (name.contains("/") || !apk.isFile()) StandIns.send(x, 404, "");
            else if (name.endsWith(".sha256")) StandIns.send(x, 200, StandIns.hex("SHA-256", Files.readAllBytes(apk.toPath())));
            else StandIns.send(x, 200, Files.readAllBytes(apk.toPath()));
            return;
        }
        String version = StandIns.query(x.getRequestURI().getRawQuery()).getOrDefault("ver", "0");
        String newest = null;
        File[] files = RELEASES.listFiles((d, n) -> n.matches("padvish-[0-9.]+\\.apk"));
        for (File f : files == null ? new File[0] : files) {
            String v = f.getName().replaceAll("^padvish-|\\.apk$", "");
            if (UpdateBundleStandIn.compare(v, version) > 0) {
                version = v;
                newest = f.getName();
            }
        }
        JsonArray parts = new JsonArray();
        for (String p : version.split("\\.")) parts.add(Long.parseLong(p));
        String url = "https://update.app.example/releases/" + (newest == null ? "none.apk" : newest);
        JsonObject program = new JsonObject();
        program.add("version", parts);
        program.addProperty("url", url);
        program.addProperty("signUrl", url + ".sha256");
        JsonObject reply = new JsonObject();
        reply.add("program", program);
        StandIns.send(x, 200, reply.toString());
    }
}
