package com.renrezo.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the video search API that RetrofitClient calls, on 127.0.0.1. It searches the
 * catalogue stubs/search/catalogue.json by name and serves the catalogue's clips
 * (stubs/search/clips/) for download.
 *
 * <p>POST /pixabay/searchdb.php?name=..&page=..&per_page=..&type=.. answers
 * {"message": .., "Data": [{"picture_id": .., "videos": {"medium": {"url": ..}}}]}: the entries
 * whose name holds every word of `name` (any case), or every entry for "Latest" (the query the
 * app opens with), newest first, at most `per_page` of them. `page` is not applied: the app always
 * asks one fixed page of a far larger library, and the catalogue fits in one page. `type` (2:
 * videos) is what the catalogue holds. GET /clips/NAME serves a clip, and GET
 * /video/PICTURE-ID_640x360.jpg the picture of the entry with that picture id (its clip's first
 * frame, clips/NAME.jpg).
 */
public final class SearchServer {

    private static HttpServer server;
    private static String baseUrl;

    private SearchServer() {
    }

    /** Starts the server on a free port, once; returns its base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        final File folder = new File(System.getProperty("user.dir"), "stubs/search");
        final Catalogue catalogue;
        try (java.io.Reader reader = Files.newBufferedReader(new File(folder, "catalogue.json").toPath())) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/pixabay/searchdb.php", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String name = query.containsKey("name") ? query.get("name") : "";
            int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 20;
            List<Map<String, Object>> data = new ArrayList<>();
            for (Entry entry : search(catalogue, name)) {
                if (data.size() >= perPage) {
                    break;
                }
                Map<String, Object> hit = new LinkedHashMap<>();
                hit.put("picture_id", entry.picture_id);
                hit.put("videos", Collections.singletonMap("medium",
                        Collections.singletonMap("url", baseUrl + "clips/" + entry.file)));
                data.add(hit);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("message", data.size() + " videos found for \"" + name + "\"");
            body.put("Data", data);
            send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/clips/", exchange -> {
            File clip = new File(folder, "clips/" + new File(exchange.getRequestURI().getPath()).getName());
            if (!clip.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "video/mp4", Files.readAllBytes(clip.toPath()));
        });
        server.createContext("/video/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            for (Entry entry : catalogue.videos) {
                if (name.equals(entry.picture_id + "_640x360.jpg")) {
                    File picture = new File(folder, "clips/" + entry.file.replaceFirst("\\.mp4$", ".jpg"));
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(picture.toPath()));
                    return;
                }
            }
            send(exchange, 404, "text/plain", new byte[0]);
        });
        server.start();
        return baseUrl;
    }

    private static List<Entry> search(Catalogue catalogue, String name) {
        String[] words = name.trim().toLowerCase(Locale.ROOT).split("\\s+");
        boolean latest = name.trim().equalsIgnoreCase("Latest");
        List<Entry> found = new ArrayList<>();
        for (Entry entry : catalogue.videos) {
            boolean matches = true;
            for (String word : words) {
                matches &= entry.name.toLowerCase(Locale.ROOT).contains(word);
            }
            if (latest || matches) {
                found.add(entry);
            }
        }
        found.sort(Comparator.comparing((Entry entry) -> entry.added).reversed());
        return found;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Catalogue {
        List<Entry> videos;
    }

    private static final class Entry {
        String picture_id;
        String name;
        String added;
        String file;
    }
}
