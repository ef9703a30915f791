// Stands in for the app maker's server: serves the app settings, the category list and the
// images from a local data folder, using only the JDK.
// Run: java stubs/server/StubServer.java [port] [dataDir]   (defaults: 8765, stubs/server/data)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {

    // An "image" value that is not yet a full URL, as in "image": "moreapps/app1.png".
    private static final Pattern RELATIVE_IMAGE = Pattern.compile("(\"image\"\\s*:\\s*\")(?!https?://)([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dataDir);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ with data from " + dataDir.toAbsolutePath());
    }

    public static HttpServer start(int port, Path dataDir) throws IOException {
        Path imagesDir = dataDir.resolve("images").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if ((path.equals("/api/appdata") || path.equals("/api/update")) && method.equals("POST")) {
                    send(exchange, 200, "application/json; charset=utf-8", appData(exchange, dataDir.resolve("settings.json")));
                } else if (path.equals("/api/categories") && method.equals("GET")) {
                    String category = queryParam(exchange.getRequestURI().getRawQuery(), "category", "mehndi");
                    send(exchange, 200, "application/json; charset=utf-8", categories(imagesDir, category));
                } else if (path.startsWith("/images/") && method.equals("GET")) {
                    Path file = imagesDir.resolve(path.substring("/images/".length())).normalize();
                    if (file.startsWith(imagesDir) && Files.isRegularFile(file)) {
                        send(exchange, 200, "image/png", Files.readAllBytes(file));
                    } else {
                        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    // The settings file as written, with relative more-apps images turned into URLs on this server.
    private static byte[] appData(HttpExchange exchange, Path settingsFile) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        String json = Files.readString(settingsFile, StandardCharsets.UTF_8);
        String prefix = Matcher.quoteReplacement("http://" + host + "/images/");
        return RELATIVE_IMAGE.matcher(json).replaceAll("$1" + prefix + "$2\"").getBytes(StandardCharsets.UTF_8);
    }

    // One entry per folder under images/<category>, each listing the folder's PNG files.
    private static byte[] categories(Path imagesDir, String category) throws IOException {
        Path categoryDir = imagesDir.resolve(category).normalize();
        List<String> entries = new ArrayList<>();
        if (categoryDir.startsWith(imagesDir) && Files.isDirectory(categoryDir)) {
            for (Path folder : list(categoryDir, Files::isDirectory, Comparator.naturalOrder())) {
                // Step files sort by length first, so 10.png comes after 9.png.
                List<Path> files = list(folder, p -> p.getFileName().toString().endsWith(".png"),
                        Comparator.comparing((String s) -> s.length()).thenComparing(Comparator.naturalOrder()));
                List<String> names = new ArrayList<>();
                for (Path file : files) {
                    names.add(quote(file.getFileName().toString()));
                }
                String thumb = names.isEmpty() ? "\"\"" : names.get(0);
                entries.add("{\"name\":" + quote(folder.getFileName().toString()) + ",\"steps\":{\"thumb_image\":" + thumb
                        + ",\"images\":[" + String.join(",", names) + "]}}");
            }
        }
        String json = "{\"statuscode\":1,\"categoryMainInfoClass\":{\"categoryInfoClasses\":[" + String.join(",", entries) + "]}}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static List<Path> list(Path dir, java.util.function.Predicate<Path> filter, Comparator<String> order) throws IOException {
        try (Stream<Path> stream = Files.list(dir)) {
            return stream.filter(filter).sorted(Comparator.comparing(p -> p.getFileName().toString(), order)).toList();
        }
    }

    private static String queryParam(String rawQuery, String name, String defaultValue) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return defaultValue;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
