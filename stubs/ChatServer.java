// Stand-in for the outside chat service (JDK only). Start: java stubs/ChatServer.java [port], by default the
// settings' port. POST /chats answers {"chatId": new id}; POST /chats/<chatId>/messages {"content": text} answers
// one assistant message that echoes the text. No X-Api-Key header: 401; an unknown chat: 404.
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatServer {
    public static HttpServer start(int port) throws IOException {
        Set<String> chats = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/chats", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/"); // "", "chats", chatId, "messages"
            int status = 200;
            String body;
            if (exchange.getRequestHeaders().getFirst("X-Api-Key") == null) {
                status = 401;
                body = "{}";
            } else if (path.length == 2) {
                String chatId = UUID.randomUUID().toString();
                chats.add(chatId);
                body = "{\"chatId\":\"" + chatId + "\"}";
            } else if (path.length == 4 && chats.contains(path[2])) {
                // The request is {"content":"<text>"}; the text, still JSON-escaped, goes back as it came.
                String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                String text = request.substring(request.indexOf(":\"") + 2, request.lastIndexOf('"'));
                body = "[{\"id\":\"" + UUID.randomUUID() + "\",\"role\":\"assistant\",\"createdAt\":" + System.currentTimeMillis()
                        + ",\"content\":{\"type\":\"message\",\"content\":\"You said: " + text + "\"}}]";
            } else {
                status = 404;
                body = "{}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 47321);
    }
}
