/*
 * Replacement for the app's backend, which can't be had here. It takes the app's form posts
 * ("inputStr", a JSON text naming a command in "comm"), decrypts the "sign" with the private key
 * that matches the app's public one, runs the command against tables kept in memory (seeded from
 * seed.json beside this file) and answers JSON. It also serves the files that answers name,
 * with one plain placeholder image where none is stored. Each area's commands live in a class of
 * their own that registers them here.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String input = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("inputStr=")) {
                input = URLDecoder.decode(pair.substring("inputStr=".length()), "UTF-8");
            }
        }
        Request request = new Request(JSONObject.parseObject(input));
        Command command = commands.get(request.comm());
        if (command == null) {
            System.out.println("server: no command " + request.comm());
            send(exchange, 501, ("no command " + request.comm()).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        JSONObject answer;
        synchronized (store) {
            answer = command.run(request);
        }
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = Server.class.getResourceAsStream("files" + path);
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
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        create(port).start();
        System.out.println("server: listening on http://127.0.0.1:" + port + "/");
    }
}
