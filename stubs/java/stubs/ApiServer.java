// Stand-in for the server-list API (the real service is not served here): a local HTTP server on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ApiServer {

    private final HttpServer server;
    private volatile int status = 200;
    private volatile String body;

    public ApiServer(int port) throws IOException {
        body = new String(Files.readAllBytes(Paths.get("stubs/list_location.json")), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean hit = exchange.getRequestURI().getPath().endsWith("/list_location");
            int code = hit ? status : 404;
            byte[] out = (hit ? body : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    // Sets what /list_location answers from now on.
    public ApiServer answer(int status, String body) {
        this.status = status;
        this.body = body;
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
