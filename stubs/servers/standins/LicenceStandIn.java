package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Licence server (licensing.php): always refuses. The request's post field is
 * Base64(key || RC4(key, command)), key = MD5 of the phone id; the reply is Base64(RC4(key,
 * status)) (the scheme of stubs/native/APSecureBundle.c): INVALIDSERIAL for an ACTIVATE command,
 * SERVERERROR for anything else.
 */
public class LicenceStandIn implements HttpHandler {
    @Override
    public void handle(HttpExchange x) throws IOException {
        byte[] bundle;
        try {
            bundle = Base64.getMimeDecoder().decode(StandIns.query(StandIns.body(x)).getOrDefault("post", ""));
        } catch (IllegalArgumentException e) {
            bundle = new byte[0];
        }
        if (bundle.length <= 16) {
            StandIns.send(x, 400, "");
            return;
        }
        byte[] key = Arrays.copyOf(bundle, 16);
        String command = new String(rc4(key, Arrays.copyOfRange(bundle, 16, bundle.length)), StandardCharsets.UTF_8);
        String status = command.startsWith("ACTIVATE,") ? "INVALIDSERIAL" : "SERVERERROR";
        StandIns.send(x, 200, Base64.getEncoder().encodeToString(rc4(key, status.getBytes(StandardCharsets.UTF_8))));
    }

    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 255)) & 255;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = data.clone();
        for (int n = 0, a = 0, b = 0; n < out.length; n++) {
            a = (a + 1) & 255;
            b = (b + s[a]) & 255;
            int t = s[a]; s[a] = s[b]; s[b] = t;
            out[n] ^= s[(s[a] + s[b]) & 255];
        }
        return out;
    }
}
