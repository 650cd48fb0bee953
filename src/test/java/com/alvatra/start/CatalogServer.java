/*
 * Runs a small HTTP server on a free loopback port that sends files from stubs/catalog in four
 * timed parts, so tests can slow a download down.
 */
package com.alvatra.start;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves stubs/catalog on loopback; {base} in more-apps.xml becomes this server's address, and
 * expert_Data.addsUrl is pointed at it (or at the system property catalog.url when given).
 */
public class CatalogServer {
    private final HttpServer server;
    public final String base;
    /** The wait before each quarter of an answer, in milliseconds. */
    public volatile long delay;

    public CatalogServer() throws IOException {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // Only the last path segment is used, so every request maps to a file directly inside
            // stubs/catalog.
            File file = new File("stubs/catalog", new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (file.getName().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            // A missing file answers 404; a length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // part rounds up, so a 10-byte body goes out as 3, 3, 3 and 1 bytes, each after a
                // sleep of delay. An empty body skips the loop.
                for (int i = 0, part = (body.length + 3) / 4; i < body.length; i += part) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupt ends the answer early, and try-with-resources still closes
                        // the stream.
                        return;
                    }
                    out.write(body, i, Math.min(part, body.length - i));
                    out.flush();
                }
            }
        });
        server.start();
        // The catalog.url system property, when set, replaces the local address.
        expert_Data.addsUrl = System.getProperty("catalog.url", base + "/more-apps.xml");
    }

    public void stop() {
        server.stop(0);
    }
}
