/*
 * Part of the stand-in for the app's own server (stubs/), for local runs and tests: the in-memory
 * hunters' community (users, tokens, friendships, news, hunting reports, photos, greetings,
 * newsletter contacts and devices). Every public entry point is synchronized on this object.
 */
package de.solrovik.rws.stub;

import de.solrovik.rws.stub.StubServer.HttpError;

import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Community {

    static final int PER_PAGE = 10;
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneId.of("Europe/Berlin"));
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String WOUND_TEXTS = "hunting_report_target_injuries_info_wound_body_part_texts";
    private static final int VISIBLE_ME = 1, VISIBLE_ALL = 2, VISIBLE_FRIENDS = 3, VISIBLE_FRIENDS_OF_FRIENDS = 4;
    private static final int NEWS_REPORT = 1, NEWS_FRIEND_REQUEST = 6, NEWS_GREETING = 9;

    private static final class User {
        int id;
        String login, password, email, firstName, lastName;
        final Set<String> devices = new HashSet<>();
    }

    private static final class Friendship {
        int id, from, to;
        boolean answered, confirmed;
        ZonedDateTime confirmedAt;
    }

    private static final class News {
        int id, owner, type, actor;
        Integer sourceId, hrId, hrtId;
        String message;
        ZonedDateTime at;
        boolean read;
    }

    private static final class Report {
        int id, owner, huntingTargetId, shootDistanceId, escapeDistanceId, visibility;
        Integer woundBodyPartId, ageId, weightId, ruagRoundId, caliberId, roundSatisfactionId;
        String miscRound, comment, latitude, longitude, shootingDatetime;
        ZonedDateTime createdAt;
        final List<Photo> photos = new ArrayList<>();
    }

    static final class Photo {
        int id;
        byte[] original, thumb;
        String contentType, fileName;
        ZonedDateTime at;
    }

    private static final class Greeting {
        int id, hrId, userId;
        String message;
        ZonedDateTime at;
    }

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Friendship> friendships = new LinkedHashMap<>();
    private final Map<Integer, News> news = new LinkedHashMap<>();
    private final Map<Integer, Report> reports = new LinkedHashMap<>();
    private final Map<Integer, Photo> photos = new HashMap<>();
    private final List<Greeting> greetings = new ArrayList<>();
    private final Map<String, Integer> newsletterContacts = new HashMap<>();

    Community(Catalog catalog) {
        this.catalog = catalog;
        for (Map<String, Object> u : catalog.users()) {
            addUser((String) u.get("login"), (String) u.get("password"), (String) u.get("email"),
                    (String) u.get("first_name"), (String) u.get("last_name"));
        }
    }

    // ---------------------------------------------------------------- users and tokens

    synchronized Map<String, Object> register(Map<String, String> form) {
        for (String field : new String[] {"login", "pwd1", "pwd2", "email"}) {
            if (blank(form.get(field))) {
                throw new HttpError(422, "Feld " + field + " fehlt");
            }
        }
        if (!form.get("pwd1").equals(form.get("pwd2"))) {
            throw new HttpError(422, "Die Passwörter stimmen nicht überein");
        }
        if (!EMAIL.matcher(form.get("email")).matches()) {
            throw new HttpError(422, "Die E-Mail-Adresse ist ungültig");
        }
        if (userByLogin(form.get("login")) != null) {
            throw new HttpError(409, "Der Benutzername " + form.get("login") + " ist bereits vergeben");
        }
        if (users.values().stream().anyMatch(u -> u.email.equalsIgnoreCase(form.get("email")))) {
            throw new HttpError(409, "Die E-Mail-Adresse ist bereits registriert");
        }
        User user = addUser(form.get("login"), form.get("pwd1"), form.get("email"), null, null);
        return Json.obj("id", user.id, "created_at", STAMP.format(now()));
    }

    synchronized Map<String, Object> login(String queryLogin, Map<String, String> form) {
        User user = userByLogin(form.getOrDefault("login", queryLogin));
        if (user == null || !user.password.equals(form.get("password"))) {
            throw new HttpError(401, "Benutzername oder Passwort falsch");
        }
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, user.id);
        return Json.obj("auth_token", token, "user_id", user.id, "username", user.login);
    }

    synchronized Map<String, Object> logout(String token) {
        if (tokens.remove(token) == null) {
            throw new HttpError(404, "Unbekanntes Token");
        }
        return Json.obj("auth_token", token, "message", "Sie wurden abgemeldet");
    }

    /** The id of the user the token belongs to; 401 for a missing or unknown token. */
    synchronized int userId(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new HttpError(401, "Anmeldung erforderlich");
        }
        return id;
    }

    synchronized boolean userExists(int id) {
        return users.containsKey(id);
    }

    /** A removal comes without a user (the app sends it after its logout has dropped the token). */
    synchronized Map<String, Object> registerDevice(Integer userId, String deviceId, boolean add) {
        if (blank(deviceId)) {
            throw new HttpError(422, "device_id fehlt");
        }
        if (add) {
            users.get(userId).devices.add(deviceId);
        } else {
            users.values().forEach(u -> u.devices.remove(deviceId));
        }
        return Json.obj();
    }

    // ---------------------------------------------------------------- friendships

    synchronized Map<String, Object> requestFriendship(int userId, String login, String message) {
        User sender = users.get(userId);
        User addressee = userByLogin(login);
        if (addressee == null) {
            throw new HttpError(404, "Benutzer " + login + " wurde nicht gefunden");
        }
        if (addressee.id == userId) {
            throw new HttpError(409, "Sie können sich selbst keine Freundschaftsanfrage schicken");
        }
        if (friends(userId, addressee.id)) {
            return Json.obj("message", "Sie sind bereits mit " + addressee.login + " befreundet");
        }
        if (friendships.values().stream().anyMatch(f -> !f.answered && f.from == userId && f.to == addressee.id)) {
            return Json.obj("message", "Die Anfrage an " + addressee.login + " wurde bereits gesendet");
        }
        Friendship friendship = new Friendship();
        friendship.id = nextId("friendship");
        friendship.from = userId;
        friendship.to = addressee.id;
        friendships.put(friendship.id, friendship);
        String text = blank(message) || message.equals("null") ? sender.login + " möchte mit Ihnen befreundet sein" : message;
        addNews(addressee.id, NEWS_FRIEND_REQUEST, userId, text, friendship.id, null);
        return Json.obj("message", "Freundschaftsanfrage an " + addressee.login + " wurde gesendet");
    }

    synchronized Map<String, Object> answerFriendship(int userId, int friendshipId, boolean confirm) {
        Friendship friendship = friendships.get(friendshipId);
        if (friendship == null) {
            throw new HttpError(404, "Freundschaftsanfrage nicht gefunden");
        }
        if (friendship.to != userId) {
            throw new HttpError(403, "Nur der Empfänger kann die Anfrage beantworten");
        }
        if (friendship.answered) {
            throw new HttpError(409, "Die Anfrage wurde bereits beantwortet");
        }
        friendship.answered = true;
        friendship.confirmed = confirm;
        friendship.confirmedAt = confirm ? now() : null;
        news.values().stream()
                .filter(n -> n.type == NEWS_FRIEND_REQUEST && Integer.valueOf(friendshipId).equals(n.sourceId))
                .forEach(n -> n.read = true);
        return Json.obj();
    }

    synchronized Map<String, Object> friendRelationships(int uid) {
        List<Object> list = new ArrayList<>();
        for (Friendship f : friendships.values()) {
            if (f.confirmed && (f.from == uid || f.to == uid)) {
                User other = users.get(f.from == uid ? f.to : f.from);
                list.add(Json.obj("id", f.id, "uid", other.id, "username", other.login,
                        "confirmed_date", STAMP.format(f.confirmedAt)));
            }
        }
        return Json.obj("friend_relationships", list);
    }

    // ---------------------------------------------------------------- news

    /** The user's activities, newest first; read "0" gives the unread ones, "1" the read ones. */
    synchronized Map<String, Object> news(int userId, String read, int page) {
        List<News> list = news.values().stream()
                .filter(n -> n.owner == userId && (read == null || n.read == read.equals("1")))
                .sorted((a, b) -> b.id - a.id)
                .collect(Collectors.toList());
        return paged("user_activities", list, page, this::newsJson);
    }

    synchronized Map<String, Object> markNewsRead(int userId, Map<String, String> form) {
        Integer id = optionalInt(form, "id");
        News item = id == null ? null : news.get(id);
        if (item == null || item.owner != userId) {
            throw new HttpError(404, "Eintrag nicht gefunden");
        }
        item.read = !"0".equals(form.get("read"));
        return Json.obj();
    }

    // ---------------------------------------------------------------- hunting reports

    synchronized Map<String, Object> createReport(int userId, Map<String, String> form) {
        Report r = new Report();
        r.owner = userId;
        r.huntingTargetId = requiredInt(form, "hunting_target_id", "hunting_targets", "id");
        r.shootDistanceId = requiredInt(form, "shoot_distance_id", "hunting_report_shoot_distances", "id");
        r.woundBodyPartId = optionalInt(form, "wound_body_part_id");
        r.ageId = optionalInt(form, "age_id");
        r.weightId = optionalInt(form, "weight_id");
        Integer escape = optionalInt(form, "escape_distance_id");
        r.escapeDistanceId = escape == null ? 0 : escape;
        Integer round = optionalInt(form, "ruag_round_id");
        if (round != null && round > 0 && catalog.find("ruag_core_rounds", "id", round) == null) {
            throw new HttpError(422, "Unbekannte Patrone " + round);
        }
        r.ruagRoundId = round != null && round > 0 ? round : null;
        r.miscRound = emptyToNull(form.get("misc_round"));
        r.caliberId = optionalInt(form, "caliber_id");
        r.roundSatisfactionId = optionalInt(form, "round_satisfaction_id");
        Integer visibility = optionalInt(form, "visibility");
        r.visibility = visibility != null && visibility >= VISIBLE_ME && visibility <= VISIBLE_FRIENDS_OF_FRIENDS ? visibility : VISIBLE_ALL;
        r.comment = emptyToNull(form.get("comment"));
        r.latitude = emptyToNull(form.get("latitude"));
        r.longitude = emptyToNull(form.get("longitude"));
        r.createdAt = now();
        r.shootingDatetime = shootingDatetime(form.get("shooting_datetime"), r.createdAt);
        r.id = nextId("report");
        reports.put(r.id, r);
        for (int friend : friendIds(userId)) {
            if (canSee(friend, r)) {
                addNews(friend, NEWS_REPORT, userId, "Neuer Jagderfolg: " + targetName(r.huntingTargetId), null, r);
            }
        }
        return Json.obj("hunting_report", reportJson(r));
    }

    synchronized Map<String, Object> reports(int userId, Map<String, List<String>> query, int page) {
        List<Report> list = reports.values().stream()
                .filter(r -> canSee(userId, r) && matches(r, query))
                .sorted((a, b) -> b.id - a.id)
                .collect(Collectors.toList());
        return paged("hunting_reports_nano", list, page, this::nanoJson);
    }

    synchronized Map<String, Object> report(int userId, int id) {
        return Json.obj("hunting_report", reportJson(visibleReport(userId, id)));
    }

    /** Stores an uploaded photo of a report target (target id = report id); the first one is the preview. */
    synchronized Map<String, Object> addPhoto(int userId, int targetId, byte[] data, String fileName, String partType) {
        Report r = reports.get(targetId);
        if (r == null) {
            throw new HttpError(404, "Unbekanntes Ziel " + targetId);
        }
        if (r.owner != userId) {
            throw new HttpError(403, "Nur der Autor kann Fotos hinzufügen");
        }
        Photo photo = new Photo();
        photo.id = nextId("photo");
        photo.original = data;
        photo.contentType = Images.contentType(data, partType == null ? "application/octet-stream" : partType);
        photo.thumb = Images.thumbnail(data, photo.contentType);
        photo.fileName = fileName == null ? "photo" + photo.id : fileName;
        photo.at = now();
        photos.put(photo.id, photo);
        r.photos.add(photo);
        return Json.obj();
    }

    synchronized Photo photo(int id) {
        Photo photo = photos.get(id);
        if (photo == null) {
            throw new HttpError(404, "Foto nicht gefunden");
        }
        return photo;
    }

    private boolean matches(Report r, Map<String, List<String>> q) {
        Integer exbody = intParam(q, "exbody");
        Integer animal = intParam(q, "animal");
        return flag(q, "with_locations", r.latitude != null && r.longitude != null)
                && flag(q, "with_images", !r.photos.isEmpty())
                && oneOf(q, "round[]", r.ruagRoundId)
                && oneOf(q, "uid[]", r.owner)
                && (exbody == null || Integer.valueOf(bodyPartId(exbody)).equals(r.woundBodyPartId))
                && inRange(q, "distance", "hunting_report_shoot_distances", r.shootDistanceId)
                && inRange(q, "age", "hunting_report_target_ages", r.ageId)
                && inRange(q, "weight", "hunting_report_target_weights", r.weightId)
                && inRange(q, "escape", "hunting_report_target_escape_distances", r.escapeDistanceId)
                && (animal == null || animal == r.huntingTargetId);
    }

    /** with_locations / with_images: 1 keeps reports that have it, 0 those that do not. */
    private static boolean flag(Map<String, List<String>> q, String name, boolean has) {
        Integer wanted = intParam(q, name);
        return wanted == null || (wanted != 0) == has;
    }

    private static boolean oneOf(Map<String, List<String>> q, String name, Integer value) {
        List<String> wanted = q.get(name);
        return wanted == null || (value != null && wanted.contains(String.valueOf(value)));
    }

    /** The app sends the form-var values (metres, years, kg) of the chosen bounds, so compare the value of the report's row. */
    private boolean inRange(Map<String, List<String>> q, String name, String list, Integer rowId) {
        Integer min = intParam(q, name + "_min");
        Integer max = intParam(q, name + "_max");
        if (min == null && max == null) {
            return true;
        }
        Map<String, Object> row = rowId == null ? null : catalog.find(list, "id", rowId);
        if (row == null) {
            return false;
        }
        long value = ((Number) row.get("value")).longValue();
        return (min == null || value >= min) && (max == null || value <= max);
    }

    /** The search offers wound body part text rows, so exbody is a text row id; map it to its bpid. */
    private int bodyPartId(int exbody) {
        Map<String, Object> text = catalog.find(WOUND_TEXTS, "id", exbody);
        return text == null ? exbody : ((Number) text.get("bpid")).intValue();
    }

    private Report visibleReport(int userId, int id) {
        Report r = reports.get(id);
        if (r == null || !canSee(userId, r)) {
            throw new HttpError(404, "Jagderfolg nicht gefunden");
        }
        return r;
    }

    private boolean canSee(int userId, Report r) {
        switch (r.visibility) {
            case VISIBLE_ME: return r.owner == userId;
            case VISIBLE_FRIENDS: return r.owner == userId || friends(userId, r.owner);
            case VISIBLE_FRIENDS_OF_FRIENDS:
                return r.owner == userId || friends(userId, r.owner)
                        || friendIds(r.owner).stream().anyMatch(f -> friends(f, userId));
            default: return true;
        }
    }

    // ---------------------------------------------------------------- greetings

    synchronized Map<String, Object> greet(int userId, int hrId, String message) {
        Report r = visibleReport(userId, hrId);
        Greeting g = new Greeting();
        g.id = nextId("greeting");
        g.hrId = hrId;
        g.userId = userId;
        g.message = blank(message) ? "Waidmannsheil!" : message;
        g.at = now();
        greetings.add(g);
        if (r.owner != userId) {
            addNews(r.owner, NEWS_GREETING, userId, g.message, null, r);
        }
        return greetings(userId, hrId, 1);
    }

    synchronized Map<String, Object> greetings(int userId, int hrId, int page) {
        visibleReport(userId, hrId);
        List<Greeting> list = greetings.stream()
                .filter(g -> g.hrId == hrId)
                .sorted((a, b) -> b.id - a.id)
                .collect(Collectors.toList());
        Map<String, Object> reply = paged("greetings", list, page, this::greetingJson);
        reply.put("additional_info", Json.obj("did_user_greet", list.stream().anyMatch(g -> g.userId == userId)));
        return reply;
    }

    // ---------------------------------------------------------------- newsletter

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> subscribeNewsletter(Object body) {
        Object contact = body instanceof Map ? ((Map<String, Object>) body).get("user_contact") : null;
        Object email = contact instanceof Map ? ((Map<String, Object>) contact).get("email") : null;
        if (!(email instanceof String) || !EMAIL.matcher((String) email).matches()) {
            throw new HttpError(422, "E-Mail-Adresse fehlt oder ist ungültig");
        }
        int contactId = newsletterContacts.computeIfAbsent(((String) email).toLowerCase(), e -> nextId("newsletter contact"));
        return Json.obj("status", "ok", "user_contact_id", contactId, "newsletter_subscription_id", nextId("newsletter subscription"));
    }

    // ---------------------------------------------------------------- JSON shapes

    private Map<String, Object> nanoUser(int userId) {
        User u = users.get(userId);
        return Json.obj("user_id", u.id, "nickname", u.login, "first_name", u.firstName, "last_name", u.lastName);
    }

    private Map<String, Object> newsJson(News n) {
        String image = n.type == NEWS_REPORT ? previewBase64(reports.get(n.hrId)) : null;
        return Json.obj("id", n.id, "updated_at", STAMP.format(n.at), "message", n.message, "activity_type", n.type,
                "source_id", n.sourceId, "hr_id", n.hrId, "hrt_id", n.hrtId, "user_id", n.actor,
                "nano_user", nanoUser(n.actor), "image", image);
    }

    private Map<String, Object> nanoJson(Report r) {
        String image = previewBase64(r);
        return Json.obj("id", r.id, "user_id", r.owner, "nano_user", nanoUser(r.owner),
                "shooting_datetime", r.shootingDatetime, "nanoimage", image, "isbinary", image != null);
    }

    private Map<String, Object> reportJson(Report r) {
        Map<String, Object> ammunition = Json.obj("id", r.id, "ruag_round_id", r.ruagRoundId, "misc_round", r.miscRound,
                "caliber_id", r.caliberId, "round_satisfaction_id", r.roundSatisfactionId);
        Map<String, Object> injuries = r.woundBodyPartId == null ? null
                : Json.obj("id", r.id, "entry_wound", Json.obj("id", r.id, "wound_body_part_id", r.woundBodyPartId));
        List<Object> photoList = new ArrayList<>();
        for (Photo p : r.photos) {
            photoList.add(Json.obj("id", p.id, "preview", p == r.photos.get(0), "photo_file_name", p.fileName,
                    "photo_file_size", p.original.length, "photo_content_type", p.contentType,
                    "photo_updated_at", STAMP.format(p.at)));
        }
        Map<String, Object> target = Json.obj("id", r.id, "hunting_target_id", r.huntingTargetId,
                "shoot_distance_id", r.shootDistanceId, "age_id", r.ageId, "weight_id", r.weightId,
                "escape_distance_id", r.escapeDistanceId, "shooting_datetime", r.shootingDatetime,
                "latitude", r.latitude, "longitude", r.longitude, "used_ammunition", ammunition,
                "injuries_info", injuries, "photos", photoList);
        return Json.obj("id", r.id, "user_id", r.owner, "username", users.get(r.owner).login, "comment", r.comment,
                "updated_at", STAMP.format(r.createdAt), "nano_user", nanoUser(r.owner), "hunting_report_target", target);
    }

    private Map<String, Object> greetingJson(Greeting g) {
        return Json.obj("id", g.id, "user_id", g.userId, "message", g.message, "updated_at", STAMP.format(g.at),
                "nano_user", nanoUser(g.userId));
    }

    private static <T> Map<String, Object> paged(String key, List<T> items, int page, Function<T, Object> toJson) {
        int numPages = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        int from = Math.min(items.size(), (page - 1) * PER_PAGE);
        List<Object> pageItems = items.subList(from, Math.min(items.size(), from + PER_PAGE)).stream()
                .map(toJson).collect(Collectors.toList());
        return Json.obj(key, pageItems, "paging_infos",
                Json.obj("num_items", items.size(), "num_pages", numPages, "per_page", PER_PAGE, "page", page));
    }

    // ---------------------------------------------------------------- helpers

    private User addUser(String login, String password, String email, String firstName, String lastName) {
        User u = new User();
        u.id = nextId("user");
        u.login = login;
        u.password = password;
        u.email = email;
        u.firstName = firstName;
        u.lastName = lastName;
        users.put(u.id, u);
        return u;
    }

    private User userByLogin(String login) {
        return login == null ? null
                : users.values().stream().filter(u -> u.login.equalsIgnoreCase(login)).findFirst().orElse(null);
    }

    private boolean friends(int a, int b) {
        return friendships.values().stream().anyMatch(f -> f.confirmed
                && ((f.from == a && f.to == b) || (f.from == b && f.to == a)));
    }

    private Set<Integer> friendIds(int userId) {
        Set<Integer> ids = new HashSet<>();
        for (Friendship f : friendships.values()) {
            if (f.confirmed && (f.from == userId || f.to == userId)) {
                ids.add(f.from == userId ? f.to : f.from);
            }
        }
        return ids;
    }

    private void addNews(int owner, int type, int actor, String message, Integer sourceId, Report report) {
        News n = new News();
        n.id = nextId("news");
        n.owner = owner;
        n.type = type;
        n.actor = actor;
        n.message = message;
        n.sourceId = sourceId;
        n.hrId = report == null ? null : report.id;
        n.hrtId = n.hrId;
        n.at = now();
        news.put(n.id, n);
    }

    private String previewBase64(Report r) {
        return r == null || r.photos.isEmpty() ? null : Base64.getEncoder().encodeToString(r.photos.get(0).thumb);
    }

    private String targetName(int huntingTargetId) {
        Map<String, Object> text = catalog.find("hunting_target_texts", "htid", huntingTargetId);
        return text == null ? "Wild" : (String) text.get("name");
    }

    private int nextId(String kind) {
        return lastIds.merge(kind, 1, Integer::sum);
    }

    private int requiredInt(Map<String, String> form, String field, String list, String key) {
        Integer value = optionalInt(form, field);
        if (value == null) {
            throw new HttpError(422, "Feld " + field + " fehlt");
        }
        if (catalog.find(list, key, value) == null) {
            throw new HttpError(422, "Unbekannter Wert " + value + " für " + field);
        }
        return value;
    }

    private static Integer optionalInt(Map<String, String> form, String field) {
        return parseInt(form.get(field), field);
    }

    private static Integer intParam(Map<String, List<String>> q, String name) {
        List<String> values = q.getOrDefault(name, Collections.emptyList());
        return values.isEmpty() ? null : parseInt(values.get(0), name);
    }

    private static Integer parseInt(String value, String field) {
        if (blank(value)) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(422, "Feld " + field + " ist keine Zahl: " + value);
        }
    }

    /** yyyy-MM-dd'T'HH:mm:ssZ as sent (a '+' that arrived as a space is repaired); now when absent. */
    private static String shootingDatetime(String value, ZonedDateTime now) {
        if (blank(value)) {
            return STAMP.format(now);
        }
        String v = value.trim().replace(' ', '+');
        try {
            ZonedDateTime.parse(v, STAMP);
            return v;
        } catch (DateTimeParseException e) {
            throw new HttpError(422, "shooting_datetime muss yyyy-MM-dd'T'HH:mm:ssZ sein: " + value);
        }
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now().withNano(0);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String emptyToNull(String s) {
        return blank(s) ? null : s;
    }
}
