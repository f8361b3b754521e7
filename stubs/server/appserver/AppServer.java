/*
 * Stand-in for the app's own server, which can't be had here: one HTTPS server on 127.0.0.1:443
 * that answers for every host the code names (api.britenix.example, which is also the Retrofit
 * BASE_URL, api.example, rank-api.example, britenix.example, api.emoticons.example; the JVM is
 * pointed at it with -Djdk.net.hosts.file and trusts its certificate through
 * -Djavax.net.ssl.trustStore, both made by pom.xml). Every answer comes from its in-memory state:
 * the key exchange, the h signature of signed requests, emoticon search and paging, votes, logs and
 * the ranking made from them, themes with their files, favorites and users, and invite codes.
 *
 * JSON shapes (the app.model classes read these names):
 *   Skin     {"id":"3","title":"..","comment":"..","device":"Pixel 8","groups_id":"2","popularity":4,
 *             "thumbnail":"https://api.britenix.example/files/3/thumbnail.png",
 *             "filename":"https://api.britenix.example/files/3/skin.png","user":{"name":"user2"}}
 *             groups_id "1" is private (listed to its owner only), "2" public; popularity counts
 *             the devices that took it in use (/users_skins/add); "user":{} when show_user was "0".
 *   Invite   {"invitation":"k3x9p2qa","device_id":"..","created":1700000000000}
 *   Invitee  {"invitation":"k3x9p2qa","device_id":"..","created":1700000000000} (the code it used)
 *   /invites/add -> {"Invite":Invite}; /invitees/add -> {"Invitee":Invitee}, refused with 403 (own
 *   code, or the device has its own), 404 (unknown code) or 409 (already registered);
 *   /invites/view -> {"Invite":..,"Invitee":..,"Count":{"invite":n,"invitee":m}}, a missing one
 *   left out. /skins/ -> {"Request":{"offset","type","device","word"},"Data":[Skin]}.
 *   Logs (app.logs.BritenixLogger): rank-api.example/v2/logs/add with face and tag, signed.
 * Parameters are read from the query, a url-encoded form or multipart parts alike.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer implements HttpHandler {

    static final BigInteger MODULUS = BigInteger.valueOf(2147483647L);
    static final BigInteger GENERATOR = BigInteger.valueOf(3L);
    static final String BASE = "https://api.britenix.example";
    /** System property holding the key table; marks that this JVM already listens. */
    static final String MARKER = "appserver.keys";
    static final int EMOTICON_PAGE = 50;
    static final int SKIN_PAGE = 20;
    /** Devices voting to delete an emoticon before it leaves the lists. */
    static final int INDICT_LIMIT = 3;

    private static AppServer instance;

    /** Device id to the shared key's decimal string; shared with other class loaders' views. */
    final Map<String, String> keys;
    /** Device id to the commands its next accepted reply carries (see command). */
    final Map<String, String> commands;
    final List<Emoticon> emoticons = new ArrayList<>();
    final Map<List<String>, Integer> logs = new HashMap<>();
    final List<Skin> skins = new ArrayList<>();
    final Map<String, String> userNames = new HashMap<>();
    final Map<String, Invite> invites = new HashMap<>();
    final Map<String, Invite> invitees = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int lastSkinId;

    static class Emoticon {
        int id;
        String face;
        String tag;
        final Map<String, Set<String>> votes = new HashMap<>();
        final Set<String> indicts = new HashSet<>();

        int count(String type) {
            return votes.getOrDefault(type, Set.of()).size();
        }
    }

    static class Skin {
        String id, owner, title, comment, device, groupsId, filename;
        boolean showUser;
        byte[] image, thumbnail;
        final Set<String> users = new HashSet<>();
        final Set<String> favorites = new HashSet<>();
        final List<String> issues = new ArrayList<>();
    }

    static class Invite {
        String invitation, deviceId;
        long created;

        Map<String, Object> json() {
            return map("invitation", invitation, "device_id", deviceId, "created", created);
        }
    }

    AppServer(Map<String, String> keys, Map<String, String> commands) {
        this.keys = keys;
        this.commands = commands;
        String[][] seed = {{"(^_^)", "smile"}, {"(T_T)", "cry"}, {"(>_<)", "oops"},
                {"m(_ _)m", "sorry"}, {"(*^o^*)", "happy"}, {"(-_-)zzz", "sleep"}};
        for (String[] s : seed) {
            addEmoticon(s[0], s[1]);
        }
    }

    /**
     * Starts the server once per JVM. A class loader that finds it already listening (Robolectric
     * loads test classes again in its sandbox) gets a view that shares the key table. If another
     * JVM holds the port, waits for it to be freed.
     */
    @SuppressWarnings("unchecked")
    public static synchronized AppServer start() {
        if (instance != null) {
            return instance;
        }
        Properties system = System.getProperties();
        synchronized (system) {
            Map<String, String> shared = (Map<String, String>) system.get(MARKER);
            if (shared != null) {
                return instance = new AppServer(shared, (Map<String, String>) system.get(MARKER + ".commands"));
            }
            instance = new AppServer(new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
            try {
                instance.listen();
            } catch (Exception e) {
                instance = null;
                throw new IllegalStateException("app server stand-in could not start", e);
            }
            system.put(MARKER, instance.keys);
            system.put(MARKER + ".commands", instance.commands);
            return instance;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("app server stand-in on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /**
     * The operator's commands (Britenix-Command, e.g. "disable-package-X"; several joined by ";")
     * for a device: sent once, with the next reply that accepts a signed request of that device.
     */
    public void command(String deviceId, String command) {
        commands.put(deviceId, command);
    }

    /** The key this server agreed with the device, or null. */
    public String keyOf(String deviceId) {
        return keys.get(deviceId);
    }

    void listen() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("appserver.keystore", "target/appserver/server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
        factory.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // Under Robolectric, "TLS" is Conscrypt's once a test has put it first. Before that it is
        // the JDK's, which reads its curves once from the first provider of EC parameters: an
        // engine made now reads them before Conscrypt (which can't read them all) comes first.
        context.createSSLEngine();

        HttpsServer server = HttpsServer.create();
        // Another JVM on this machine (a second test run) may hold the port until it ends.
        for (int tries = 0; ; tries++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", 443), 0);
                break;
            } catch (BindException e) {
                if (tries == 600) {
                    throw e;
                }
                if (tries == 0) {
                    System.err.println("app server stand-in: port 443 is in use, waiting");
                }
                Thread.sleep(1000);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "appserver");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), p);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), p);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files, fileNames);
            }

            if (path.startsWith("/files/")) {
                file(exchange, path);
                return;
            }
            if (path.equals("/v2/keys/add")) {
                send(exchange, 200, keyAdd(p));
                return;
            }
            if (!signed(p)) {
                // reset-key has the client start a new key exchange. The v2 API tells errors in
                // its Status with 200, the only replies whose commands its clients apply; the
                // Retrofit API answers by HTTP status.
                exchange.getResponseHeaders().add("Britenix-Command", "reset-key");
                Map<String, Object> refused = status("error", "reset-key");
                refused.put("Data", new ArrayList<>());
                send(exchange, path.startsWith("/v2/") ? 200 : 401, refused);
                return;
            }
            String id = null;
            Matcher withId = Pattern.compile("(.*)/(\\d+)").matcher(path);
            if (withId.matches()) {
                path = withId.group(1);
                id = withId.group(2);
            }
            Object[] answer;
            synchronized (this) {
                answer = route(path, id, p, files.get("upfile"), fileNames.get("upfile"));
            }
            String command = (Integer) answer[0] == 200 ? commands.remove(p.get("u")) : null;
            if (command != null) {
                exchange.getResponseHeaders().add("Britenix-Command", command);
            }
            send(exchange, (Integer) answer[0], answer[1]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, status("error", String.valueOf(e)));
        }
    }

    Object[] route(String path, String id, Map<String, String> p, byte[] upfile, String upfileName) {
        String u = p.get("u");
        switch (path) {
            case "/v2/emoticons/get":
                return emoticonList(p, Comparator.comparingInt((Emoticon e) -> -e.id), true);
            case "/v2/recommends/get":
                return emoticonList(p, Comparator.comparingInt((Emoticon e) -> -e.count("liked"))
                        .thenComparingInt(e -> -e.id), false);
            case "/v2/logs/rank":
                return rank(p);
            case "/v2/logs/add":
                logs.merge(List.of(p.getOrDefault("face", ""), p.getOrDefault("tag", "")), 1, Integer::sum);
                return ok(status("success", "logged"));
            case "/v2/emoticons/add": {
                if (empty(p.get("face")) || empty(p.get("tag"))) {
                    return answer(400, status("error", "face and tag are needed"));
                }
                Emoticon e = addEmoticon(p.get("face"), p.get("tag"));
                Map<String, Object> result = status("success", "added");
                result.put("Data", map("id", e.id, "face", e.face, "tag", e.tag));
                return ok(result);
            }
            case "/v2/votes/good":
            case "/v2/votes/indict": {
                boolean indict = path.endsWith("indict");
                String type = indict ? "indicted" : p.get("type");
                if (!indict && !List.of("liked", "searched", "listed", "saved").contains(type)) {
                    return answer(400, status("error", String.valueOf(type)));
                }
                Emoticon e = emoticons.stream()
                        .filter(x -> String.valueOf(x.id).equals(p.get("emoticons_id"))).findFirst().orElse(null);
                if (e == null) {
                    return answer(404, status("error", type));
                }
                (indict ? e.indicts : e.votes.computeIfAbsent(type, k -> new HashSet<>())).add(u);
                return ok(status("success", type));
            }
            case "/skins":
                return skinList(p);
            case "/skins/add":
                return skinAdd(p, upfile, upfileName);
            case "/skins/delete":
            case "/skins_users/add":
            case "/skins_users/delete":
            case "/users_skins/add": {
                Skin skin = visibleSkin(id, u);
                if (skin == null) {
                    return answer(404, status("error", "no such skin"));
                }
                if (path.equals("/skins/delete")) {
                    if (!skin.owner.equals(u)) {
                        return answer(403, status("error", "not your skin"));
                    }
                    skins.remove(skin);
                } else if (path.equals("/skins_users/add")) {
                    skin.favorites.add(u);
                } else if (path.equals("/skins_users/delete")) {
                    skin.favorites.remove(u);
                } else {
                    skin.users.add(u);
                }
                Map<String, Object> result = status("success", path.substring(1));
                result.put("Data", skinJson(skin));
                return ok(result);
            }
            case "/skins_issues/add": {
                Skin skin = visibleSkin(p.get("skins_id"), u);
                if (skin == null || empty(p.get("issues_id"))) {
                    return answer(404, status("error", "no such skin"));
                }
                skin.issues.add(p.get("issues_id"));
                return ok(status("success", "reported"));
            }
            case "/invites/add":
                return inviteAdd(p.get("device_id"));
            case "/invites/view":
                return inviteView(p.get("device_id"));
            case "/invitees/add":
                return inviteeAdd(p.get("invitation"), p.get("device_id"));
            default:
                return answer(404, status("error", "no such endpoint"));
        }
    }

    /** Answers 3^b and keeps r^b (the client's 3^a raised to b) as the device's key. */
    Map<String, Object> keyAdd(Map<String, String> p) {
        BigInteger exponent = new BigInteger(31, random).mod(MODULUS.subtract(BigInteger.TWO)).add(BigInteger.ONE);
        BigInteger remainder = new BigInteger(p.get("r"), 10);
        keys.put(p.get("u"), remainder.modPow(exponent, MODULUS).toString(10));
        return map("Data", map("remainder", GENERATOR.modPow(exponent, MODULUS).toString(10)));
    }

    boolean signed(Map<String, String> p) {
        String key = p.get("u") == null ? null : keys.get(p.get("u"));
        return key != null && p.get("t") != null && hmac(key, p.get("u") + ":" + p.get("t")).equals(p.get("h"));
    }

    static String hmac(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Emoticon addEmoticon(String face, String tag) {
        for (Emoticon e : emoticons) {
            if (e.face.equals(face) && e.tag.equals(tag)) {
                return e;
            }
        }
        Emoticon e = new Emoticon();
        e.id = emoticons.size() + 1;
        e.face = face;
        e.tag = tag;
        emoticons.add(e);
        return e;
    }

    /**
     * ua=y drops faces with characters Android can't draw (unassigned or private use); nl is the
     * most lines a face may have, 0 or none for any; word matches face or tag.
     */
    Predicate<String[]> filter(Map<String, String> p) {
        boolean android = "y".equals(p.get("ua"));
        String nl = p.getOrDefault("nl", "0");
        int lines = nl.matches("\\d+") ? Integer.parseInt(nl) : 0;
        String word = p.getOrDefault("word", "").toLowerCase();
        return faceTag -> (!android || faceTag[0].codePoints().noneMatch(c -> Character.getType(c) == Character.UNASSIGNED
                        || Character.getType(c) == Character.PRIVATE_USE || Character.getType(c) == Character.SURROGATE))
                && (lines <= 0 || faceTag[0].split("\n", -1).length <= lines)
                && (faceTag[0].toLowerCase().contains(word) || faceTag[1].toLowerCase().contains(word));
    }

    /** A page of emoticons; without a word the first page. */
    Object[] emoticonList(Map<String, String> p, Comparator<Emoticon> order, boolean withId) {
        Predicate<String[]> filter = filter(p);
        List<Object> data = page(emoticons.stream()
                .filter(e -> e.indicts.size() < INDICT_LIMIT && filter.test(new String[] {e.face, e.tag}))
                .sorted(order)
                .map(e -> withId ? map("id", e.id, "face", e.face, "tag", e.tag) : map("face", e.face, "tag", e.tag))
                .collect(Collectors.toList()), start(p), EMOTICON_PAGE);
        if (!withId) {
            // Recommendations: the app shows the last row it stores first, so the page goes last first.
            Collections.reverse(data);
        }
        return ok(map("Request", echo(p, "ua", "nl", "word"), "Data", data));
    }

    /** Faces ranked by how often they were logged plus how often they were saved. */
    Object[] rank(Map<String, String> p) {
        Map<List<String>, Integer> popularity = new HashMap<>(logs);
        for (Emoticon e : emoticons) {
            if (e.count("saved") > 0) {
                popularity.merge(List.of(e.face, e.tag), e.count("saved"), Integer::sum);
            }
        }
        Predicate<String[]> filter = filter(p);
        List<Object> data = page(popularity.entrySet().stream()
                .filter(x -> filter.test(x.getKey().toArray(new String[0])))
                .sorted(Map.Entry.<List<String>, Integer>comparingByValue().reversed())
                .map(x -> map("face", x.getKey().get(0), "tag", x.getKey().get(1), "popularity", x.getValue()))
                .collect(Collectors.toList()), start(p), EMOTICON_PAGE);
        return ok(map("Request", echo(p, "ua", "nl", "word"), "Data", data));
    }

    static int start(Map<String, String> p) {
        return empty(p.get("word")) ? 0 : Integer.parseInt(p.getOrDefault("start", "0"));
    }

    static Map<String, Object> echo(Map<String, String> p, String... names) {
        Map<String, Object> request = new LinkedHashMap<>();
        for (String name : names) {
            if (p.containsKey(name)) {
                request.put(name, p.get(name));
            }
        }
        request.put("start", String.valueOf(start(p)));
        return request;
    }

    static List<Object> page(List<Object> all, int from, int size) {
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A skin the device may see: public ones and its own. */
    Skin visibleSkin(String id, String u) {
        for (Skin s : skins) {
            if (s.id.equals(id) && (!"1".equals(s.groupsId) || s.owner.equals(u))) {
                return s;
            }
        }
        return null;
    }

    Object[] skinList(Map<String, String> p) {
        String u = p.get("u");
        String type = p.getOrDefault("type", "index");
        String word = p.getOrDefault("word", "").toLowerCase();
        String from = p.getOrDefault("offset", "0");
        int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
        Predicate<Skin> listed;
        switch (type) {
            case "own":
                listed = s -> s.owner.equals(u);
                break;
            case "favorite":
                listed = s -> s.favorites.contains(u) && visibleSkin(s.id, u) != null;
                break;
            case "popular":
            case "index":
                listed = s -> !"1".equals(s.groupsId);
                break;
            default:
                return answer(400, status("error", "no such type"));
        }
        Comparator<Skin> newest = Comparator.comparingInt((Skin s) -> -Integer.parseInt(s.id));
        List<Object> data = page(skins.stream()
                .filter(listed)
                .filter(s -> s.title.toLowerCase().contains(word) || s.comment.toLowerCase().contains(word))
                .sorted(type.equals("popular") ? Comparator.comparingInt((Skin s) -> -s.users.size()).thenComparing(newest) : newest)
                .map(this::skinJson)
                .collect(Collectors.toList()), offset, SKIN_PAGE);
        Map<String, Object> request = new LinkedHashMap<>();
        for (String name : new String[] {"type", "device", "word"}) {
            if (p.containsKey(name)) {
                request.put(name, p.get(name));
            }
        }
        request.put("offset", String.valueOf(offset));
        return ok(map("Request", request, "Data", data));
    }

    Object[] skinAdd(Map<String, String> p, byte[] upfile, String upfileName) {
        if (upfile == null || upfile.length == 0) {
            return answer(400, status("error", "upfile is needed"));
        }
        Skin skin = new Skin();
        skin.id = String.valueOf(++lastSkinId);
        skin.owner = p.get("u");
        skin.title = p.getOrDefault("title", "");
        skin.comment = p.getOrDefault("comment", "");
        skin.device = p.getOrDefault("device", "");
        skin.groupsId = p.getOrDefault("groups_id", "0");
        skin.showUser = "1".equals(p.get("show_user"));
        skin.filename = empty(upfileName) ? "skin" : upfileName.replaceAll("[^A-Za-z0-9._-]", "_");
        skin.image = upfile;
        skin.thumbnail = thumbnail(upfile);
        skins.add(skin);
        userNames.putIfAbsent(skin.owner, "user" + (userNames.size() + 1));
        Map<String, Object> result = status("success", "uploaded");
        result.put("Data", skinJson(skin));
        return ok(result);
    }

    /** A copy at most 240 pixels wide; the image itself when it can't be read as one. */
    static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
            if (source == null || source.getWidth() <= 240) {
                return image;
            }
            int height = Math.max(1, source.getHeight() * 240 / source.getWidth());
            BufferedImage small = new BufferedImage(240, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = small.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(source, 0, 0, 240, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return image;
        }
    }

    Map<String, Object> skinJson(Skin s) {
        return map("id", s.id, "title", s.title, "comment", s.comment, "device", s.device,
                "groups_id", s.groupsId, "popularity", s.users.size(),
                "thumbnail", BASE + "/files/" + s.id + "/thumbnail.png",
                "filename", BASE + "/files/" + s.id + "/" + s.filename,
                "user", s.showUser ? map("name", userNames.get(s.owner)) : map());
    }

    void file(HttpExchange exchange, String path) throws IOException {
        String[] part = path.split("/");
        Skin skin = null;
        synchronized (this) {
            for (Skin s : skins) {
                if (part.length == 4 && s.id.equals(part[2])) {
                    skin = s;
                }
            }
        }
        byte[] data = skin == null ? null : part[3].equals("thumbnail.png") ? skin.thumbnail
                : part[3].equals(skin.filename) ? skin.image : null;
        if (data == null) {
            send(exchange, 404, status("error", "no such file"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(part[3]);
        exchange.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Publishes the device's invite code; a device that has one gets it again. */
    Object[] inviteAdd(String deviceId) {
        if (empty(deviceId)) {
            return answer(400, status("error", "device_id is needed"));
        }
        Invite invite = invites.get(deviceId);
        if (invite == null) {
            invite = new Invite();
            String alphabet = "abcdefghijklmnopqrstuvwxyz1234567890";
            do {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    code.append(alphabet.charAt(random.nextInt(alphabet.length())));
                }
                invite.invitation = code.toString();
            } while (owner(invite.invitation) != null);
            invite.deviceId = deviceId;
            invite.created = System.currentTimeMillis();
            invites.put(deviceId, invite);
        }
        return ok(map("Invite", invite.json()));
    }

    Object[] inviteView(String deviceId) {
        Invite invite = invites.get(deviceId);
        Invite invitee = invitees.get(deviceId);
        Map<String, Object> result = map("Count", map(
                "invite", invite == null ? 0 : invitees.values().stream().filter(x -> x.invitation.equals(invite.invitation)).count(),
                "invitee", invitee == null ? 0 : 1));
        if (invite != null) {
            result.put("Invite", invite.json());
        }
        if (invitee != null) {
            result.put("Invitee", invitee.json());
        }
        return ok(result);
    }

    Object[] inviteeAdd(String code, String deviceId) {
        Invite inviter = owner(code);
        Invite own = invites.get(deviceId);
        Invite registered = invitees.get(deviceId);
        Map<String, Object> result = map();
        if (own != null) {
            result.put("Invite", own.json());
        }
        if (registered != null) {
            result.put("Invitee", registered.json());
            return answer(409, result);
        }
        if (inviter == null) {
            return answer(404, result);
        }
        if (own != null) {
            return answer(403, result);
        }
        Invite invitee = new Invite();
        invitee.invitation = inviter.invitation;
        invitee.deviceId = deviceId;
        invitee.created = System.currentTimeMillis();
        invitees.put(deviceId, invitee);
        result.put("Invitee", invitee.json());
        return ok(result);
    }

    Invite owner(String code) {
        return invites.values().stream().filter(x -> x.invitation.equals(code)).findFirst().orElse(null);
    }

    static void decode(String form, Map<String, String> into) {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into text fields and files (by part name). */
    static void multipart(byte[] body, String boundary, Map<String, String> fields,
                          Map<String, byte[]> files, Map<String, String> fileNames) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?i)content-disposition:.*?\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                files.put(name.group(1), content);
                fileNames.put(name.group(1), file.group(1));
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> status(String status, String message) {
        return map("Status", map("status", status, "message", message));
    }

    static Object[] answer(int code, Object body) {
        return new Object[] {code, body};
    }

    static Object[] ok(Object body) {
        return answer(200, body);
    }

    static void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = json(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String json(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream()
                    .map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(AppServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        if (value instanceof Number || value instanceof Boolean || value == null) {
            return String.valueOf(value);
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return s.append('"').toString();
    }
}
