/*
 * Stand-in for the WhatsApp Cloud (Graph) API server, which cannot be reached here: a small working
 * replacement of the endpoints that api/IService calls, answering from the request and from what
 * it holds in memory. Run it as its own process on this machine:
 *
 *     java stubs/graph/GraphServer.java PORT
 *
 * and point the app at it with -Dgraph.base.url=http://127.0.0.1:PORT/ . Every request needs a
 * non-empty bearer token. Each request is logged on standard output as its method, path and
 * Authorization header.
 *   POST {phoneNoId}/messages  JSON with "to" and "template": one message sent to that number,
 *                              refused when the number has no digits
 *   POST {phoneNoId}/media     multipart with messaging_product, file and type: the file is kept,
 *                              refused when it is empty or not of a media type the API takes
 *   GET {mediaId}              the kept file's url, mime type and size
 *   DELETE {mediaId}           the kept file is removed
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphServer {
    private static final Pattern TO = Pattern.compile("\"to\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern TEMPLATE = Pattern.compile("\"template\"\\s*:\\s*\\{");
    /** The media types the Cloud API takes for images, videos, audio and documents. */
    private static final Pattern SUPPORTED = Pattern.compile("image/(jpeg|png|webp)|video/(mp4|3gpp)|audio/(aac|mp4|mpeg|amr|ogg)"
            + "|text/plain|application/(pdf|msword|vnd\\.ms-excel|vnd\\.ms-powerpoint|vnd\\.openxmlformats-officedocument\\..+)");
    private static final AtomicLong ids = new AtomicLong(1000);
    private static final Map<String, Media> media = new ConcurrentHashMap<>();
    private static int port;

    record Media(String mimeType, byte[] bytes) {
    }

    public static void main(String[] args) throws IOException {
        port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GraphServer::handle);
        server.start();
        System.out.println("Graph stand-in listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + auth);
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                send(exchange, 401, error("Invalid OAuth access token"));
                return;
            }
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.length == 2 && path[1].equals("messages")) {
                message(exchange, new String(body, StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.length == 2 && path[1].equals("media")) {
                upload(exchange, body);
            } else if (path.length == 1 && media.containsKey(path[0]) && method.equals("GET")) {
                Media m = media.get(path[0]);
                send(exchange, 200, "{\"messaging_product\":\"whatsapp\",\"url\":\"http://127.0.0.1:" + port + "/"
                        + path[0] + "\",\"mime_type\":\"" + m.mimeType() + "\",\"file_size\":" + m.bytes().length
                        + ",\"id\":\"" + path[0] + "\"}");
            } else if (path.length == 1 && method.equals("DELETE") && media.remove(path[0]) != null) {
                send(exchange, 200, "{\"success\":true}");
            } else {
                send(exchange, 404, error("Unsupported request"));
            }
        }
    }

    private static void message(HttpExchange exchange, String json) throws IOException {
        Matcher to = TO.matcher(json);
        if (!to.find() || !TEMPLATE.matcher(json).find()) {
            send(exchange, 400, error("The parameters 'to' and 'template' are required"));
            return;
        }
        String number = to.group(1);
        if (number.replaceAll("\\D", "").isEmpty()) {
            send(exchange, 400, error("Invalid parameter: the recipient phone number has no digits"));
            return;
        }
        send(exchange, 200, "{\"messaging_product\":\"whatsapp\",\"contacts\":[{\"input\":\"" + number
                + "\",\"wa_id\":\"" + number.replaceAll("\\D", "") + "\"}],\"messages\":[{\"id\":\"wamid."
                + ids.incrementAndGet() + "\"}]}");
    }

    /** Splits a multipart/form-data body on its boundary and keeps the part named "file". */
    private static void upload(HttpExchange exchange, byte[] body) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            send(exchange, 400, error("Expected multipart/form-data"));
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        Media file = null;
        boolean product = false;
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (headers.contains("name=\"file\"")) {
                file = new Media(type.find() ? type.group(1) : "application/octet-stream", content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (headers.contains("name=\"messaging_product\"")) {
                product = content.equals("whatsapp");
            }
        }
        if (file == null || file.bytes().length == 0 || !product) {
            send(exchange, 400, error("The parameters 'messaging_product' and a non-empty 'file' are required"));
            return;
        }
        if (!SUPPORTED.matcher(file.mimeType()).matches()) {
            send(exchange, 400, error("Param file must be a file of a supported type, not " + file.mimeType()));
            return;
        }
        String id = String.valueOf(ids.incrementAndGet());
        media.put(id, file);
        send(exchange, 200, "{\"id\":\"" + id + "\"}");
    }

    private static String error(String message) {
        return "{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\"}}";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
