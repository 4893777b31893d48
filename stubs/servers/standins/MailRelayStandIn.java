package standins;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Anti-theft mail relay (smsCommand.php?JSON=...): records each mail in target/stand-ins/mail.txt. */
public class MailRelayStandIn implements HttpHandler {
    @Override
    public void handle(HttpExchange x) throws IOException {
        JsonObject mail;
        try {
            mail = JsonParser.parseString(StandIns.query(x.getRequestURI().getRawQuery()).getOrDefault("JSON", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            mail = null;
        }
        if (mail == null || !mail.has("mail") || !mail.has("res")) {
            StandIns.send(x, 400, "");
            return;
        }
        try (FileWriter out = new FileWriter(new File(StandIns.DIR, "mail.txt"), true)) {
            out.write(mail + "\n");
        }
        StandIns.send(x, 200, "");
    }
}
