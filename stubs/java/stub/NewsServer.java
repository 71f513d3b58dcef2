// STAND-IN for the radio station's API server, which can't be had here (see the README).
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Serves each path of the app's NewsService on loopback, computing every answer from
 * stubs/news-data.json and the request: ids pick children or items, the schedule filters by the
 * date sent, search matches the text in the kind chosen, register keeps the tokens it is sent.
 * Image and audio fields are URLs under this server's own address; a path under img/ answers
 * with a small PNG of one colour computed from the path.
 *
 * <p>Run alone: {@code mvn -q test-compile exec:java -Dexec.mainClass=stub.NewsServer
 * -Dexec.classpathScope=test}, then point the app's url_main at it.
 */
public class NewsServer {

    static final String[] DAYS = {"الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد"};

    private final HttpServer server;
    private final JsonObject data;
    private final LocalDate today;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** Port 0 takes a free one; today is the day get_first and the schedule take as today. */
    public NewsServer(int port, LocalDate today) throws IOException {
        try (Reader in = Files.newBufferedReader(Path.of("stubs/news-data.json"))) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        this.today = today;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, LocalDate.now());
        System.out.println("News stand-in at " + server.url());
    }

    /** The base URL the app takes as url_main, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Set<String> tokens() {
        return tokens;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        boolean image = path.startsWith("/img/");
        JsonElement answer = image ? null : answer(path, query);
        byte[] body = image ? png(path) : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(image || answer != null ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small image of one colour, taken from the path's hash. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), path.hashCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    JsonElement answer(String path, Map<String, String> query) {
        String id = query.getOrDefault("pid", query.getOrDefault("cat", query.getOrDefault("parent_id", "")));
        switch (path) {
            case "/api/get_first.php":
                return first();
            case "/api/get_programs.php":
                return programs(query.getOrDefault("cid", ""));
            case "/api/get_program_editions.php":
                return find("audioCats", id) != null ? tree("audioCats", "audios", id, "category", "audios") : editions(id);
            case "/api/get_audioLibraryCats.php":
                return tree("audioCats", "audios", id, "category", "audios");
            case "/api/get_categories_and_articles_list.php":
                return tree("textCats", "articles", id, "categories", "articles");
            case "/api/get_program_schedule.php":
                return schedule(query.getOrDefault("date", ""));
            case "/api/get_prayersTime.php":
                return data.get("prayers");
            case "/api/get_frequencies.php":
                return object("content", data.get("frequencies"));
            case "/api/get_aboutUs.php":
                return data.get("aboutUs");
            case "/api/get_contactUs.php":
                return data.get("contactUs");
            case "/api/get_occasions_android.php":
                return select("occasions", o -> true, "name", "description", "image");
            case "/api/push/android/androidregister.php":
                if (!query.getOrDefault("regId", "").isEmpty()) {
                    tokens.add(query.get("regId"));
                }
                return object("success", tokens.contains(query.get("regId")) ? 1 : 0);
            case "/api/search.php":
                return object("data", search(query.getOrDefault("choice", ""), query.getOrDefault("stxt", "")));
            default:
                return null;
        }
    }

    private JsonObject first() {
        JsonObject first = object("theDate", DAYS[today.getDayOfWeek().getValue() - 1] + " " + today);
        first.add("liveStream", pick(data.getAsJsonObject("liveStream"), "name", "image"));
        String day = today.format(DateTimeFormatter.ofPattern("MM-dd"));
        JsonArray occasion = select("occasions", o -> str(o, "date").equals(day), "name", "image");
        first.add("todayOccasion", occasion.size() > 0 ? occasion.get(0) : new JsonObject());
        JsonArray advers = new JsonArray();
        for (JsonElement image : data.getAsJsonArray("advers")) {
            advers.add(object("image", url(image.getAsString())));
        }
        first.add("advers", advers);
        first.add("progsToday", onDay(today));
        first.add("selected", select("programs", p -> p.has("selected"), "id", "title", "time", "image", "link_to"));
        return first;
    }

    private JsonObject programs(String cid) {
        JsonObject programs = object("data", select("programs", p -> cid.isEmpty() || str(p, "cid").equals(cid),
                "id", "title", "image", "link_to"));
        programs.add("allcats", data.get("programCats"));
        return programs;
    }

    private JsonObject editions(String pid) {
        JsonObject editions = object("type", "program");
        editions.add("data", select("editions", e -> str(e, "pid").equals(pid), "id", "name", "thumbnail", "link"));
        editions.add("allcats", new JsonArray());
        return editions;
    }

    /**
     * One level of a category tree. No id: the top categories. A category with children: them;
     * without: its items. allcats holds the category and its siblings, the category first; an
     * unknown id gives empty lists.
     */
    private JsonObject tree(String cats, String items, String id, String catType, String itemType) {
        JsonObject cat = find(cats, id);
        String parent = id.isEmpty() ? "0" : cat == null ? "none" : str(cat, "parent");
        JsonArray children = select(cats, c -> str(c, "parent").equals(id.isEmpty() ? "0" : id), "id", "name", "thumbnail");
        for (JsonElement child : children) {
            String childId = str(child.getAsJsonObject(), "id");
            boolean hasCats = select(cats, c -> str(c, "parent").equals(childId)).size() > 0;
            child.getAsJsonObject().addProperty("contain", hasCats ? "categories" : itemType);
        }
        JsonObject level = object("type", children.size() > 0 || cat == null ? catType : itemType);
        level.add("data", children.size() > 0 || cat == null ? children
                : select(items, i -> str(i, "cat").equals(id), "id", "name", "title", "content", "image", "thumbnail", "link"));
        JsonArray allcats = select(cats, c -> str(c, "id").equals(id), "id", "name");
        allcats.addAll(select(cats, c -> str(c, "parent").equals(parent) && !str(c, "id").equals(id), "id", "name"));
        level.add("allcats", allcats);
        return level;
    }

    private JsonObject schedule(String date) {
        JsonObject schedule = new JsonObject();
        try {
            schedule.add("data", onDay(date.isEmpty() ? today : LocalDate.parse(date)));
        } catch (DateTimeParseException e) {
            schedule.add("data", new JsonArray());
        }
        JsonArray ddl = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            ddl.add(DAYS[day.getDayOfWeek().getValue() - 1] + " | " + day);
        }
        schedule.add("ddl", ddl);
        return schedule;
    }

    private JsonArray onDay(LocalDate day) {
        String weekday = "" + day.getDayOfWeek().getValue();
        return select("programs", p -> p.getAsJsonArray("days").toString().matches(".*\\b" + weekday + "\\b.*"),
                "id", "title", "time", "image", "link_to");
    }

    /** Kind 1 programmes, 2 texts, 3 the radio library; nothing without a kind or a text. */
    private JsonArray search(String choice, String text) {
        if (text.isEmpty()) {
            return new JsonArray();
        }
        switch (choice) {
            case "1":
                return select("programs", p -> str(p, "title").contains(text), "id", "title", "image", "link_to");
            case "2":
                return select("articles", a -> str(a, "title").contains(text) || str(a, "content").contains(text),
                        "id", "title", "content", "image");
            case "3":
                return select("audios", a -> str(a, "name").contains(text), "id", "name", "thumbnail", "link");
            default:
                return new JsonArray();
        }
    }

    private JsonObject find(String list, String id) {
        JsonArray found = select(list, e -> str(e, "id").equals(id));
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    /** The entries of a data list that match, with the fields named (all of them if none is). */
    private JsonArray select(String list, Predicate<JsonObject> match, String... fields) {
        JsonArray selected = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (match.test(e.getAsJsonObject())) {
                selected.add(fields.length == 0 ? e : pick(e.getAsJsonObject(), fields));
            }
        }
        return selected;
    }

    /** Copies the fields named; a thumbnail is made up from the id, image and link become URLs. */
    private JsonObject pick(JsonObject entry, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            if (field.equals("thumbnail")) {
                picked.addProperty(field, url("img/" + str(entry, "id") + ".png"));
            } else if (entry.has(field)) {
                boolean address = field.equals("image") || field.equals("link");
                picked.add(field, address ? new Gson().toJsonTree(url(str(entry, field))) : entry.get(field));
            }
        }
        return picked;
    }

    private String url(String path) {
        return url() + path;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static JsonObject object(String name, Object value) {
        JsonObject o = new JsonObject();
        o.add(name, new Gson().toJsonTree(value));
        return o;
    }
}
