/*
 * Replacement for the app's backend, which can't be had here. It takes the app's form posts
 * ("inputStr", a JSON text naming a command in "comm"), decrypts the "sign" with the private key
 * that matches the app's public one, runs the command against tables kept in memory (seeded from
 * seed.json beside this file) and answers JSON. It also serves the files that answers name (and
 * those uploaded to it), with one plain placeholder image where none is stored. Each area's commands live in a class of
 * their own that registers them here.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    public interface Command {
        JSONObject run(Request request);
    }

    public final Store store = Store.seeded();
    private final Map<String, Command> commands = new HashMap<>();
    private final HttpServer http;

    public Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/app", this::command);
        http.createContext("/", this::file);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public void on(String comm, Command command) {
        commands.put(comm, command);
    }

    public Server start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void command(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String input = null;
        byte[] file = null;
        if (type.startsWith("multipart/form-data")) {
            // parts: inputStr and the uploaded file "uploadfile"
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int start = part.indexOf("\r\n\r\n");
                if (start < 0 || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, start).contains("name=\"inputStr\"")) {
                    input = new String(value, StandardCharsets.UTF_8);
                } else if (part.substring(0, start).contains("name=\"uploadfile\"")) {
                    file = value;
                }
            }
        } else {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("inputStr=")) {
                    input = URLDecoder.decode(pair.substring("inputStr=".length()), "UTF-8");
                }
            }
        }
        Request request = new Request(JSONObject.parseObject(input), file);
        Command command = commands.get(request.comm());
        if (command == null) {
            System.out.println("server: no command " + request.comm());
            send(exchange, 501, ("no command " + request.comm()).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        JSONObject answer;
        try {
            synchronized (store) {
                answer = command.run(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void file(HttpExchange exchange) throws IOException {
        // from the raw request text: in "//userfiles/..." the URI would read "userfiles" as a host
        String path = java.net.URI.create(exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/")).getPath();
        if (path.startsWith("/app/zshy/dynamic/")) {
            // a community post's body, as the post screen's web view loads it (after a double slash)
            JSONObject post;
            synchronized (store) {
                post = store.find("posts", row -> path.equals("/app/zshy/dynamic/" + row.getString("id")));
            }
            send(exchange, post == null ? 404 : 200, post == null ? new byte[0]
                    : post.getString("contentHtml").getBytes(StandardCharsets.UTF_8), "text/html");
            return;
        }
        JSONObject upload = store.find("uploads", row -> path.equals(row.getString("path")));
        InputStream in = upload != null ? new ByteArrayInputStream((byte[]) upload.get("bytes"))
                : Server.class.getResourceAsStream("files" + path);
        if (in == null && path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) {
            in = Server.class.getResourceAsStream("placeholder.png");
        }
        if (in == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        try (InputStream stream = in) {
            send(exchange, 200, stream.readAllBytes(), path.endsWith(".html") ? "text/html" : "image/png");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A server with every area's commands, on the given loopback port. */
    public static Server create(int port) throws IOException {
        Server server = new Server(port);
        Account.register(server);
        Address.register(server);
        Orders.register(server);
        Crowd.register(server);
        Profile.register(server);
        Messages.register(server);
        Shop.register(server);
        Books.register(server);
        MyOrders.register(server);
        Videos.register(server);
        Authors.register(server);
        Understand.register(server);
        Community.register(server);
        Chat.register(server);
        Travel.register(server);
        Home.register(server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        create(port).start();
        System.out.println("server: listening on http://127.0.0.1:" + port + "/");
    }
}
