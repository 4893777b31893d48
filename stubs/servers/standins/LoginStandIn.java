package standins;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login server: a phone number with an empty (or no) code, as the app asks, gets a five-digit code
 * by the stand-in's SMS (recorded in target/stand-ins/sms.txt, with the app's SMS token); the right
 * code gets a GUID (status 1200), a wrong one status 1300 (Rejected), a request without a phone
 * number 1302.
 */
public class LoginStandIn implements HttpHandler {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void handle(HttpExchange x) throws IOException {
        JsonObject req = JsonParser.parseString(StandIns.body(x)).getAsJsonObject();
        String phone = req.has("phoneNumber") ? req.get("phoneNumber").getAsString() : "";
        String given = req.has("registrationCode") && !req.get("registrationCode").isJsonNull() ? req.get("registrationCode").getAsString() : "";
        JsonObject reply = new JsonObject();
        if (phone.isEmpty()) {
            reply.addProperty("status", 1302);
        } else if (given.isEmpty()) {
            String code = String.format("%05d", random.nextInt(100000));
            codes.put(phone, code);
            String token = req.has("smsToken") && !req.get("smsToken").isJsonNull() ? req.get("smsToken").getAsString() : "";
            try (FileWriter sms = new FileWriter(new java.io.File(StandIns.DIR, "sms.txt"), true)) {
                sms.write(phone + ": " + code + " " + token + "\n");
            }
            reply.addProperty("status", 1200);
        } else {
            boolean ok = given.equals(codes.get(phone));
            JsonObject result = new JsonObject();
            result.addProperty("verification", ok);
            if (ok) {
                codes.remove(phone);
                result.addProperty("GUID", UUID.randomUUID().toString());
            }
            reply.addProperty("status", ok ? 1200 : 1300);
            reply.add("result", result);
        }
        StandIns.send(x, 200, reply.toString());
    }
}
