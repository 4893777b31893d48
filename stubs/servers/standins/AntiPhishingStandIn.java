package standins;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Anti-phishing lists: SHA-1 of "host:port" for its black and trustworthy addresses. */
public class AntiPhishingStandIn implements HttpHandler {
    static final String[] BLACK = {"phishing-gateway.test:443", "fake-bank-login.test:443"};
    static final String[] TRUSTWORTHY = {"payment-gateway.test:443"};

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String[] list = path.equals("/api/AntiPhishing/GetBlackList/Black") ? BLACK
                : path.equals("/api/AntiPhishing/GetTrustworthyAddresses") ? TRUSTWORTHY : null;
        if (list == null) {
            StandIns.send(x, 404, "");
            return;
        }
        JsonArray reply = new JsonArray();
        for (String address : list) reply.add(StandIns.hex("SHA-1", address.getBytes(StandardCharsets.UTF_8)));
        StandIns.send(x, 200, reply.toString());
    }
}
