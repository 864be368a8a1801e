// A stand-in for the content API (mediaApi/v1.0: content/distribution and personal/content) and for
// the remote search suggestion service (complete/search), neither of which can be reached here.
// It binds to loopback only and answers from the data files in stubs/server/resources/stubs/.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private static final String API = "/mediaApi/v1.0/";
    private static final int MAX_SUGGESTIONS = 10;

    private final HttpServer server;
    private final JsonObject content;
    private final List<String> words;

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        this.content = new JsonParser().parse(read("stubs/content.json")).getAsJsonObject();
        this.words = new ArrayList<>();
        for (String line : read("stubs/words.txt").split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                words.add(line.trim());
            }
        }
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(http);
        http.createContext(API + "content/distribution", stub::distribution);
        http.createContext(API + "personal/content", stub::personalContent);
        http.createContext("/complete/search", stub::suggestions);
        http.createContext("/article/", stub::article);
        http.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String contentUrl() {
        return baseUrl() + API;
    }

    public String suggestUrl() {
        return baseUrl() + "/complete/search?client=firefox&q=%s";
    }

    /** Points the app's settings at this server. */
    public void pointApp() {
        System.setProperty("content.api.url", contentUrl());
        System.setProperty("suggest.url", suggestUrl());
    }

    public void stop() {
        System.clearProperty("content.api.url");
        System.clearProperty("suggest.url");
        server.stop(0);
    }

    private void distribution(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!authorized(exchange, query)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.add("countries", content.get("countries"));
        send(exchange, 200, "application/json", body.toString());
    }

    /** Articles of one category and language (and country, when given), at most limit of them. */
    private void personalContent(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!authorized(exchange, query)) {
            return;
        }
        int limit;
        try {
            limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "application/json", "{\"error\":\"bad limit\"}");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (result.size() >= limit
                    || !matches(article, "category", query.get("category"))
                    || !matches(article, "language", query.get("language"))
                    || !matches(article, "countryCode", query.get("countryCode"))) {
                continue;
            }
            JsonObject out = article.deepCopy();
            String source = out.get("contentSource").getAsString();
            if (source.startsWith("/")) {
                out.addProperty("contentSource", baseUrl() + source);
            }
            result.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("content", result);
        send(exchange, 200, "application/json", body.toString());
    }

    /** Answers as the suggestion service does: [query, [words starting with the query]]. */
    private void suggestions(HttpExchange exchange) throws IOException {
        String q = query(exchange).getOrDefault("q", "");
        List<String> found = new ArrayList<>();
        String prefix = q.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (found.size() < MAX_SUGGESTIONS && !prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                found.add(word);
            }
        }
        List<Object> body = new ArrayList<>();
        body.add(q);
        body.add(found);
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(body));
    }

    /** The page an article's contentSource names on this server. */
    private void article(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (JsonElement element : content.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (path.equals(article.get("contentSource").getAsString())) {
                String title = article.get("title").getAsString().replace("<", "&lt;");
                send(exchange, 200, "text/html; charset=UTF-8",
                        "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found");
    }

    private boolean authorized(HttpExchange exchange, Map<String, String> query) throws IOException {
        // The credentials; userId (the device id) is optional, as devices without one still get news.
        for (String name : new String[]{"key", "publisherId"}) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                send(exchange, 401, "application/json", "{\"error\":\"missing " + name + "\"}");
                return false;
            }
        }
        return true;
    }

    private static boolean matches(JsonObject article, String field, String wanted) {
        return wanted == null || wanted.isEmpty()
                || (article.has(field) && article.get(field).getAsString().equalsIgnoreCase(wanted));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(name, value);
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String resource) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing stub data " + resource);
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
