/*
 * Stand-in for TMDb (the /3 paths of MirTvApi), on 127.0.0.1, over the small catalogue in
 * stubs/standin/tmdb.json: movies, serials (tv) and people. Each entry is filled at load with its
 * kind's "defaults"; credits, videos, images and tagged_images stay out of a details answer unless
 * append_to_response names them. A person's movie and tv credits are derived from the casts and
 * crews of the catalogue. A missing api_key answers 401, an unknown path or id 404, both with a
 * TMDb-style error body; language and include_image_language are ignored.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class TmdbServer {
    private static final int PAGE_SIZE = 20;
    private static final String[] STORED_PARTS = {"credits", "videos", "images", "tagged_images"};
    /** Nulls are kept, so that a person's deathday reads null as on TMDb. */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    public JsonObject data;

    public TmdbServer(int port) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/standin/tmdb.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        for (String kind : new String[]{"movie", "tv", "person"}) {
            JsonObject defaults = data.getAsJsonObject("defaults").getAsJsonObject(kind);
            for (JsonElement element : data.getAsJsonArray(kind)) {
                JsonObject entry = element.getAsJsonObject();
                for (Entry<String, JsonElement> field : defaults.entrySet()) {
                    if (!entry.has(field.getKey())) entry.add(field.getKey(), field.getValue().deepCopy());
                }
                String title = titleKey(kind);
                if (!kind.equals("person") && !entry.has("original_" + title)) entry.add("original_" + title, entry.get(title));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/3/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String key = query.get("api_key");
            if (key == null || key.isEmpty()) {
                status = 401;
                answer = error(7, "Invalid API key: You must be granted a valid key.");
            } else {
                answer = route(exchange.getRequestURI().getPath().substring(3).split("/"), query);
                if (answer == null) {
                    status = 404;
                    answer = error(34, "The resource you requested could not be found.");
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = error(11, "Internal error: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer for the path segments after /3/, or null for 404. */
    private JsonElement route(String[] path, Map<String, String> query) {
        // A missing, zero or non-numeric page falls back to 1 here, while TMDb answers an invalid
        // page with an error.
        int page = number(query.get("page"), 1);
        // Every catalogue movie counts as now playing, and the answer lacks the dates range that
        // TMDb sends with it.
        if (path.length == 2 && path[0].equals("movie") && path[1].equals("now_playing")) {
            JsonArray movies = new JsonArray();
            for (JsonElement movie : data.getAsJsonArray("movie")) movies.add(summary("movie", movie.getAsJsonObject()));
            return paged(movies, page);
        }
        if (path.length == 2 && path[0].equals("search") && path[1].matches("movie|tv")) {
            return paged(search(path[1], query.get("query")), page);
        }
        if (path.length < 2 || path.length > 3 || !path[0].matches("movie|tv|person")) return null;
        String kind = path[0];
        JsonObject entry = find(kind, path[1]);
        if (entry == null) return null;
        if (path.length == 3) {
            JsonObject part = part(kind, entry, path[2], page);
            if (part == null) return null;
            JsonObject answer = new JsonObject();
            answer.add("id", entry.get("id"));
            for (Entry<String, JsonElement> field : part.entrySet()) answer.add(field.getKey(), field.getValue());
            return answer;
        }
        JsonObject answer = entry.deepCopy();
        for (String stored : STORED_PARTS) answer.remove(stored);
        String append = query.get("append_to_response");
        for (String name : append == null ? new String[0] : append.split(",")) {
            JsonObject part = part(kind, entry, name.trim(), 1);
            if (part != null) answer.add(name.trim(), part);
        }
        return answer;
    }

    /** A part of a details answer, as appended or served on its own path; null where the kind has none. */
    private JsonObject part(String kind, JsonObject entry, String name, int page) {
        boolean person = kind.equals("person");
        switch (name) {
            case "credits":
                return person ? null : stored(entry, name, "{\"cast\":[],\"crew\":[]}");
            case "videos":
                return person ? null : stored(entry, name, "{\"results\":[]}");
            case "images":
                // The empty movie or serial images hold only backdrops here, while TMDb also
                // returns posters and logos.
                return stored(entry, name, person ? "{\"profiles\":[]}" : "{\"backdrops\":[]}");
            case "tagged_images":
                return person ? paged(stored(entry, name, "{\"results\":[]}").getAsJsonArray("results"), page) : null;
            case "movie_credits":
            case "tv_credits":
                return person ? personCredits(entry.get("id").getAsInt(), name.substring(0, name.indexOf('_'))) : null;
            default:
                return null;
        }
    }

    /** The entry's stored part over the empty one, so that every list of the empty part is there. */
    private JsonObject stored(JsonObject entry, String name, String empty) {
        JsonObject result = gson.fromJson(empty, JsonObject.class);
        JsonObject part = entry.has(name) ? entry.getAsJsonObject(name) : new JsonObject();
        for (Entry<String, JsonElement> field : part.entrySet()) result.add(field.getKey(), field.getValue().deepCopy());
        return result;
    }

    /** The movies or serials (kind) where the person is in the cast or crew, as TMDb's person credits. */
    private JsonObject personCredits(int personId, String kind) {
        JsonObject result = new JsonObject();
        for (String role : new String[]{"cast", "crew"}) {
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray(kind)) {
                JsonObject work = element.getAsJsonObject();
                if (!work.has("credits")) continue;
                // Each credit is only the work's summary, without the character, job or department
                // that TMDb's person credits carry.
                for (JsonElement credit : work.getAsJsonObject("credits").getAsJsonArray(role)) {
                    if (credit.getAsJsonObject().get("id").getAsInt() == personId) list.add(summary(kind, work));
                }
            }
            result.add(role, list);
        }
        return result;
    }

    /** Movies or serials whose title or original title contains the query, ignoring case. */
    private JsonArray search(String kind, String query) {
        JsonArray result = new JsonArray();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return result;
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject entry = element.getAsJsonObject();
            String title = titleKey(kind);
            if (entry.get(title).getAsString().toLowerCase(Locale.ROOT).contains(needle)
                    || entry.get("original_" + title).getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(summary(kind, entry));
            }
        }
        return result;
    }

    /** The fields of a search result or credit. */
    private static JsonObject summary(String kind, JsonObject entry) {
        String title = titleKey(kind);
        String date = kind.equals("movie") ? "release_date" : "first_air_date";
        JsonObject result = new JsonObject();
        // TMDb's results carry more fields, such as overview and vote_average; only these four are
        // copied here, and a missing one is left out rather than sent as null.
        for (String field : new String[]{"id", title, "poster_path", date}) {
            if (entry.has(field)) result.add(field, entry.get(field));
        }
        return result;
    }

    private static String titleKey(String kind) {
        return kind.equals("movie") ? "title" : "name";
    }

    private JsonObject find(String kind, String id) {
        if (!id.matches("\\d{1,9}")) return null;
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("id").getAsInt() == Integer.parseInt(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** One page of 20 items, with TMDb's page number. */
    private static JsonObject paged(JsonArray items, int page) {
        // TMDb's pages also carry total_pages and total_results, which are left out here.
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        JsonArray results = new JsonArray();
        long start = (page - 1L) * PAGE_SIZE;
        for (long i = start; i < Math.min(items.size(), start + PAGE_SIZE); i++) results.add(items.get((int) i));
        result.add("results", results);
        return result;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("success", false);
        error.addProperty("status_code", code);
        error.addProperty("status_message", message);
        return error;
    }

    private static int number(String text, int fallback) {
        return text != null && text.matches("\\d{1,9}") && Integer.parseInt(text) > 0 ? Integer.parseInt(text) : fallback;
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
