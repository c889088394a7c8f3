package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the app's update server, which can't be had here.
 * Run: java stubs/update-server/UpdateServer.java PORT RELEASES_FILE
 * The releases file holds one "PACKAGE VERSION DOWNLOAD_URL" a line. For a query with the client's
 * version v and package pn it answers "VERSION DOWNLOAD_URL" of the newest release of pn when that
 * is newer than v, else an empty body.
 */
public class UpdateServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", handler(Paths.get(args[1])));
        server.start();
        System.out.println("Update server on port " + args[0]);
    }

    public static HttpHandler handler(Path releases) {
        return exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String newest = query.getOrDefault("v", "0");
            String answer = "";
            for (String line : Files.readAllLines(releases)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 3 && f[0].equals(query.get("pn")) && compare(f[1], newest) > 0) {
                    newest = f[1];
                    answer = f[1] + " " + f[2];
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
    }

    /** Compares dotted versions number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
