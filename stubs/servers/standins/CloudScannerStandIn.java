package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Cloud scanner: each app's SHA-256 or SHA-1 looked up in its own list; Flags 1 when listed. */
public class CloudScannerStandIn implements HttpHandler {
    /** hash -> name; the EICAR test file and the stand-in test dropper payload */
    static final Map<String, String> HASHES = Map.of(
            "275a021bbfb6489e54d471899f7db9d1663fc695ec2fe2a2c4538aabf651fd0f", "EICAR-Test-File",
            StandIns.hex("SHA-1", "STAND-IN-DROPPER-TEST-PAYLOAD".getBytes(StandardCharsets.UTF_8)), "Stand-in-Test-Dropper");

    @Override
    public void handle(HttpExchange x) throws IOException {
        JsonObject req = JsonParser.parseString(StandIns.body(x)).getAsJsonObject();
        JsonArray results = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("AppData")) {
            JsonObject app = e.getAsJsonObject();
            String sha1 = str(app, "SHA1"), sha256 = str(app, "SHA256");
            String name = HASHES.getOrDefault(sha256.toLowerCase(), HASHES.get(sha1.toLowerCase()));
            JsonObject r = new JsonObject();
            r.addProperty("PackageName", str(app, "PackageName"));
            r.addProperty("Version", str(app, "Version"));
            r.addProperty("Name", name == null ? "" : name);
            r.addProperty("Hash_SHA1", sha1);
            r.addProperty("Hash_SHA256", sha256);
            r.addProperty("Heuristic", 0);
            r.addProperty("Flags", name == null ? 0 : 1);
            r.addProperty("Severity", name == null ? 0 : 80);
            results.add(r);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("result", results);
        reply.addProperty("message", "");
        StandIns.send(x, 200, reply.toString());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
