// Backend replacement: a small working stand-in for the app's sync server, serving the data in
// stubs/server/data.json over the JDK's HTTP server on a loopback port.
package de.fenvovex.thankslocals.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Serves the entry point at {@code /api/client/v1}, the four delta lists, device registration,
 * redemptions, ratings, placeholder images and the external pages. Changes are stamped with a
 * strictly rising server clock; a delta asks for rows stamped after {@code updatedSince}.
 */
public class BackendServer {
    private static final String API = "/api/client/v1";
    private static final String[] LISTS = {"coupons", "events", "locations", "persons"};
    private static final Pattern OFFSET = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");
    private static final Map<String, Long> UNITS = Map.of("d", 86400000L, "h", 3600000L, "m", 60000L);
    private static final Path DATA = Path.of("stubs/server/data.json");

    private record Reply(int status, String type, byte[] body) {
    }

    private final ObjectMapper mapper = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
    private final HttpServer http;
    private final String root;
    private final ObjectNode entryPoint;
    private final Map<String, Map<String, ObjectNode>> rows = new HashMap<>();
    private final Map<String, Long> stamps = new HashMap<>();
    private final Map<String, String> uuids = new HashMap<>();
    private final Map<String, ObjectNode> devices = new LinkedHashMap<>();
    private final Map<String, List<ObjectNode>> redemptions = new HashMap<>();
    private final Map<String, List<ObjectNode>> ratings = new HashMap<>();
    private long clock;
    private long horizon;
    private int failStatus;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        entryPoint = (ObjectNode) mapper.readTree(DATA.toFile());
        resolveDates(entryPoint, System.currentTimeMillis());
        for (String list : LISTS) {
            Map<String, ObjectNode> byId = new LinkedHashMap<>();
            for (JsonNode row : entryPoint.remove(list)) {
                addLinks(list, (ObjectNode) row);
                byId.put(row.get("id").asText(), (ObjectNode) row);
                stamps.put(list + "/" + row.get("id").asText(), tick());
            }
            rows.put(list, byId);
        }
        horizon = tick();
        ArrayNode links = entryPoint.putArray("links");
        for (String rel : new String[] {"coupons", "couponredemptions", "devices", "events", "locations", "persons"}) {
            links.addObject().put("rel", rel).put("href", root + API + "/" + rel);
        }
        ArrayNode external = entryPoint.putArray("externalContent");
        external.addObject().put("rel", "news").put("href", root + "/news").put("title", "News");
        external.addObject().put("rel", "radio").put("href", root + "/radio").put("title", "Radio");
        external.addObject().put("rel", "termsandconditions").put("href", root + "/terms").put("title", "Terms and conditions");
        external.addObject().put("rel", "privacypolicy").put("href", root + "/privacy").put("title", "Privacy policy");
        http.createContext("/", this::handle);
    }

    /** Starts a server on the loopback port given (0: a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** The entry-point URL, e.g. {@code http://127.0.0.1:40123/api/client/v1}. */
    public String url() {
        return root + API;
    }

    public void stop() {
        http.stop(0);
    }

    /** Gives a coupon a new title, so it shows in the next coupons delta. */
    public synchronized void changeCoupon(String couponId, String title) {
        touch("coupons", rows.get("coupons").get(couponId).put("title", title));
    }

    /** Marks a coupon deleted: gone from full lists, sent with state deleted in deltas. */
    public synchronized void deleteCoupon(String couponId) {
        touch("coupons", rows.get("coupons").get(couponId).put("state", "deleted"));
    }

    /** Gives an event a new title, so it shows in the next events delta. */
    public synchronized void changeEvent(String eventId, String title) {
        touch("events", rows.get("events").get(eventId).put("title", title));
    }

    /** Marks an event deleted, as deleteCoupon does. */
    public synchronized void deleteEvent(String eventId) {
        touch("events", rows.get("events").get(eventId).put("state", "deleted"));
    }

    /** Forgets all history up to now: every delta asked since an earlier time gets 410 Gone. */
    public synchronized void forgetHistory() {
        horizon = tick();
        for (Map<String, ObjectNode> byId : rows.values()) {
            byId.values().removeIf(row -> "deleted".equals(row.path("state").asText()));
        }
    }

    /** Makes every call answer this HTTP status with an empty body; 0 answers normally again. */
    public synchronized void failWith(int status) {
        failStatus = status;
    }

    /** The redemptions recorded for a client (X-Client-Id): {couponId, redemptionTime}. */
    public synchronized List<ObjectNode> redemptions(String clientId) {
        return new ArrayList<>(redemptions.getOrDefault(clientId, List.of()));
    }

    /** The rating bodies posted for a location or event date id. */
    public synchronized List<ObjectNode> ratings(String entityId) {
        return new ArrayList<>(ratings.getOrDefault(entityId, List.of()));
    }

    /** Registered devices by the uuid handed out, each with the body it was registered with. */
    public synchronized Map<String, ObjectNode> devices() {
        return new LinkedHashMap<>(devices);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend replacement at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = failStatus != 0 ? empty(failStatus)
                        : route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getQuery(), exchange.getRequestHeaders().getFirst("X-Client-Id"), body);
            }
        } catch (JsonProcessingException | ParseException | ClassCastException | IllegalArgumentException e) {
            reply = empty(400);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = empty(500);
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private Reply route(String method, String path, String query, String client, byte[] body)
            throws IOException, ParseException {
        String rest = path.equals(API) || path.startsWith(API + "/") ? path.substring(API.length()) : "/!" + path;
        String[] p = rest.split("/");
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (client == null && (rest.equals("/couponredemptions") || rest.endsWith("/redemption"))) {
            return empty(400);
        } else if (get && rest.isEmpty()) {
            return json(entryPoint);
        } else if (get && p.length == 2 && rows.containsKey(p[1])) {
            return list(p[1], param(query, "updatedSince"));
        } else if (post && p.length == 2 && "devices".equals(p[1])) {
            return register((ObjectNode) mapper.readTree(body));
        } else if (get && p.length == 2 && "couponredemptions".equals(p[1])) {
            return json(envelope(mapper.valueToTree(redemptions(client))));
        } else if (post && p.length == 4 && "coupons".equals(p[1]) && "redemption".equals(p[3])) {
            return redeem(p[2], client, mapper.readTree(body));
        } else if (post && p.length == 4 && "ratings".equals(p[3])) {
            return rate(p[1], p[2], (ObjectNode) mapper.readTree(body));
        } else if (get && p.length == 3 && "images".equals(p[1])) {
            String minWidth = param(query, "minWidth");
            return new Reply(200, "image/png", png(p[2], minWidth == null ? 256 : Integer.parseInt(minWidth)));
        } else if (get && p.length == 3 && "!".equals(p[1])) {
            switch (p[2]) {
                case "news":
                    return html("News", "Our town this week. <a href=\"https://example.org/\">More on example.org</a>");
                case "terms":
                    return html("Terms and conditions", "Use the app as you like.");
                case "privacy":
                    return html("Privacy policy", "We store only what the app sends.");
                case "radio":
                    return new Reply(200, "audio/wav", wav());
            }
        }
        return empty(404);
    }

    private Reply list(String list, String updatedSince) throws IOException, ParseException {
        Long since = updatedSince == null ? null : parse(updatedSince);
        if (since != null && since < horizon) {
            return empty(410);
        }
        ArrayNode values = mapper.createArrayNode();
        for (ObjectNode row : rows.get(list).values()) {
            if (since == null ? !"deleted".equals(row.path("state").asText())
                    : stamps.get(list + "/" + row.get("id").asText()) > since) {
                values.add(row);
            }
        }
        return json(envelope(values));
    }

    private Reply register(ObjectNode device) throws IOException {
        String clientDeviceId = device.path("clientDeviceId").textValue();
        String uuid = clientDeviceId == null ? UUID.randomUUID().toString()
                : uuids.computeIfAbsent(clientDeviceId, id -> UUID.randomUUID().toString());
        devices.put(uuid, device);
        return json(mapper.createObjectNode().put("uuid", uuid));
    }

    /** Records a redemption once; a second, different one of a onceperuser coupon is refused. */
    private Reply redeem(String couponId, String client, JsonNode body) throws IOException, ParseException {
        ObjectNode coupon = rows.get("coupons").get(couponId);
        if (coupon == null || "deleted".equals(coupon.path("state").asText())) {
            return empty(404);
        }
        String time = format(parse(body.path("redemptionTime").asText()));
        List<ObjectNode> own = redemptions.computeIfAbsent(client, c -> new ArrayList<>());
        for (ObjectNode redemption : own) {
            if (couponId.equals(redemption.get("couponId").asText())) {
                if (time.equals(redemption.get("redemptionTime").asText())) {
                    return json(redemption);
                } else if ("onceperuser".equals(coupon.path("couponType").asText())) {
                    return empty(409);
                }
            }
        }
        ObjectNode redemption = mapper.createObjectNode().put("couponId", couponId).put("redemptionTime", time);
        own.add(redemption);
        touch("coupons", coupon.put("totalRedemptionCount", coupon.path("totalRedemptionCount").asInt() + 1));
        return json(redemption);
    }

    /** Keeps a rating and answers the entity's new averageRating and ratingsCount. */
    private Reply rate(String kind, String id, ObjectNode rating) throws IOException {
        ObjectNode entity = null;
        if ("locations".equals(kind)) {
            entity = rows.get("locations").get(id);
        } else if ("eventdates".equals(kind)) {
            for (ObjectNode event : rows.get("events").values()) {
                for (JsonNode date : event.path("eventDates")) {
                    entity = id.equals(date.path("id").asText()) ? (ObjectNode) date : entity;
                }
            }
        }
        if (entity == null || "deleted".equals(entity.path("state").asText())) {
            return empty(404);
        }
        List<ObjectNode> kept = ratings.computeIfAbsent(id, e -> new ArrayList<>());
        kept.add(rating);
        double sum = 0;
        int count = 0;
        for (ObjectNode each : kept) {
            for (JsonNode value : each.path("values")) {
                sum += value.path("value").asDouble();
                count++;
            }
        }
        ObjectNode result = mapper.createObjectNode().put("averageRating", count == 0 ? 0 : sum / count)
                .put("ratingsCount", kept.size());
        if ("locations".equals(kind)) {
            touch("locations", entity.setAll(result));
        }
        return json(result);
    }

    /** The links and images a server builds from ids: all absolute, back to this server. */
    private void addLinks(String list, ObjectNode row) {
        String id = row.get("id").asText();
        ArrayNode links = row.withArrayProperty("links");
        ArrayNode images = row.withArrayProperty("images");
        images.addObject().put("rel", "image").put("href", root + API + "/images/" + id + "-image").put("width", 256).put("height", 256);
        if ("coupons".equals(list) || "locations".equals(list)) {
            String logo = root + API + "/images/" + id + "-logo";
            images.addObject().put("rel", "logo").put("href", logo).put("width", 256).put("height", 256);
            links.addObject().put("rel", "icon").put("href", logo);
        }
        if ("coupons".equals(list)) {
            links.addObject().put("rel", "redemption").put("href", root + API + "/coupons/" + id + "/redemption");
        } else if ("locations".equals(list)) {
            links.addObject().put("rel", "ratings").put("href", root + API + "/locations/" + id + "/ratings");
            links.addObject().put("rel", "qrVerificationCode").put("href", "https://thankslocals.example/locations/" + id);
        } else if ("events".equals(list)) {
            for (JsonNode date : row.path("eventDates")) {
                String dateId = date.get("id").asText();
                ((ObjectNode) date).withArrayProperty("links").addObject().put("rel", "share")
                        .put("href", "https://thankslocals.example/eventdates/" + dateId);
                if (!date.path("unrated").asBoolean()) {
                    ((ObjectNode) date).withArrayProperty("links").addObject().put("rel", "ratings")
                            .put("href", root + API + "/eventdates/" + dateId + "/ratings");
                }
            }
        }
    }

    private void touch(String list, ObjectNode row) {
        long stamp = tick();
        stamps.put(list + "/" + row.get("id").asText(), stamp);
        if (row.has("lastModified")) {
            row.put("lastModified", format(stamp));
        }
    }

    /** A clock that never stands still, so each change is later than the last currentTime sent. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private ObjectNode envelope(ArrayNode values) {
        ObjectNode envelope = mapper.createObjectNode().put("currentTime", format(tick()));
        envelope.set("values", values);
        return envelope;
    }

    /** Replaces "now", "now+2d", "now-3h", "now+30m" in the data by dates in the client's format. */
    private static void resolveDates(JsonNode node, long now) {
        if (node.isObject()) {
            for (Map.Entry<String, JsonNode> field : ((ObjectNode) node).properties()) {
                Matcher m = OFFSET.matcher(field.getValue().asText());
                if (field.getValue().isTextual() && m.matches()) {
                    long offset = m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * UNITS.get(m.group(2));
                    field.setValue(new TextNode(format(now + offset)));
                }
            }
        }
        node.forEach(child -> resolveDates(child, now));
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(long time) {
        return dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(time));
    }

    /** Reads the client's date format, with or without milliseconds. */
    private static long parse(String date) throws ParseException {
        return dateFormat(date.length() == 24 ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'").parse(date).getTime();
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static Reply empty(int status) {
        return new Reply(status, null, new byte[0]);
    }

    private Reply json(JsonNode node) throws IOException {
        return new Reply(200, "application/json", mapper.writeValueAsBytes(node));
    }

    private static Reply html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder: one disc, its colour taken from the image's name, on a light background. */
    private static byte[] png(String name, int minWidth) throws IOException {
        int size = Math.max(16, Math.min(minWidth, 1024));
        int colour = 0x202020 | (name.hashCode() & 0xdfdfdf);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        double c = size / 2.0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double dx = x + 0.5 - c;
                double dy = y + 0.5 - c;
                image.setRGB(x, y, dx * dx + dy * dy <= 0.16 * size * size ? colour : 0xf4f4f4);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of silence as a WAV stream. */
    private static byte[] wav() throws IOException {
        byte[] silence = new byte[8000];
        Arrays.fill(silence, (byte) 128);
        AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(silence),
                new AudioFormat(8000, 8, 1, false, false), silence.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(in, AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }
}
