/*
 * STAND-IN for the program's update server (an outside host this machine lacks); it is not part of the program.
 *
 * It listens on 127.0.0.1 and answers the requests the program sends when this server is set as its HTTP proxy
 * (Tools > Options, page Network: manual, 127.0.0.1, this port, HTTP). Requests for a version file
 * ("/version_...txt", on any host) get the latest version text given at the start: the text of the named file, read
 * again on each request so it can be changed while the server runs, or else the argument itself. Any other path gets
 * 404.
 *
 * Usage: java stubs/UpdateServer.java <port, 0 to choose a free one> <version-file-or-text>
 * It prints "listening on 127.0.0.1:<port>" once it is ready, and runs until it is stopped.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Update-server stand-in, reached as an HTTP proxy.
 */
public class UpdateServer {

    /**
     * Starts the server.
     *
     * @param args The port and the version file or text.
     * @throws IOException If the port cannot be opened.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/UpdateServer.java <port> <version-file-or-text>");
            System.exit(2);
        }
        String version = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> answer(exchange, version));
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Answers one request: the version text for a version file, 404 otherwise.
     *
     * @param exchange The request and its response.
     * @param version  The version file or text.
     * @throws IOException If the answer cannot be sent.
     */
    private static void answer(HttpExchange exchange, String version) throws IOException {
        // A proxy request carries the absolute URL ("http://host/path"); its path decides the answer.
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = new byte[0];
        int status = 404;
        if (path.startsWith("/version_") && path.endsWith(".txt")) {
            Path file = Path.of(version);
            body = (Files.isRegularFile(file) ? Files.readString(file) : version).getBytes(StandardCharsets.UTF_8);
            status = 200;
        }
        exchange.sendResponseHeaders(status, (body.length == 0) ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
