// Replacement for the app's web server, which can't be had here: serves the ad settings from ad-settings.json
// beside this file. From the project's root: java stubs/webserver/RadioWebServer.java [port]
package webserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class RadioWebServer {
    public static HttpServer start(int port, Path adSettings) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad-settings", exchange -> {
            final byte[] body = Files.readAllBytes(adSettings);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Paths.get("stubs/webserver/ad-settings.json"));
    }
}
