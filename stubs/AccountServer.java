import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the account (sign-in) server, on this machine's loopback. It answers POST /login
 * for a user and password listed in the accounts file ("user:password" a line) with the servers
 * file's JSON array as ip_bundle; it grants no subscription, so expire_in_days is always "zero".
 * Run: java stubs/AccountServer.java ACCOUNTS SERVERS [PORT]
 */
public class AccountServer {

    public static void main(String[] args) throws Exception {
        List<String> accounts = Files.readAllLines(Paths.get(args[0]));
        String servers = new String(Files.readAllBytes(Paths.get(args[1])), UTF_8).trim();
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 18080;

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], UTF_8), field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
            }
            String body = accounts.contains(form.get("username") + ":" + form.get("pass"))
                    ? "{\"response_code\":1,\"message\":\"Login successful\",\"expire_in_days\":\"zero\",\"ip_bundle\":" + servers + "}"
                    : "{\"response_code\":0,\"message\":\"Wrong user name or password\"}";
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Account server at http://127.0.0.1:" + port + "/login");
    }
}
