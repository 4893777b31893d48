package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Analyzer cloud: stores each telemetry batch, crash log and uploaded file under
 * target/stand-ins/analyzer and answers an empty command model (no command for the client).
 */
public class AnalyzerCloudStandIn implements HttpHandler {
    private final AtomicInteger n = new AtomicInteger();

    @Override
    public void handle(HttpExchange x) throws IOException {
        if (!"POST".equals(x.getRequestMethod())) {
            StandIns.send(x, 405, "");
            return;
        }
        File dir = new File(StandIns.DIR, "analyzer");
        dir.mkdirs();
        String name = n.incrementAndGet() + x.getRequestURI().getPath().replace('/', '_');
        Files.write(new File(dir, name).toPath(), x.getRequestBody().readAllBytes());
        StandIns.send(x, 200, "{}");
    }
}
