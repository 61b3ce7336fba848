/*
 * A stand-in for the app's own server (stubs/), for local runs and tests. It serves every call of
 * shared/notes/gaps-connect.md §3 under http://127.0.0.1:<port>/api/v1 from in-memory state, with
 * the catalog read from the class path resource stub-seed.json. JDK only.
 */
package de.solrovik.rws.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final String BASE_PATH = "/api/v1";
    private static final String PHOTO_PART = "hunting_report_target[photo]";
    private static final String AGB = "<!DOCTYPE html><html lang=\"de\"><head><meta charset=\"utf-8\"><title>AGB</title></head><body>"
            + "<h1>Allgemeine Geschäftsbedingungen</h1>"
            + "<p>Die Jäger-Community dient dem Austausch von Jagderfolgen unter Jägerinnen und Jägern.</p>"
            + "<p>Mit der Registrierung stimmen Sie zu, nur eigene Fotos und wahrheitsgemäße Angaben zu veröffentlichen.</p>"
            + "<p>Dies ist ein Testserver; alle Daten werden beim Beenden gelöscht.</p></body></html>";

    /** An error reply: the status with a short plain text body. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Catalog catalog;
    private final Community community;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Binds to 127.0.0.1:port (0 = any free port); call start() to serve. */
    public StubServer(int port) {
        catalog = new Catalog("stub-seed.json");
        community = new Community(catalog);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext(BASE_PATH, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Method and decoded path with query of every request so far, e.g. "GET /rounds?datetime=...". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** http://127.0.0.1:<port>/api/v1 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public static void main(String[] args) {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println(stub.getBaseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) {
        try {
            Request r = new Request(exchange);
            requests.add(r.method + " " + URLDecoder.decode(exchange.getRequestURI().toString().substring(BASE_PATH.length()), StandardCharsets.UTF_8));
            try {
                route(r);
            } catch (HttpError e) {
                r.reply(e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                r.reply(500, "text/plain; charset=utf-8", ("Interner Fehler: " + e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the client went away; nothing to answer
        } finally {
            exchange.close();
        }
    }

    private void route(Request r) throws IOException {
        switch (r.segment(0)) {
            case "register": r.expect("POST", 1); r.json(201, community.register(r.form())); break;
            case "auth_tokens": authTokens(r); break;
            case "friends": friends(r); break;
            case "users": friendRelationships(r); break;
            case "news": news(r); break;
            case "hunting_reports": huntingReports(r); break;
            case "hrt_image": uploadPhoto(r); break;
            case "hunting_report_target_photos": photo(r); break;
            case "greetings": greetings(r); break;
            case "mobile": newsletter(r); break;
            case "register_device": r.expect("GET", 1); r.json(200, community.registerDevice(userId(r), r.param("device_id"), true)); break;
            case "remove_device": r.expect("GET", 1); r.json(200, community.registerDevice(null, r.param("device_id"), false)); break;
            case "agb": r.expect("GET", 1); r.reply(200, "text/html; charset=utf-8", AGB.getBytes(StandardCharsets.UTF_8)); break;
            case "avatar": avatar(r); break;
            case "round_picture": picture(r, "ruag_core_round_pictures", "round_id", 200, 80, 0); break;
            case "bullet_picture": picture(r, "ruag_core_bullet_pictures", "bullet_id", 120, 60, 1000); break;
            case "target_image": targetImage(r); break;
            default: catalogList(r);
        }
    }

    private int userId(Request r) {
        return community.userId(r.param("auth_token"));
    }

    // ---------------------------------------------------------------- community calls

    private void authTokens(Request r) throws IOException {
        if (r.method.equals("DELETE")) {
            r.expect("DELETE", 2);
            r.json(200, community.logout(r.segment(1)));
        } else {
            r.expect("POST", 1);
            r.json(201, community.login(r.param("id"), r.form()));
        }
    }

    private void friends(Request r) throws IOException {
        r.expect("POST", 3);
        int userId = userId(r);
        switch (r.segment(1)) {
            case "named_request": r.json(200, community.requestFriendship(userId, r.segment(2), rawMessage(r))); break;
            case "confirm": r.json(200, community.answerFriendship(userId, r.intSegment(2), true)); break;
            case "deny": r.json(200, community.answerFriendship(userId, r.intSegment(2), false)); break;
            default: throw new HttpError(404, "Unbekannter Pfad");
        }
    }

    /** The friend request body is "message=" plus the raw text; decoded only where it decodes. */
    private static String rawMessage(Request r) {
        String body = new String(r.body, StandardCharsets.UTF_8);
        return decodeLeniently(body.startsWith("message=") ? body.substring("message=".length()) : body);
    }

    private void friendRelationships(Request r) throws IOException {
        r.expect("GET", 3);
        if (!r.segment(2).equals("friend_relationships")) {
            throw new HttpError(404, "Unbekannter Pfad");
        }
        userId(r);
        r.json(200, community.friendRelationships(r.intSegment(1)));
    }

    private void news(Request r) throws IOException {
        if (r.path.size() == 2 && r.segment(1).equals("read")) {
            r.expect("POST", 2);
            r.json(200, community.markNewsRead(userId(r), r.form()));
        } else {
            r.expect("GET", 1);
            r.json(200, community.news(userId(r), r.param("read"), r.page()));
        }
    }

    private void huntingReports(Request r) throws IOException {
        if (r.path.size() == 2) {
            r.expect("GET", 2);
            r.json(200, community.report(userId(r), r.intSegment(1)));
        } else if (r.method.equals("POST")) {
            r.expect("POST", 1);
            r.json(201, community.createReport(userId(r), r.form()));
        } else {
            r.expect("GET", 1);
            r.json(200, community.reports(userId(r), r.query, r.page()));
        }
    }

    private void greetings(Request r) throws IOException {
        if (r.method.equals("POST")) {
            r.expect("POST", 2);
            r.json(200, community.greet(userId(r), r.intSegment(1), r.form().get("message")));
        } else {
            r.expect("GET", 2);
            r.json(200, community.greetings(userId(r), r.intSegment(1), r.page()));
        }
    }

    private void newsletter(Request r) throws IOException {
        r.expect("POST", 4);
        if (!r.segment(1).equals("newsletters") || !r.segment(3).equals("subscribe")) {
            throw new HttpError(404, "Unbekannter Pfad");
        }
        Object body;
        try {
            body = Json.parse(new String(r.body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new HttpError(400, "JSON erwartet: " + e.getMessage());
        }
        r.json(200, community.subscribeNewsletter(body));
    }

    private void uploadPhoto(Request r) throws IOException {
        r.expect("POST", 2);
        int userId = userId(r);
        Part part = multipartPart(r, PHOTO_PART);
        if (part == null || part.data().length == 0) {
            throw new HttpError(422, "Datei-Teil " + PHOTO_PART + " fehlt");
        }
        r.json(200, community.addPhoto(userId, r.intSegment(1), part.data(), part.fileName(), part.contentType()));
    }

    private void photo(Request r) throws IOException {
        r.expect("GET", 3);
        Community.Photo photo = community.photo(r.intSegment(1));
        switch (r.segment(2)) {
            case "thumb": r.reply(200, photo.contentType, photo.thumb); break;
            case "original": r.reply(200, photo.contentType, photo.original); break;
            default: throw new HttpError(404, "Unbekannte Größe " + r.segment(2));
        }
    }

    // ---------------------------------------------------------------- generated pictures and catalog

    private void avatar(Request r) throws IOException {
        r.expect("GET", 3);
        int id = r.intSegment(1);
        if (!community.userExists(id)) {
            throw new HttpError(404, "Benutzer nicht gefunden");
        }
        r.reply(200, Images.PNG, Images.solidPng(64, 64, 500 + id));
    }

    /** round_picture/<roundId>/<typeId> and bullet_picture/<bulletId>/<n>: a PNG when the catalog lists that picture. */
    private void picture(Request r, String list, String idField, int w, int h, int seedBase) throws IOException {
        r.expect("GET", 3);
        int id = r.intSegment(1);
        int type = r.intSegment(2);
        if (catalog.find(list, idField, id, "type_id", type) == null) {
            throw new HttpError(404, "Bild nicht gefunden");
        }
        r.reply(200, Images.PNG, Images.solidPng(w, h, seedBase + id * 10 + type));
    }

    private void targetImage(Request r) throws IOException {
        r.expect("GET", 2);
        int id = r.intSegment(1);
        if (catalog.find("hunting_target_images", "id", id) == null) {
            throw new HttpError(404, "Bild nicht gefunden");
        }
        r.reply(200, Images.PNG, Images.solidPng(96, 96, 2000 + id));
    }

    private void catalogList(Request r) throws IOException {
        r.expect("GET", r.path.size());
        String path = String.join("/", r.path);
        Map<String, Object> reply = path.equals("RuagCore/timestamps") ? catalog.timestamps() : catalog.list(path, r.param("datetime"));
        if (reply == null) {
            throw new HttpError(404, "Unbekannter Pfad /" + path);
        }
        r.json(200, reply);
    }

    // ---------------------------------------------------------------- multipart

    private record Part(String fileName, String contentType, byte[] data) {
    }

    /** The part with the given name of a multipart/form-data body, or null. */
    private static Part multipartPart(Request r, String name) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            throw new HttpError(400, "multipart/form-data erwartet");
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int first = indexOf(r.body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0); // no CRLF before the first
        int afterDelimiter = first < 0 ? -1 : first + delimiter.length - 2;
        while (afterDelimiter >= 0 && afterDelimiter + 2 <= r.body.length && r.body[afterDelimiter] != '-') {
            int headersStart = afterDelimiter + 2; // the CRLF ending the delimiter line
            int headersEnd = indexOf(r.body, separator, headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(r.body, delimiter, headersEnd);
            if (next < 0) {
                return null;
            }
            String headers = new String(r.body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (name.equals(headerValue(headers, "[;\\s]name=\"([^\"]*)\""))) {
                return new Part(headerValue(headers, "filename=\"([^\"]*)\""),
                        headerValue(headers, "(?im)^content-type:\\s*([^\\s;]+)"),
                        Arrays.copyOfRange(r.body, headersEnd + separator.length, next));
            }
            afterDelimiter = next + delimiter.length;
        }
        return null;
    }

    private static String headerValue(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- requests and replies

    private static String decodeLeniently(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** k=v&... (a leading '?' is tolerated) into a multi-valued map, each key and value URL-decoded. */
    private static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        String s = text == null ? "" : (text.startsWith("?") ? text.substring(1) : text);
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decodeLeniently(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decodeLeniently(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, List<String>> query;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            for (String segment : exchange.getRequestURI().getPath().substring(BASE_PATH.length()).split("/")) {
                if (!segment.isEmpty()) {
                    path.add(segment);
                }
            }
            query = parseForm(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
        }

        String segment(int i) {
            return i < path.size() ? path.get(i) : "";
        }

        int intSegment(int i) {
            try {
                return Integer.parseInt(segment(i));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "Ungültige Id " + segment(i));
            }
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        int page() {
            try {
                return param("page") == null ? 1 : Math.max(1, Integer.parseInt(param("page")));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Ungültige Seite " + param("page"));
            }
        }

        /** The body as a form with no Content-Type required; the first value of each key. */
        Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> form.put(k, v.get(0)));
            return form;
        }

        void expect(String expectedMethod, int segments) {
            if (path.size() != segments) {
                throw new HttpError(404, "Unbekannter Pfad " + exchange.getRequestURI().getPath());
            }
            if (!method.equals(expectedMethod)) {
                throw new HttpError(405, "Methode " + method + " nicht erlaubt, erwartet " + expectedMethod);
            }
        }

        void json(int status, Map<String, Object> reply) throws IOException {
            reply(status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        }

        void reply(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
                exchange.getResponseHeaders().set("Connection", "close"); // the JDK's server closes it after the answer
            }
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
