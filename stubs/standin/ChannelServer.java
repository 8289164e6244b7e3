/*
 * Stand-in for the app's own channel server (the four /api/v2 paths of MirTvApi), on 127.0.0.1.
 * Channels and daily programme templates come from stubs/standin/channels.json; each channel's
 * programmes are generated for two weeks, the current one and the next (Monday first), starts in ms,
 * week numbers from utils/WeekEpochCalculator. saveListChannel.php keeps what it is sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvatia.mirtv.utils.WeekEpochCalculator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChannelServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    public JsonObject data;
    /** Every body that saveListChannel.php received, as sent. */
    public final List<String> savedLists = new ArrayList<>();

    public ChannelServer(int port) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/standin/channels.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        JsonElement answer;
        if (path.endsWith("/getAllChannels.php")) {
            JsonArray channels = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("channels")) {
                JsonObject channel = element.getAsJsonObject().deepCopy();
                channel.remove("programs");
                channels.add(channel);
            }
            answer = channels;
        } else if (path.endsWith("/getProgramAndDesc.php")) {
            String name = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*name=", "").replaceFirst("&.*", ""), "UTF-8");
            JsonObject item = new JsonObject();
            item.add("program", programs(name));
            answer = item;
        } else if (path.endsWith("/getVersionApp.php")) {
            answer = data.get("version");
        } else if (path.endsWith("/saveListChannel.php")) {
            savedLists.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = new JsonObject();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The channel's programmes for this and next week; empty for an unknown channel. */
    private JsonArray programs(String searchName) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (!channel.get("searchName").getAsString().equals(searchName)) continue;
            Calendar monday = Calendar.getInstance(Locale.UK);
            monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            monday.set(Calendar.HOUR_OF_DAY, 0);
            monday.set(Calendar.MINUTE, 0);
            monday.set(Calendar.SECOND, 0);
            monday.set(Calendar.MILLISECOND, 0);
            int week = new WeekEpochCalculator().getWeekEpoch();
            for (int w = 0; w < 2; w++, week++) {
                for (int day = 0; day < 7; day++) {
                    for (JsonElement template : channel.getAsJsonArray("programs")) {
                        String line = template.getAsString();
                        Calendar start = (Calendar) monday.clone();
                        start.add(Calendar.DAY_OF_MONTH, w * 7 + day);
                        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(line.substring(0, 2)));
                        start.set(Calendar.MINUTE, Integer.parseInt(line.substring(3, 5)));
                        JsonObject program = new JsonObject();
                        program.addProperty("start", start.getTimeInMillis());
                        program.addProperty("program", line.substring(6));
                        program.addProperty("week", week);
                        result.add(program);
                    }
                }
            }
        }
        return result;
    }
}
